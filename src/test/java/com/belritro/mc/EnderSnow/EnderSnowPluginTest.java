/*
 * Drives the plugin end to end: each server call starts a whole server through Main.run in the
 * temporary folder, feeds it script lines, lets it stop once the input runs out and returns
 * everything it printed. Between runs, write and read reach the files under plugins/EnderSnow.
 * Script lines are console commands, player commands written as "Name: /cmd", or world actions
 * such as join, block, define, select and tick.
 */
package com.belritro.mc.EnderSnow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the plugin, run through the stand-in server's start as a server owner or player would. */
class EnderSnowPluginTest {
    /**
     * Steve's packet at block 0,64,0 under default settings; counting it tells how many sends
     * reached him.
     */
    private static final String SNOW = "[packet to Steve] FIREWORKS_SPARK at 0.0 64.0 0.0 spread 2.5 2.5 2.5 speed 0.0 count 5";

    /**
     * JUnit gives each test method a new empty folder, while runs within one test see whatever
     * earlier runs saved there.
     */
    @TempDir
    Path folder;

    /** Starts the server with these arguments, feeds it the lines and gives back all it printed. */
    private String server(String args, String... lines) throws Exception {
        // Joining with newlines lets readLine hand the lines back one at a time.
        return server(args, new BufferedReader(new StringReader(String.join("\n", lines))));
    }

    private String server(String args, BufferedReader in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An empty args string must give no arguments, because "".split(" ") yields one empty
        // argument.
        Main.run(args.isEmpty() ? new String[0] : args.split(" "), folder.toFile(), in, new PrintStream(out, true, "UTF-8"));
        return out.toString("UTF-8");
    }

    private Path file(String name) {
        return folder.resolve("plugins/EnderSnow/" + name);
    }

    private void write(String name, String text) throws Exception {
        Files.createDirectories(file(name).getParent());
        Files.write(file(name), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name)), StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty pieces, so pieces equal occurrences plus one: "aXbX"
        // split on X gives a, b and "", and 3 - 1 = 2. quote makes brackets and dots literal.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void startWritesDefaultFilesRegistersCommandsAndHooksWorldEditAndWorldGuard() throws Exception {
        // All thirteen commands are sent once from the console; the test checks only that none of
        // them is unknown.
        String out = server("", "/snow-reload", "/snow-amount", "/snow-interval", "/snow-radius", "/snow-speed",
                "/snow-particle", "/snow-block", "/snow-toggle", "/snow-help", "/snow-spawntype",
                "/snow-create-region", "/snow-region-list", "/snow-remove-region");
        assertTrue(out.contains("[INFO] [EnderSnow] Plugin Enabled.\n"));
        assertTrue(out.endsWith("[INFO] [EnderSnow] Plugin disabled.\n"));
        assertFalse(out.contains("Unknown command"));
        assertFalse(out.contains("Could not connect"));
        assertTrue(read("config.yml").contains("snow_flake_amount: 5"));
        assertTrue(read("language/english.yml").contains("PLUGIN_RELOADED:"));

        // A config.yml written by hand is kept byte for byte, with no defaults merged in, unlike
        // the language file in the last test.
        write("config.yml", "snow_flake_amount: 9\n");
        out = server("--no-worldedit --no-worldguard");
        assertEquals("snow_flake_amount: 9\n", read("config.yml"));
        assertTrue(out.contains("[WARNING] [EnderSnow] Could not connect to World Edit plugin."));
        assertTrue(out.contains("[WARNING] [EnderSnow] Could not connect to World Guard plugin."));
    }

    @Test
    void snowIsSentToEachPlayerEveryTickButNotUnderARoof() throws Exception {
        // With the default interval every tick sends, so tick 2 gives Steve and Alex two packets
        // each; the block at 66 over Steve does not stop snow, but the one at 67 over Notch does.
        String out = server("", "join Steve world 0 64 0", "block world 0 66 0", "join Alex world 10 70 10",
                "join Notch world 20 64 20", "block world 20 67 20", "tick 2");
        assertEquals(2, count(out, SNOW));
        assertEquals(2, count(out, "[packet to Alex] FIREWORKS_SPARK at 10.0 70.0 10.0 spread 2.5 2.5 2.5 speed 0.0 count 5"));
        assertFalse(out.contains("[packet to Notch]"));
    }

    @Test
    void snowOnlyInsideAreaRegionsAndTheLiveBoundsOfWorldGuardRegions() throws Exception {
        server("");
        // yard's corners are given largest first and still enclose Steve at 5,64,5; plaza names
        // the WorldGuard region market instead of holding bounds.
        write("config.yml", "spawn_type: PLAYER_REGION\nregions:\n"
                + "  yard: {region_type: AREA, world: world, x1: 10, y1: 70, z1: 10, x2: 0, y2: 60, z2: 0}\n"
                + "  plaza: {region_type: WG, world: world, wg_region_name: market}\n");
        // Alex at 105,64,105 is inside market on the first tick; redefining market to 100..101
        // moves him out, so he gets one packet and Steve two. Jeb stands at yard's coordinates but
        // in world_nether.
        String out = server("", "define world market 100 60 100 110 70 110", "join Steve world 5 64 5",
                "join Alex world 105 64 105", "join Notch world 50 64 50", "join Jeb world_nether 5 64 5", "tick 1",
                "define world market 100 60 100 101 61 101", "tick 1");
        assertEquals(2, count(out, "[packet to Steve]"));
        assertEquals(1, count(out, "[packet to Alex]"));
        assertFalse(out.contains("[packet to Notch]"));
        assertFalse(out.contains("[packet to Jeb]"));
    }

    @Test
    void eachSupportedVersionSendsThroughItsOwnTaskAndOthersSendNothing() throws Exception {
        // Every version argument must report its own task class and send the one default packet.
        for (String version : new String[] {"v1_8_R1", "v1_8_R2", "v1_8_R3", "v1_9_R1", "v1_9_R2", "v1_10_R1", "v1_11_R1", "v1_12_R1"}) {
            String out = server(version, "join Steve world 0 64 0", "tick 1");
            assertTrue(out.contains("Using task: EnderSnowTask_" + version), version);
            assertEquals(1, count(out, SNOW), version);
        }
        // An unsupported version logs a severe message and no snow is sent at all.
        String out = server("v1_7_R4", "join Steve world 0 64 0", "tick 1");
        assertTrue(out.contains("[SEVERE] [EnderSnow] Minecraft verion v1_7_R4is not supported"));
        assertFalse(out.contains("[packet to"));
    }

    @Test
    void reloadRereadsFilesEditedByHandWhileRunningAndRestartsTheTask() throws Exception {
        String out = server("", new BufferedReader(new StringReader("join Steve world 0 64 0\ntick 1\n/snow-reload\ntick 1")) {
            private int lines;

            @Override
            public String readLine() throws IOException {
                if (lines++ == 2) {
                    Files.write(file("config.yml"), "snow_flake_amount: 7\n".getBytes(StandardCharsets.UTF_8));
                    Files.write(file("language/english.yml"), "PLUGIN_RELOADED: 'Reloaded by hand'\n".getBytes(StandardCharsets.UTF_8));
                }
                return super.readLine();
            }
        });
        // The reply comes from the edited language file, so the message is read after the reload.
        assertTrue(out.contains("[to console] Reloaded by hand"));
        // One tick before the reload sends 5 flakes and one after sends 7, so the restarted task
        // uses the new amount.
        assertEquals(1, count(out, SNOW));
        assertEquals(1, count(out, "[packet to Steve] FIREWORKS_SPARK at 0.0 64.0 0.0 spread 2.5 2.5 2.5 speed 0.0 count 7"));
    }

    @Test
    void amountIsSavedAndSentOrRefusedWhenNotANumber() throws Exception {
        // "many" is refused and leaves 12 in place, as the packet's count 12 shows.
        String out = server("", "join Steve world 0 64 0", "/snow-amount 12", "/snow-amount many", "tick 1");
        assertTrue(out.contains("Snow flake amount set to 12."));
        assertTrue(out.contains("The snow flake amount must be a whole number."));
        assertTrue(read("config.yml").contains("snow_flake_amount: 12"));
        assertTrue(out.contains("[packet to Steve] FIREWORKS_SPARK at 0.0 64.0 0.0 spread 2.5 2.5 2.5 speed 0.0 count 12"));
    }

    @Test
    void intervalIsSavedAndPacketsComeEveryNTicks() throws Exception {
        // With interval 3, six ticks give two sends; the refused "soon" leaves 3 in place.
        String out = server("", "join Steve world 0 64 0", "/snow-interval 3", "/snow-interval soon", "tick 6");
        assertTrue(out.contains("Spawn interval set to 3 ticks."));
        assertTrue(out.contains("The spawn interval must be a whole number of ticks."));
        assertTrue(read("config.yml").contains("spawn_interval: 3"));
        assertEquals(2, count(out, SNOW));
    }

    @Test
    void radiusSavesBothKeysAndHalvesThemAsSpreadOrSavesNothingOnABadNumber() throws Exception {
        // Radii 8 and 4 come out as spread 4.0 2.0 4.0, half of each; "6 wide" is refused whole,
        // so the horizontal radius stays 8.
        String out = server("", "join Steve world 0 64 0", "/snow-radius 8 4", "/snow-radius 6 wide", "tick 1");
        assertTrue(out.contains("Horizontal radius set to 8."));
        assertTrue(out.contains("Vertical radius set to 4."));
        assertTrue(out.contains("Both radii must be whole numbers."));
        assertTrue(read("config.yml").contains("horizontal_radius: 8\n  vertical_radius: 4"));
        assertTrue(out.contains("[packet to Steve] FIREWORKS_SPARK at 0.0 64.0 0.0 spread 4.0 2.0 4.0 speed 0.0 count 5"));
    }

    @Test
    void speedIsSavedAndSentOrRefusedAsBadText() throws Exception {
        // A decimal speed is accepted and sent exactly as given.
        String out = server("", "join Steve world 0 64 0", "/snow-speed 0.5", "/snow-speed fast", "tick 1");
        assertTrue(out.contains("Snow flake fall speed set to 0.5."));
        assertTrue(out.contains("The fall speed must be a number."));
        assertTrue(read("config.yml").contains("flake_fall_speed: 0.5"));
        assertTrue(out.contains("spread 2.5 2.5 2.5 speed 0.5 count 5"));
    }

    @Test
    void particleIsSavedAndSentOrReplacedByFireworksSparkWhereTheVersionLacksIt() throws Exception {
        String out = server("", "join Steve world 0 64 0", "/snow-particle END_ROD", "tick 1");
        assertTrue(out.contains("Snow flake particle set to END_ROD."));
        assertTrue(read("config.yml").contains("snow_flake_particle: END_ROD"));
        assertTrue(out.contains("[packet to Steve] END_ROD at 0.0 64.0 0.0"));
        // The config.yml left by the first run still names END_ROD, which v1_8_R3 lacks; the
        // fallback packet equals SNOW, hence a count of 1.
        out = server("v1_8_R3", "join Steve world 0 64 0", "tick 1");
        assertTrue(out.contains("[SEVERE] [EnderSnow] Particle 'END_ROD' is not valid for your version of Minecraft."));
        assertEquals(1, count(out, SNOW));
    }

    @Test
    void spawnUnderBlocksIsSavedAsABooleanAndLetsSnowUnderARoof() throws Exception {
        // The block at 80 stops the first tick's snow; "maybe" is refused with the usage line,
        // "TRUE" is saved as true, so only the second tick snows.
        String out = server("", "join Steve world 0 64 0", "block world 0 80 0", "tick 1", "/snow-block maybe",
                "/snow-block TRUE", "tick 1");
        assertTrue(out.contains("The value must be true or false.\n[to console] /snow-block <true|false>"));
        assertTrue(out.contains("Snow under blocks set to true."));
        assertTrue(read("config.yml").contains("spawn_under_blocks: true"));
        assertEquals(1, count(out, SNOW));
    }

    @Test
    void spawnTypeIsSavedAndFollowedByTheTask() throws Exception {
        // PLAYER_REGION with no regions configured leaves every player without snow.
        String out = server("", "join Steve world 0 64 0", "/snow-spawntype everywhere", "/snow-spawntype PLAYER_REGION", "tick 1");
        assertTrue(out.contains("The spawn type must be PLAYER or PLAYER_REGION."));
        assertTrue(out.contains("Spawn type set to PLAYER_REGION."));
        assertTrue(read("config.yml").contains("spawn_type: PLAYER_REGION"));
        assertFalse(out.contains("[packet to"));
    }

    @Test
    void toggleTurnsAPlayersSnowOffAndOnAndIsRefusedFromTheConsole() throws Exception {
        String out = server("", "join Steve world 0 64 0", "join Alex world 9 64 9", "Steve: /snow-toggle", "tick 1");
        assertTrue(out.contains("[to Steve] \u00a76[EnderSnow] \u00a7fYour snow is off."));
        // The saved entry is Steve's offline-mode UUID, a type 3 UUID built from
        // "OfflinePlayer:Steve".
        assertTrue(read("config.yml").contains("- " + UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8))));
        assertFalse(out.contains("[packet to Steve]"));
        assertTrue(out.contains("[packet to Alex]"));
        // The saved list keeps Steve off for the first tick; his toggle turns him back on for the
        // second, and the console's toggle is refused.
        out = server("", "join Steve world 0 64 0", "tick 1", "Steve: /snow-toggle", "tick 1", "/snow-toggle");
        assertEquals(1, count(out, SNOW));
        assertTrue(out.contains("[to Steve] \u00a76[EnderSnow] \u00a7fYour snow is on."));
        assertTrue(read("config.yml").contains("disabled_list: []"));
        assertTrue(out.contains("[to console] \u00a76[EnderSnow] \u00a7cOnly a player can use this command."));
    }

    @Test
    void helpListsEveryCommandOfPluginYml() throws Exception {
        String out = server("", "join Steve world 0 64 0", "Steve: /snow-help");
        assertTrue(out.contains("[to Steve] \u00a76EnderSnow v"));
        // One purple usage line for each of the thirteen commands, then §f - and the description.
        assertEquals(13, count(out, "[to Steve] \u00a75/snow-"));
        assertTrue(out.contains("\u00a75/snow-radius <horizontal> <vertical>\u00a7f - \u00a76Sets the horizontal and vertical snow radius around players."));
    }

    @Test
    void createRegionFromAWorldEditSelectionAndItsErrors() throws Exception {
        // Alex has no selection, CUBE is not a region type, and the console is not a player.
        String out = server("", "join Steve world 5 64 5", "join Alex world 50 64 50", "Alex: /snow-create-region yard AREA",
                "select Steve 10 70 10 0 60 0", "Steve: /snow-create-region yard CUBE", "Steve: /snow-create-region yard AREA",
                "/snow-create-region yard AREA", "/snow-spawntype PLAYER_REGION", "tick 1");
        assertTrue(out.contains("[to Alex] \u00a76[EnderSnow] \u00a7cMake a World Edit selection first."));
        assertTrue(out.contains("[to Steve] \u00a76[EnderSnow] \u00a7cThe region type must be AREA or WG."));
        assertTrue(out.contains("[to Steve] \u00a76[EnderSnow] \u00a7fSnow region yard created."));
        assertTrue(out.contains("[to console] \u00a76[EnderSnow] \u00a7cOnly a player can use this command."));
        // Once the type is PLAYER_REGION, only Steve, standing inside the new yard, gets snow.
        assertTrue(out.contains("[packet to Steve]"));
        assertFalse(out.contains("[packet to Alex]"));
        String config = read("config.yml");
        // Corners are saved smallest first, 0,60,0 then 10,70,10, although the selection was given
        // largest first.
        for (String value : new String[] {"region_type: AREA", "world: world", "x1: 0", "y1: 60", "z1: 0", "x2: 10", "y2: 70", "z2: 10"}) {
            assertTrue(config.contains(value), value);
        }
        out = server("--no-worldedit", "join Steve world 5 64 5", "select Steve 0 0 0 1 1 1", "Steve: /snow-create-region yard AREA");
        assertTrue(out.contains("World Edit is not installed"));
    }

    @Test
    void createRegionFromTheWorldGuardRegionAPlayerStandsIn() throws Exception {
        // Steve stands inside market, so the saved region names it; Alex at 50,64,50 is in no
        // region.
        String out = server("", "define world market 100 60 100 110 70 110", "join Steve world 105 64 105",
                "join Alex world 50 64 50", "Steve: /snow-create-region plaza WG", "Alex: /snow-create-region plaza WG");
        assertTrue(out.contains("[to Steve] \u00a76[EnderSnow] \u00a7fSnow region plaza created."));
        assertTrue(out.contains("[to Alex] \u00a76[EnderSnow] \u00a7cYou are not standing in a World Guard region."));
        String config = read("config.yml");
        assertTrue(config.contains("region_type: WG") && config.contains("world: world") && config.contains("wg_region_name: market"));
        out = server("--no-worldguard", "join Steve world 105 64 105", "Steve: /snow-create-region plaza WG");
        assertTrue(out.contains("World Guard is not installed"));
    }

    @Test
    void regionListShowsTheTitleAndOneLinePerRegion() throws Exception {
        server("");
        // Two regions in flow style, yard before plaza; listing works even though their fields are
        // incomplete.
        write("config.yml", "regions:\n  yard: {region_type: AREA, world: world}\n  plaza: {region_type: WG, world: world}\n");
        String out = server("", "/snow-region-list");
        // A title line comes first, then one line per region in file order.
        assertTrue(out.contains("[to console] \u00a76[EnderSnow] \u00a7fSnow regions:\n[to console] \u00a7f - yard\n[to console] \u00a7f - plaza\n"));
    }

    @Test
    void removeRegionDeletesAConfiguredRegionAndAnswersAnUnknownName() throws Exception {
        server("");
        write("config.yml", "regions:\n  yard: {region_type: AREA, world: world}\n");
        // An unknown name gets an error and the file stays byte for byte as written.
        String out = server("", "/snow-remove-region nosuch");
        assertTrue(out.contains("[to console] \u00a76[EnderSnow] \u00a7cSnow region nosuch does not exist."));
        assertFalse(out.contains("removed."));
        assertEquals("regions:\n  yard: {region_type: AREA, world: world}\n", read("config.yml"));
        out = server("", "/snow-remove-region yard");
        assertTrue(out.contains("[to console] \u00a76[EnderSnow] \u00a7fSnow region yard removed."));
        assertTrue(read("config.yml").contains("regions: {}"));
    }

    @Test
    void messagesComeFromTheConfiguredLanguageFileAndMissingKeysAreFilled() throws Exception {
        server("");
        // language_file picks a file under language/; its &a becomes the §a colour code and %s
        // becomes 3.
        write("config.yml", "language_file: custom.yml\n");
        write("language/custom.yml", "SNOW_FLAKE_AMOUNT_SET: '&aFlocons: %s'\n");
        String out = server("", "/snow-amount 3");
        assertTrue(out.contains("[to console] \u00a7aFlocons: 3"));
        // An empty config.yml falls back to english.yml, which here holds only PLUGIN_RELOADED.
        write("config.yml", "");
        write("language/english.yml", "PLUGIN_RELOADED: 'Done'\n");
        server("");
        // At start english.yml is rewritten, keeping the edited value unquoted and adding missing
        // keys.
        assertTrue(read("language/english.yml").contains("PLUGIN_RELOADED: Done"));
        assertTrue(read("language/english.yml").contains("SNOW_REGION_NOT_EXIST:"));
    }
}
