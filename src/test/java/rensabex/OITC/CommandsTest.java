/*
 * Checks /oitc command handling end to end: help that differs by sender, usage and unknown-command
 * replies, refusals during arena setup, and what arenas.yml holds after create, setmainlobby,
 * remove and a second start().
 */
package rensabex.OITC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.entity.Player;
import org.junit.Test;

public class CommandsTest extends PluginTest {

    @Test
    public void helpFitsTheSenderAndUnknownOrWrongCommandsAreAnswered() throws Exception {
        start();
        server.join("Alice", true);
        join("Bob");
        // An empty argument and a bare /oitc typed in chat both produce help. Alice's help
        // includes the create line, while Bob's lists leave but not create.
        command("Alice", "");
        server.chat("Bob", "/oitc");
        assertTrue(said("Alice").contains("/oitc create <arena> <min> <max> <type>"));
        assertTrue(said("Bob").contains("/oitc leave"));
        assertFalse(said("Bob").contains("/oitc create"));
        command("Bob", "dance");
        command("Bob", "join");
        command("Bob", "join a b");
        assertTrue(said("Bob").contains("Unknown command"));
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the phrase even when it ends the text: two occurrences give three pieces. "join"
        // and "join a b" must each draw one usage line.
        assertEquals(2, said("Bob").split("Correct usage: /oitc join <name>", -1).length - 1);
        server.console("oitc remove a1");
        // From the console the command is refused, and the reply lands in the server's output, not
        // in a player's messages.
        assertTrue(server.server.output.contains("You need to be a player"));
    }

    @Test
    public void anArenaNeedsTheMainLobby() throws Exception {
        start();
        server.join("Alice", true);
        command("Alice", "create a1 2 2 lives");
        assertTrue(said("Alice").contains("You have to set the main lobby"));
        command("Alice", "setmainlobby");
        // The lobby is stored as a serialised Bukkit Location, marked by the ==: type key under
        // Lobby.
        assertTrue(file("arenas.yml").contains("Lobby:\n  ==: org.bukkit.Location"));
    }

    @Test
    public void anArenaIsSetUpSavedAndLive() throws Exception {
        start();
        arena("a1", 2, 2, "lives");
        assertTrue(said("Alice").contains("The arena has been created successfully"));
        String saved = file("arenas.yml");
        // Spawn keys are written as quoted strings such as '1'.
        assertTrue(saved.contains("Type: LIVES") && saved.contains("Lives: 5") && saved.contains("'1':"));
        Player bob = join("Bob");
        command("Bob", "join a1");
        assertEquals(100, bob.getLocation().getX(), 0);
    }

    @Test
    public void theSetupRefusesWhatItCannotUse() throws Exception {
        start();
        arena("a1", 2, 2, "killtowin");
        command("Alice", "create a2 two 2 lives");
        command("Alice", "create a2 2 2 teams");
        command("Alice", "create a1 2 2 lives");
        command("Alice", "setlobby");
        command("Alice", "save");
        String said = said("Alice");
        assertTrue(said.contains("Use a number!"));
        assertTrue(said.contains("Unknown arena type!"));
        assertTrue(said.contains("Arena a1 already created!"));
        assertTrue(said.contains("You are not doing an arena!"));
        command("Alice", "create a2 2 2 lives");
        // The messages are cleared here so the next checks see only the replies to addspawn and
        // setlobby.
        server.player("Alice").messages.clear();
        command("Alice", "addspawn");
        command("Alice", "setlobby");
        assertFalse(said("Alice").contains("maximum player spawns"));
        assertTrue(said("Alice").contains("Lobby location has been set"));
        command("Alice", "create a3 2 2 lives");
        assertTrue(said("Alice").contains("You have to finish the setup first."));
    }

    @Test
    public void savedArenasAreReadBackAtTheNextStart() throws Exception {
        start();
        arena("a1", 2, 2, "lives");
        arena("k1", 2, 2, "killtowin");
        start();
        play("a1", "Bob", "Carol");
        // After the second start() both saved arenas still work: Bob stands within 1 block of x
        // 110, Carol is at y 80 after five shots, and the kills arena shows 0/20 in the action
        // bar.
        assertEquals(110, server.player("Bob").getLocation().getX(), 1);
        for (int i = 0; i < 5; i++) server.shoot("Bob", "Carol");
        assertEquals(80, server.player("Carol").getLocation().getY(), 0);
        play("k1", "Dave", "Eve");
        assertTrue(last(server.player("Dave").actionBars).contains("0/20"));
    }

    @Test
    public void aRemovedArenaIsGone() throws Exception {
        start();
        arena("a1", 2, 2, "lives");
        command("Alice", "remove a2");
        assertTrue(said("Alice").contains("Arena a2 does not exist!"));
        command("Alice", "remove a1");
        assertFalse(file("arenas.yml").contains("a1"));
        join("Bob");
        command("Bob", "join a1");
        assertTrue(said("Bob").contains("This arena does not exist"));
    }
}
