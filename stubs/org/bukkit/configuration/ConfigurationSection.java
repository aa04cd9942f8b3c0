package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Stand-in for Bukkit's configuration section: keys and values, where a value that is a map is a section. */
public class ConfigurationSection {
    protected Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    /** The keys of this section itself; only deep == false is asked for. */
    public Set<String> getKeys(boolean deep) {
        // deep is ignored; Bukkit, given true, also lists nested keys.
        return new LinkedHashSet<>(map.keySet());
    }

    /** A copy of source whose keys are strings and whose nested maps are copied the same way. */
    protected static Map<String, Object> sections(Map<?, ?> source) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            Object value = entry.getValue();
            copy.put(String.valueOf(entry.getKey()), value instanceof Map ? sections((Map<?, ?>) value) : value);
        }
        return copy;
    }
}
