/*
 * Tests that a finished game's stats are stored, in SQLite by default and in MySQL when config.yml
 * enables it, and that the plugin's API class reports stats and arenas. statsAreKept plays one
 * game between two new players and reads each player's lobby sidebar. The API test loads
 * rensabex.OITC.Api.OITCApi through the plugin's class loader and calls its static methods by
 * reflection with a null target.
 */
package rensabex.OITC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Test;

public class StatsTest extends PluginTest {

    /** A won game of two new players, then each one's stats on the lobby scoreboard. */
    private void statsAreKept() throws Exception {
        // Random names give players with no stored stats, so every count checked below comes from
        // this one game.
        String bob = "B" + UUID.randomUUID().toString().substring(0, 8);
        String carol = "C" + UUID.randomUUID().toString().substring(0, 8);
        arena("a1", 2, 2, "lives");
        play("a1", bob, carol);
        // Five shots, all of them hits, end Carol's lives; 240 ticks then close the game, and both
        // players join again to see the lobby sidebar.
        for (int i = 0; i < 5; i++) server.shoot(bob, carol);
        server.tick(240);
        command(bob, "join a1");
        command(carol, "join a1");
        List<String> lines = server.player(bob).getScoreboard().getObjective(DisplaySlot.SIDEBAR).getLines();
        assertTrue(lines.containsAll(java.util.Arrays.asList("§3Games Played: §b1", "§3Victories: §b1", "§3Kills: §b5",
                "§3Deaths: §b0", "§3Arrow Hit: §b5", "§3Arrow Fired: §b5")));
        lines = server.player(carol).getScoreboard().getObjective(DisplaySlot.SIDEBAR).getLines();
        assertTrue(lines.containsAll(java.util.Arrays.asList("§3Games Played: §b1", "§3Victories: §b0", "§3Deaths: §b5")));
    }

    @Test
    public void statsAreKeptInSQLite() throws Exception {
        start();
        statsAreKept();
        assertTrue(new File(folder.getRoot(), "database.db").length() > 0);
    }

    @Test
    public void statsAreKeptInMySQL() throws Exception {
        // config.yml is written before start(), so the plugin reads MySQL as enabled.
        Files.write(new File(folder.getRoot(), "config.yml").toPath(), "MySQL:\n  Enable: true\n".getBytes("UTF-8"));
        start();
        assertTrue(server.plugin.getClass().getMethod("getDatabases").invoke(server.plugin).getClass().getSimpleName().equals("MySQLDatabase"));
        statsAreKept();
    }

    @Test
    public void otherPluginsReadStatsArenasAndAchievements() throws Exception {
        start();
        arena("a1", 2, 2, "lives");
        play("a1", "Bob", "Carol");
        server.shoot("Bob", "Carol");
        Class<?> api = server.plugin.getClass().getClassLoader().loadClass("rensabex.OITC.Api.OITCApi");
        Player bob = server.player("Bob");
        // After one shot, Bob has one kill and one hit, and Carol has one death.
        assertEquals(1, api.getMethod("getKills", Player.class).invoke(null, bob));
        assertEquals(1, api.getMethod("getArrowHit", Player.class).invoke(null, bob));
        assertEquals(1, api.getMethod("getDeaths", Player.class).invoke(null, server.player("Carol")));
        Object arena = api.getMethod("getArena", Player.class).invoke(null, bob);
        assertEquals("a1", arena.getClass().getMethod("getName").invoke(arena));
        assertEquals(1, ((List<?>) api.getMethod("getArenas").invoke(null)).size());
        assertEquals(0, ((List<?>) api.getMethod("getAchievements").invoke(null)).size());
    }
}
