/*
 * Tests joining and leaving arenas by command, by sign and under other plugins' event listeners,
 * and the lobby scoreboard. Each test starts a server on its own data folder with start() and
 * builds arenas with arena(), which also logs Alice in as an operator. It drives players with
 * join(), command(), ticks, sign clicks and block breaks, then checks inventories, chat through
 * said(), sign lines and saved files. A start() in mid-test restarts on the same folder, so files
 * edited before it are read back, but every player must join again.
 */
package rensabex.OITC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Test;

public class JoinTest extends PluginTest {

    @Test
    public void aPlayerJoinsWithTheirStateSavedAndLeavesWithItBack() throws Exception {
        start();
        arena("a1", 2, 3, "lives");
        Player bob = join("Bob");
        // The book in slot 3 and level 7 are the state that joining must clear and leaving must
        // restore.
        bob.getInventory().setItem(3, new ItemStack(Material.BOOK));
        bob.setLevel(7);
        command("Bob", "join a1");
        assertEquals(GameMode.ADVENTURE, bob.getGameMode());
        assertEquals(0, bob.getLevel());
        assertNull(bob.getInventory().getItem(3));
        // Joining puts a slime ball in slot 8; using that slot at the end must give back the saved
        // book, just as the leave command does.
        assertEquals(Material.SLIME_BALL, bob.getInventory().getItem(8).getType());
        assertTrue(said("Bob").contains("Bob joined the game"));
        assertTrue(bob.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getLines().contains("§3Kills: §b0"));
        command("Bob", "leave");
        assertEquals(Material.BOOK, bob.getInventory().getItem(3).getType());
        assertEquals(7, bob.getLevel());
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        // Y 64 is the main lobby that arena() set at 0 64 0, which is where leaving sends the
        // player.
        assertEquals(64, bob.getLocation().getY(), 0);
        command("Bob", "leave");
        assertTrue(said("Bob").contains("You are not in an arena!"));
        command("Bob", "join a1");
        server.use("Bob", 8);
        assertEquals(Material.BOOK, bob.getInventory().getItem(3).getType());
    }

    @Test
    public void aJoinIsRefusedWhereItCannotBe() throws Exception {
        start();
        // Both arenas take at most 2 players, so a1 is full once Bob and Carol are in it.
        arena("a1", 2, 2, "lives");
        arena("k1", 2, 2, "killtowin");
        join("Bob");
        // a9 was never created; Bob then joins a1, so his join of k1 is refused because he is
        // already in an arena.
        command("Bob", "join a9");
        command("Bob", "join a1");
        command("Bob", "join k1");
        join("Carol");
        command("Carol", "join a1");
        join("Dave");
        command("Dave", "join a1");
        assertTrue(said("Bob").contains("This arena does not exist"));
        assertTrue(said("Bob").contains("You are already in an arena"));
        assertTrue(said("Dave").contains("Arena is full"));
        // After 360 ticks the countdown and warmup are over, so Carol's leave frees a place but
        // Dave's join must still be answered with Arena started.
        server.tick(360);
        command("Carol", "leave");
        command("Dave", "join a1");
        assertTrue(said("Dave").contains("Arena started"));
    }

    @Test
    public void aSignJoinsAndFollowsTheArena() throws Exception {
        start();
        arena("a1", 2, 2, "lives");
        join("Bob");
        // Bob is not an operator, so his sign keeps its raw first line, while Alice's becomes an
        // arena sign.
        server.sign("Bob", 1, 64, 1, "oitc", "a1");
        server.sign("Alice", 5, 64, 5, "oitc", "a1");
        assertEquals("oitc", line(1, 0));
        assertEquals("§3OITC|a1|§70§8/§72|§aWaiting", lines(5));
        server.click("Bob", 5, 64, 5);
        join("Carol");
        server.click("Carol", 5, 64, 5);
        // Two clicks fill a1 to its maximum of 2, which turns the sign to 2/2 and Starting.
        assertEquals("§3OITC|a1|§72§8/§72|§6Starting", lines(5));
        // Breaking by Bob, or by Alice standing upright, leaves the sign in place; Alice breaking
        // it while sneaking removes it and drops it from arenas.yml.
        server.breakBlock("Bob", 5, 64, 5);
        server.breakBlock("Alice", 5, 64, 5);
        assertEquals("§3OITC", line(5, 0));
        server.sneak("Alice", true);
        server.breakBlock("Alice", 5, 64, 5);
        assertFalse(server.server.getWorld("world").getBlockAt(5, 64, 5).getState() instanceof Sign);
        assertFalse(file("arenas.yml").contains("Signs:\n  a1"));
        File messages = new File(folder.getRoot(), "messages.yml");
        // Changes the arena line of the sign text in messages.yml and restarts so that it is
        // loaded; a sign placed afterwards must still join Dave and still be removable.
        Files.write(messages.toPath(), file("messages.yml").replace("- '%arena%'", "- '&bArena %arena%'").getBytes("UTF-8"));
        start();
        server.join("Alice", true);
        join("Dave");
        server.sign("Alice", 6, 64, 6, "oitc", "a1");
        server.click("Dave", 6, 64, 6);
        assertTrue(said("Dave").contains("Dave joined the game"));
        server.sneak("Alice", true);
        server.breakBlock("Alice", 6, 64, 6);
        assertFalse(file("arenas.yml").contains("Signs:\n  a1"));
    }

    /**
     * Signs sit at (x, 64, x), so one number locates each sign.
     */
    private String line(int x, int index) {
        return ((Sign) server.server.getWorld("world").getBlockAt(x, 64, x).getState()).getLine(index);
    }

    private String lines(int x) {
        return line(x, 0) + "|" + line(x, 1) + "|" + line(x, 2) + "|" + line(x, 3);
    }

    @Test
    public void otherPluginsHearTheEventsAndMayKeepAPlayerOut() throws Exception {
        start();
        List<String> called = new ArrayList<>();
        // A one-element array lets the anonymous listener see the flag that is set later, since
        // captured locals must be effectively final.
        boolean[] keepOut = {false};
        server.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(Event event) {
                called.add(event.getClass().getSimpleName());
                // Events are matched by simple name and cast to Cancellable, so this throws
                // ClassCastException unless GamePlayerJoinEvent implements Cancellable.
                if (keepOut[0] && event.getClass().getSimpleName().equals("GamePlayerJoinEvent"))
                    ((Cancellable) event).setCancelled(true);
            }
        }, server.plugin);
        arena("a1", 2, 2, "lives");
        play("a1", "Bob", "Carol");
        // Five hits take Carol's five lives; with Bob's leave and 300 more ticks the game runs to
        // its end, so each event listed below must have been seen.
        for (int i = 0; i < 5; i++) server.shoot("Bob", "Carol");
        command("Bob", "leave");
        server.tick(300);
        for (String event : new String[] {"GamePlayerJoinEvent", "GamePlayerLeaveEvent", "GamePlayerSpectatorEvent",
                "GameArenaEndEvent", "GameArenaWinEvent", "GameStateChangeEvent"})
            assertTrue(event, called.contains(event));
        keepOut[0] = true;
        // With keepOut set the join event is cancelled, so Dave stays at X 0 and gets no join
        // message.
        join("Dave");
        command("Dave", "join a1");
        assertEquals(0, server.player("Dave").getLocation().getX(), 0);
        assertFalse(said("Dave").contains("Dave joined the game"));
    }

    @Test
    public void theLobbyScoreboardShowsTheVaultBalance() throws Exception {
        // Vault is enabled for this start, so Bob's balance of 250 shows on the lobby sidebar as
        // 250.0.
        start("v1_16_R3", true);
        arena("a1", 2, 2, "lives");
        join("Bob");
        server.money("Bob", 250);
        command("Bob", "join a1");
        assertTrue(server.player("Bob").getScoreboard().getObjective(DisplaySlot.SIDEBAR).getLines().contains("§7250.0"));
        // After a restart without Vault, Bob must log in again, and the balance line then shows 0.
        start();
        join("Bob");
        command("Bob", "join a1");
        assertTrue(server.player("Bob").getScoreboard().getObjective(DisplaySlot.SIDEBAR).getLines().contains("§70"));
    }
}
