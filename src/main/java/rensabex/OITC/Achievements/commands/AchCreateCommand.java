/*
 * Starts a new achievement setup. An admin with no setup in progress gives a numeric ID, and if no
 * loaded achievement has it, an AchievementSetup at step 0 is stored under the player's UUID in
 * the plugin's setup map. The type, amount and save commands then read it from there. Each player
 * can have only one setup at a time.
 */
package rensabex.OITC.Achievements.commands;

import rensabex.OITC.Achievements.AchievementSetup;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This is a sub-command of /oitc ach... which let the admins setup properly
 * a new achievement.
 */
public class AchCreateCommand extends CommandAbstract {
    public AchCreateCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player) sender;
        if (player.hasPermission("oitc.admin")) {
            if (!plugin.getAchievementSetup().containsKey(player.getUniqueId())) {
                try {
                    // The ID is checked only against achievements already in the manager's list;
                    // for example, "/oitc achcreate 5" is refused if ID 5 was loaded or saved
                    // earlier.
                    if (plugin.getAchievementManager().getAchievement(Integer.parseInt(args[0])) == null) {

                        for (byte i = 0; i < 50; i++) player.sendMessage("");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7An achievement §7has been created");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7and is ready to setup! To set the achievement");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7type, use §e/oitc achtype <type>.");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Achievement types: §6KILLS§7, §6DEATHS§7, §6ARROWHIT§7, §6ARROWFIRED§7, §6WINS§7, §6PLAYED");
                        // Parsing again here cannot fail, since the same argument already parsed
                        // above.
                        plugin.getAchievementSetup().put(player.getUniqueId(), new AchievementSetup(Integer.parseInt(args[0])));

                    } else player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7This achievement already exists");

                } catch (NumberFormatException e) {
                    // A non-numeric ID such as "five" ends here before anything is stored.
                    player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Use a number for the ID!");
                }
            } else {
                player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cYou are already doing an achievement");
            }
        }
    }

    @Override
    public String correctArg() {
        return "/oitc achcreate <id>";
    }

    @Override
    public boolean onlyPlayer() {
        return false;
    }

    @Override
    public int requiredArg() {
        return 1;
    }
}
