package com.belritro.mc.EnderSnow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of shared/jobs.md, run through the stand-in server's start as a server owner or player would. */
class EnderSnowPluginTest {
    private static final String SNOW = "[packet to Steve] FIREWORKS_SPARK at 0.0 64.0 0.0 spread 2.5 2.5 2.5 speed 0.0 count 5";

    @TempDir
    Path folder;

    /** Starts the server with these arguments, feeds it the lines and gives back all it printed. */
    private String server(String args, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Main.run(args.isEmpty() ? new String[0] : args.split(" "), folder.toFile(),
                new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"));
        return out.toString("UTF-8");
    }

    private Path file(String name) {
        return folder.resolve("plugins/EnderSnow/" + name);
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name)), StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void job1StartWritesDefaultFilesRegistersCommandsAndHooksWorldEditAndWorldGuard() throws Exception {
        String out = server("", "/snow-reload", "/snow-amount", "/snow-interval", "/snow-radius", "/snow-speed",
                "/snow-particle", "/snow-block", "/snow-toggle", "/snow-help", "/snow-spawntype",
                "/snow-create-region", "/snow-region-list", "/snow-remove-region");
        assertTrue(out.contains("[INFO] [EnderSnow] Plugin Enabled.\n"));
        assertTrue(out.endsWith("[INFO] [EnderSnow] Plugin disabled.\n"));
        assertFalse(out.contains("Unknown command"));
        assertFalse(out.contains("Could not connect"));
        assertTrue(read("config.yml").contains("snow_flake_amount: 5"));
        assertTrue(read("language/english.yml").contains("PLUGIN_RELOADED:"));

        Files.write(file("config.yml"), "snow_flake_amount: 9\n".getBytes(StandardCharsets.UTF_8));
        out = server("--no-worldedit --no-worldguard");
        assertEquals("snow_flake_amount: 9\n", read("config.yml"));
        assertTrue(out.contains("[WARNING] [EnderSnow] Could not connect to World Edit plugin."));
        assertTrue(out.contains("[WARNING] [EnderSnow] Could not connect to World Guard plugin."));
    }

    @Test
    void job2SnowIsSentToEachPlayerEveryTick() throws Exception {
        String out = server("", "join Steve world 0 64 0", "join Alex world 10 70 10", "tick 2");
        assertEquals(2, count(out, SNOW));
        assertEquals(2, count(out, "[packet to Alex] FIREWORKS_SPARK at 10.0 70.0 10.0 spread 2.5 2.5 2.5 speed 0.0 count 5"));
    }
}
