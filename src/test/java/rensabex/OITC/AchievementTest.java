/*
 * Drives the achievement setup through commands and chat and checks what is written to
 * achievements.yml. After start() runs again, it checks that the saved achievement is still known,
 * shown in a menu, and earned by a player who wins a game.
 */
package rensabex.OITC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class AchievementTest extends PluginTest {

    /**
     * Uses the item in slot 0, expects the Achievements menu to open, and returns the menu's first
     * item.
     */
    private ItemStack menuItem(String name) {
        server.use(name, 0);
        assertEquals("§7Achievements", server.player(name).getOpenInventory().getTitle());
        return server.player(name).getOpenInventory().getTopInventory().getItem(0);
    }

    @Test
    public void anAchievementIsSetUpInChatSavedAndEarned() throws Exception {
        start();
        arena("a1", 2, 2, "lives");
        // Each wrong input comes before its right one, so every refusal and the progress after it
        // are checked in one run: "one" and "many" are not numbers, and "hugs" is not a type.
        command("Alice", "achcreate one");
        command("Alice", "achcreate 1");
        command("Alice", "achcreate 2");
        command("Alice", "achtype hugs");
        command("Alice", "achtype kills");
        command("Alice", "achamount many");
        command("Alice", "achamount 1");
        join("Bob");
        // Once type and amount are set, chat lines feed the setup: the first becomes the name and
        // a later "say" line a reward. Bob must not see the name in chat.
        server.chat("Alice", "First Blood");
        command("Alice", "achsave");
        server.chat("Alice", "say well done");
        command("Alice", "achsave");
        String said = said("Alice");
        assertTrue(said.contains("Use a number for the ID!"));
        assertTrue(said.contains("You are already doing an achievement"));
        assertTrue(said.contains("Achievement types: KILLS"));
        assertTrue(said.contains("Use a number for the amount!"));
        assertTrue(said.contains("you have not added any rewards!"));
        assertTrue(said.contains("Achievement has been added successfully."));
        assertFalse(said("Bob").contains("First Blood"));
        String saved = file("achievements.yml");
        assertTrue(saved.contains("Name: First Blood") && saved.contains("Type: KILLS") && saved.contains("- say well done"));

        start();
        server.join("Alice", true);
        command("Alice", "achcreate 1");
        assertTrue(said("Alice").contains("This achievement already exists"));
        command("Alice", "achcreate 2");
        command("Alice", "achtype wins");
        command("Alice", "achamount 1");
        server.chat("Alice", "Champion");
        server.chat("Alice", "say gg");
        command("Alice", "achsave");
        join("Bob");
        command("Bob", "join a1");
        ItemStack locked = menuItem("Bob");
        // Before it is earned, the item has a red name and durability 14, and clicking it is
        // cancelled; the final check expects 5 once it is earned.
        assertEquals("§cFirst Blood", locked.getItemMeta().getDisplayName());
        assertEquals(14, locked.getDurability());
        assertTrue(clickCancelled("Bob", 0));
        play("a1", "Carol");
        // Five shots finish Carol in the lives arena. 240 ticks later Bob holds oitc.ach.1 and has
        // been told of both achievements, and Carol of none.
        for (int i = 0; i < 5; i++) server.shoot("Bob", "Carol");
        server.tick(240);
        assertTrue(server.player("Bob").hasPermission("oitc.ach.1"));
        assertTrue(said("Bob").contains("ACHIEVEMENT GET!"));
        assertTrue(said("Bob").contains("Champion"));
        assertFalse(said("Carol").contains("ACHIEVEMENT GET!"));
        command("Bob", "join a1");
        assertEquals(5, menuItem("Bob").getDurability());
    }
}
