/*
 * Second stage of achievement setup. For an admin whose setup is at step 1, it reads the first
 * argument as the target amount, stores it, advances to step 2 and prompts for the name to be
 * typed in chat. Calls at any other step, or without a setup in progress, do nothing.
 */
package rensabex.OITC.Achievements.commands;

import rensabex.OITC.Achievements.AchievementSetup;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This is a sub-command of /oitc ach... which set the amount of an achievement.
 */
public class AchAmountCommand extends CommandAbstract {
    public AchAmountCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player) sender;
        if (player.hasPermission("oitc.admin")) {
            if (plugin.getAchievementSetup().containsKey(player.getUniqueId())) {
                try {
                    AchievementSetup setup = plugin.getAchievementSetup().get(player.getUniqueId());
                    if (setup.getStep() == 1) {
                        // The amount is set before addStep, so a non-numeric argument throws here
                        // and leaves the step at 1 for a retry; for example, "/oitc achamount 10"
                        // stores 10 and moves the step to 2.
                        setup.setAmount(Integer.parseInt(args[0]));
                        setup.addStep();
                        // Fifty blank lines push earlier chat out of view before the prompt.
                        for (byte i = 0; i < 50; i++) player.sendMessage("");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Achievement amount has been set successfully.");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Now you have to set the achievement");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7name, write the name of the achievement");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7in the chat.");
                    }
                } catch (Exception e) {
                    // Any exception in the block, not only a failed parse, produces this message.
                    player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Use a number for the amount!");
                }
            }
        }
    }

    @Override
    public String correctArg() {
        return "/oitc achamount";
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
