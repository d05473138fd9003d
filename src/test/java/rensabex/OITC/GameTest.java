/*
 * Plays whole games in both arena types and checks what players see. This covers the countdown and
 * warm-up, the kit and scoreboard, kill rewards and respawns, kill streaks, and the leader lines.
 * It also covers elimination into spectating with a teleport menu, the end of a game by kill
 * target, by time or by quitting, and the return of each player's own state.
 */
package rensabex.OITC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Test;

public class GameTest extends PluginTest {

    /**
     * Sums the stack amounts of one material over every inventory slot, skipping empty (null)
     * ones, so two stacks of 3 arrows give 6.
     */
    private int count(Player player, Material type) {
        int count = 0;
        for (ItemStack item : player.getInventory().getContents())
            if (item != null && item.getType() == type) count += item.getAmount();
        return count;
    }

    private List<String> sidebar(String name) {
        return server.player(name).getScoreboard().getObjective(DisplaySlot.SIDEBAR).getLines();
    }

    @Test
    public void theGameStartsAfterOneCountdownAndAWarmup() throws Exception {
        start();
        arena("a1", 2, 3, "lives");
        Player bob = join("Bob");
        command("Bob", "join a1");
        join("Carol");
        command("Carol", "join a1");
        // With two of three places filled the countdown starts, and after one tick the level shows
        // 9.
        server.tick(1);
        assertEquals(9, bob.getLevel());
        join("Dave");
        command("Dave", "join a1");
        server.tick(200);
        assertEquals(110, bob.getLocation().getX(), 0);
        assertEquals(111, server.player("Carol").getLocation().getX(), 0);
        assertTrue(said("Bob").contains("Last one standing wins"));
        server.tick(100);
        // The last five titles count down from ➎ to ➊. Dropping the final four with subList(0,
        // size - 4) leaves ➎ as the last entry, so a list ending ➎ ➍ ➌ ➋ ➊ passes both checks.
        assertEquals("➎ / until start", last(bob.titles.subList(0, bob.titles.size() - 4)));
        assertEquals("➊ / until start", last(bob.titles));
        // Each player has no bow during the warm-up; 40 ticks later each has one wooden sword, one
        // bow and one arrow.
        assertEquals(0, count(bob, Material.BOW));
        server.tick(40);
        assertEquals(1, count(bob, Material.LEGACY_WOOD_SWORD));
        assertEquals(1, count(bob, Material.BOW));
        assertEquals(1, count(bob, Material.ARROW));
        assertTrue(last(bob.actionBars).contains("Lives 5"));
        // The sidebar timer reads m:ss, and 4:58 is 298 seconds (298 / 60 = 4, 298 % 60 = 58).
        assertTrue(sidebar("Bob").contains("§74:58"));
    }

    @Test
    public void aCountdownCancelledForWantOfPlayersStartsAgain() throws Exception {
        start();
        arena("a1", 2, 3, "lives");
        play("a1", "Bob");
        join("Carol");
        command("Carol", "join a1");
        server.tick(41);
        command("Carol", "leave");
        server.tick(20);
        // Carol leaving drops the arena below 2 players, so the level falls to 0. Her return shows
        // 9 again, a restart rather than a resumed count.
        assertEquals(0, server.player("Bob").getLevel());
        command("Carol", "join a1");
        server.tick(20);
        assertEquals(9, server.player("Bob").getLevel());
        command("Bob", "leave");
        command("Carol", "leave");
        server.tick(400);
        join("Dave");
        command("Dave", "join a1");
        assertTrue(said("Dave").contains("Dave joined the game"));
    }

    @Test
    public void aKillRewardsTheKillerAndRespawnsTheVictim() throws Exception {
        start();
        arena("k1", 2, 2, "killtowin");
        join("Bob");
        join("Carol");
        command("Bob", "join k1");
        command("Carol", "join k1");
        server.tick(220);
        Player carol = server.player("Carol");
        server.hit("Bob", "Carol");
        // The first hit leaves Carol at 20. 100 ticks on, the same hit takes 5, so 20 becomes 15.
        assertEquals(20, carol.getHealth(), 0);
        server.tick(100);
        server.hit("Bob", "Carol");
        assertEquals(15, carol.getHealth(), 0);
        server.move("Carol", 0, 64, 50);
        server.shoot("Bob", "Carol");
        assertTrue(said("Bob").contains("You have killed Carol"));
        assertEquals("+ 1 KILL [1 Total] / ", last(server.player("Bob").titles));
        // After a shot kill Bob still holds exactly one arrow, and Carol is back at full health
        // near x 110 with a bow.
        assertEquals(1, count(server.player("Bob"), Material.ARROW));
        assertTrue(said("Carol").contains("You were killed by Bob"));
        assertEquals(20, carol.getHealth(), 0);
        assertEquals(110, carol.getLocation().getX(), 1);
        assertEquals(1, count(carol, Material.BOW));
        // Carol is at 20 again, so four hits of 5 bring her to 0, which is Bob's second kill.
        for (int i = 0; i < 4; i++) server.hit("Bob", "Carol");
        assertTrue(said("Carol").contains("You were killed by Bob\n"));
        assertFalse(said("Carol").contains("KILLSTREAK"));
        for (int i = 0; i < 3; i++) server.shoot("Bob", "Carol");
        // The kills so far are one shot, one melee kill and then three shots, which makes five,
        // the count the streak message names; at two kills there was none.
        assertTrue(said("Carol").contains("Bob is on 5 KILLSTREAK"));
        server.shoot("Bob", "Bob");
        assertFalse(said("Bob").contains("You have killed Bob"));
    }

    @Test
    public void theLeadersAreInOrderOfScore() throws Exception {
        start();
        arena("k1", 2, 3, "killtowin");
        play("k1", "Bob", "Carol", "Dave");
        server.shoot("Dave", "Bob");
        server.shoot("Carol", "Bob");
        server.shoot("Carol", "Dave");
        server.tick(20);
        List<String> lines = sidebar("Bob");
        // Carol has 2 kills and Dave 1, listed in that order at indices 5 and 6. Bob, with none,
        // does not fill the third place.
        assertEquals("§f2 §8- §7Carol", lines.get(5));
        assertEquals("§f1 §8- §7Dave", lines.get(6));
        assertEquals("§7No Third, yet...", lines.get(7));
    }

    @Test
    public void aPlayerWithNoLivesLeftWatchesUntilTheLastOneStandingWins() throws Exception {
        start();
        arena("a1", 3, 3, "lives");
        play("a1", "Bob", "Carol", "Dave");
        for (int i = 0; i < 5; i++) server.shoot("Bob", "Carol");
        Player carol = server.player("Carol");
        assertTrue(said("Dave").contains("Carol has been eliminated from the game"));
        // An eliminated player flies at y 80 with a compass in slot 0 and is hidden from Bob, who
        // is still playing.
        assertTrue(carol.isFlying());
        assertEquals(80, carol.getLocation().getY(), 0);
        assertEquals(Material.COMPASS, carol.getInventory().getItem(0).getType());
        assertFalse(server.player("Bob").canSee(carol));
        server.use("Carol", 0);
        assertEquals("§7Select a player to teleport", carol.getOpenInventory().getTitle());
        // In the teleport menu slot 1 is empty and slot 2 holds a head. Picking slot 2 moves Carol
        // to Dave's x of 3, so that head leads to Dave.
        assertNull(carol.getOpenInventory().getTopInventory().getItem(1));
        assertEquals(Material.SKULL_ITEM, carol.getOpenInventory().getTopInventory().getItem(2).getType());
        assertTrue(clickCancelled("Carol", 1));
        server.move("Dave", 3, 64, 3);
        server.pick("Carol", 2);
        assertEquals(3, carol.getLocation().getX(), 0);
        server.hit("Carol", "Dave");
        assertEquals(20, server.player("Dave").getHealth(), 0);
        server.shoot("Dave", "Carol");
        assertFalse(said("Dave").contains("You have killed"));
        // Two players still stand, so there is no winner title yet. The five shots on Dave then
        // leave Bob alone, and Carol sees him win.
        assertTrue(server.player("Bob").titles.isEmpty() || !last(server.player("Bob").titles).contains("winner"));
        for (int i = 0; i < 5; i++) server.shoot("Bob", "Dave");
        assertEquals("Bob / Bob is the winner", last(server.player("Carol").titles));
    }

    @Test
    public void killsToWinEndTheGameAndTimeUpEndsItToo() throws Exception {
        start();
        arena("k1", 2, 2, "killtowin");
        play("k1", "Bob", "Carol");
        // Nineteen kills are one short of the 20 target. 6000 ticks (300 seconds) later time runs
        // out, and Bob, the only scorer, is named the winner.
        for (int i = 0; i < 19; i++) server.shoot("Bob", "Carol");
        assertFalse(last(server.player("Carol").titles).contains("winner"));
        server.tick(20 * 300);
        assertEquals("Bob / Bob is the winner", last(server.player("Carol").titles));
        server.tick(240);
        // 240 ticks after the end the arena runs a new game, where Dave's 20th kill ends it at
        // once.
        play("k1", "Dave");
        command("Bob", "join k1");
        server.tick(360);
        for (int i = 0; i < 20; i++) server.shoot("Dave", "Bob");
        assertEquals("Dave / Dave is the winner", last(server.player("Bob").titles));
    }

    @Test
    public void atTheEndPlayersGetTheirOwnStateBackInTheMainLobby() throws Exception {
        start();
        arena("a1", 2, 2, "lives");
        Player bob = join("Bob");
        bob.getInventory().setItem(5, new ItemStack(Material.BOOK));
        play("a1", "Carol");
        command("Bob", "join a1");
        server.tick(360);
        for (int i = 0; i < 5; i++) server.shoot("Bob", "Carol");
        server.tick(240);
        // 240 ticks after the win Bob is back at x 0 in survival with the book he put in slot 5,
        // Carol no longer flies, and the win is announced to Alice outside the game.
        assertEquals(0, bob.getLocation().getX(), 0);
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        assertEquals(Material.BOOK, bob.getInventory().getItem(5).getType());
        assertFalse(server.player("Carol").isFlying());
        assertTrue(said("Alice").contains("[Server] Bob has won a game of OITC"));
        command("Bob", "join a1");
        assertEquals(100, bob.getLocation().getX(), 0);
    }

    @Test
    public void aPlayerWhoQuitsLeavesTheArenaAndTheLastOneStandingWins() throws Exception {
        start();
        arena("a1", 2, 2, "lives");
        play("a1", "Bob", "Carol");
        Player carol = server.player("Carol");
        server.shoot("Bob", "Carol");
        server.quit("Carol");
        // Quitting restores the quitter's game mode and, with one player left in a lives arena,
        // makes Bob the winner.
        assertEquals(GameMode.SURVIVAL, carol.getGameMode());
        assertEquals("Bob / Bob is the winner", last(server.player("Bob").titles));
    }
}
