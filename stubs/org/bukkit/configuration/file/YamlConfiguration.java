package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration, over SnakeYAML: dotted paths into nested maps, and defaults
 * under the values. A getter without a default falls back to the defaults; one with a default gives that
 * default. With copyDefaults, a save writes the defaults under the values; with copyHeader, it keeps the
 * comment lines that the loaded file began with.
 */
public class YamlConfiguration extends ConfigurationSection {
    private YamlConfiguration defaults;
    private final Options options = new Options();
    private String header = "";

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    /** An empty configuration when the file cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            // The error is dropped without a log line, while Bukkit logs read and parse errors,
            // though not a missing file.
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        String text = new BufferedReader(reader).lines().collect(Collectors.joining("\n"));
        YamlConfiguration config = new YamlConfiguration();
        Object loaded = new Yaml().load(text);
        // A top level that is not a map leaves the values empty with no error, while Bukkit logs
        // it as an invalid configuration.
        if (loaded instanceof Map) {
            config.map = sections((Map<?, ?>) loaded);
        }
        for (String line : text.split("\n")) {
            if (!line.startsWith("#")) {
                break;
            }
            config.header += line + "\n";
        }
        return config;
    }

    public void save(File file) throws IOException {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setIndent(options.indent);
        Map<String, Object> values = options.copyDefaults && defaults != null ? merge(defaults.map, map) : map;
        file.getAbsoluteFile().getParentFile().mkdirs();
        String text = (options.copyHeader ? header : "") + new Yaml(dumperOptions).dump(values);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> under, Map<String, Object> over) {
        Map<String, Object> merged = new LinkedHashMap<>(under);
        for (Map.Entry<String, Object> entry : over.entrySet()) {
            Object below = merged.get(entry.getKey());
            Object value = entry.getValue();
            merged.put(entry.getKey(), below instanceof Map && value instanceof Map
                    ? merge((Map<String, Object>) below, (Map<String, Object>) value) : value);
        }
        return merged;
    }

    /** The value at the dotted path in this configuration's own values, or null. */
    private Object find(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /** The value at the path, else the defaults' value there. */
    private Object get(String path) {
        Object value = find(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public String getString(String path, String def) {
        Object value = find(path);
        return value == null ? def : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = find(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public double getDouble(String path, double def) {
        Object value = find(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    public int getInt(String path, int def) {
        Object value = find(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public long getLong(String path, long def) {
        Object value = find(path);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    /** The list at the path with each element as text; an empty list where there is none. */
    public List<String> getStringList(String path) {
        // Every element, null and nested maps or lists included, becomes text here, while Bukkit
        // keeps only strings and primitive wrappers.
        Object value = get(path);
        List<String> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                list.add(String.valueOf(element));
            }
        }
        return list;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * Gives a copy, so changes to it leave this configuration untouched, while Bukkit returns the
     * live section.
     */
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection(sections((Map<?, ?>) value)) : null;
    }

    /** Sets the value at the dotted path, making the sections on the way; null deletes it. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    /**
     * Returns nothing, while Bukkit's createSection returns the new section.
     */
    public void createSection(String path, Map<?, ?> values) {
        set(path, sections(values));
    }

    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }

    public Options options() {
        return options;
    }

    public static class Options {
        private boolean copyDefaults;
        private boolean copyHeader;
        private int indent = 2;

        /**
         * Like copyHeader and indent, returns nothing, while Bukkit's option setters return the
         * options so calls can be chained.
         */
        public void copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
        }

        public void copyHeader(boolean copyHeader) {
            this.copyHeader = copyHeader;
        }

        public void indent(int indent) {
            this.indent = indent;
        }
    }
}
