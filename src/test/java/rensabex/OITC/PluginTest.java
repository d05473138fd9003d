package rensabex.OITC;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandIn;

/**
 * Starts the plug-in through the stand-in as a server does, on a data folder of the test's own.
 */
public abstract class PluginTest {

    /**
     * Each test gets an empty data folder of its own, deleted afterwards, so configs and databases
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StandIn server;

    /** Starts, or restarts, the server on the test's data folder. */
    protected StandIn start(String version, boolean vault) throws Exception {
        // Stopping first lets a restart shut the old server down and check its log; the folder is
        // kept, so the new server reads what the old one wrote.
        stop();
        server = new StandIn(version, vault, folder.getRoot(), false);
        return server;
    }

    protected StandIn start() throws Exception {
        return start("v1_16_R3", false);
    }

    @After
    public void stop() {
        // Null when no server was started or stop() already ran, as in ServerTest, which stops by
        // hand before @After.
        if (server == null) return;
        server.stop();
        // Any listener exception the server logged fails the test, with the offending line as the
        // failure message.
        for (String line : server.server.output) assertFalse(line, line.contains("Could not pass event") || line.contains("Error occurred"));
        // Cleared so a second call, such as the @After one after a manual stop(), does nothing.
        server = null;
    }

    protected Player join(String name) throws Exception {
        return server.join(name, false);
    }

    protected void command(String name, String command) {
        server.chat(name, "/oitc " + command);
    }

    /** Everything the player was told, colour codes stripped. */
    protected String said(String name) {
        return ChatColor.stripColor(String.join("\n", server.player(name).messages));
    }

    /** Clicks the slot of the player's open menu; true when a listener cancelled the click. */
    protected boolean clickCancelled(String name, int slot) {
        InventoryClickEvent click = new InventoryClickEvent(server.player(name).getOpenInventory(), slot);
        server.server.getPluginManager().callEvent(click);
        return click.isCancelled();
    }

    protected String last(List<String> lines) {
        // Expects at least one line; an empty list throws IndexOutOfBoundsException.
        return ChatColor.stripColor(lines.get(lines.size() - 1));
    }

    protected String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), "UTF-8");
    }

    /**
     * Alice, an operator, sets the main lobby at 0 64 0, then the arena: its lobby at 100 64 100, the spectator
     * point at 100 80 100 (LIVES), a spawn a player at 110 + i, 64, 110, and saves it.
     */
    protected void arena(String arena, int min, int max, String type) throws Exception {
        // Alice joins as an operator only once, so a second arena on the same server reuses her.
        if (server.server.getPlayer("Alice") == null) server.join("Alice", true);
        server.move("Alice", 0, 64, 0);
        command("Alice", "setmainlobby");
        server.move("Alice", 100, 64, 100);
        command("Alice", "create " + arena + " " + min + " " + max + " " + type);
        command("Alice", "setlobby");
        server.move("Alice", 100, 80, 100);
        command("Alice", "setspectator");
        // i runs to max inclusive, giving max + 1 spawns: for max 2, at x 110, 111 and 112.
        for (int i = 0; i <= max; i++) {
            server.move("Alice", 110 + i, 64, 110);
            command("Alice", "addspawn");
        }
        command("Alice", "save");
    }

    /** The players join the arena, and the countdown and the warmup run out. */
    protected void play(String arena, String... players) throws Exception {
        for (String player : players) {
            join(player);
            command(player, "join " + arena);
        }
        // 360 ticks must cover both the countdown and the warmup; assertions after play() rely on
        // the game already running.
        server.tick(360);
    }
}
