/*
 * First stage of achievement setup. For an admin whose setup is at step 0, it parses the first
 * argument as an AchievementType, stores it, advances to step 1 and prompts for the amount. An
 * unrecognised type leaves the step unchanged and lists the valid names.
 */
package rensabex.OITC.Achievements.commands;

import rensabex.OITC.Achievements.AchievementSetup;
import rensabex.OITC.Achievements.AchievementType;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This is a sub-command of /oitc ach... which set the achievement type.
 */
public class AchTypeCommand extends CommandAbstract {
    public AchTypeCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player) sender;
        if (player.hasPermission("oitc.admin")) {
            if (plugin.getAchievementSetup().containsKey(player.getUniqueId())) {
                AchievementSetup setup = plugin.getAchievementSetup().get(player.getUniqueId());
                if (setup.getStep() == 0) {
                    try {
                        // The chat is cleared before parsing, so it is cleared even when the type
                        // turns out to be invalid.
                        for (byte i = 0; i < 50; i++) player.sendMessage("");
                        // Uppercasing lets "kills" or "Kills" match KILLS; any other text makes
                        // valueOf throw IllegalArgumentException.
                        AchievementType type = AchievementType.valueOf(args[0].toUpperCase());
                        setup.setType(type);
                        // Reached only after a successful parse, so a bad type keeps the step at 0
                        // and the command can simply be repeated.
                        setup.addStep();
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Achievement type has been set successfully.");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Now you have to set the achievement amount");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7for the players to exceed to get the");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7achievement, use §e/oitc achamount <amount>§7.");
                    } catch (IllegalArgumentException e) {
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Achievement types: §6KILLS§7, §6DEATHS§7, §6ARROWHIT§7, §6ARROWFIRED");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7§6WINS§7, §6PLAYED");
                    }
                }
            }
        }
    }

    @Override
    public String correctArg() {
        return "/oitc achtype";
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
