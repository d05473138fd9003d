/*
 * Finishes an achievement setup once the step counter reaches 3 and at least one reward exists.
 * The achievement is written to the achievement file on an asynchronous task and also added
 * straight to the manager's in-memory list. The player's setup is then discarded. The file keys
 * match those AchievementManager reads at load, so the entry comes back in the same form after a
 * restart.
 */
package rensabex.OITC.Achievements.commands;

import rensabex.OITC.Achievements.AchievementSetup;
import rensabex.OITC.Achievements.Achievements;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This is a sub-command of /oitc ach... which permit to save the existing
 * achievement after all the steps have been completed.
 */
public class AchSaveCommand extends CommandAbstract {
    public AchSaveCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player) sender;
        if (player.hasPermission("oitc.admin")) {
            if (plugin.getAchievementSetup().containsKey(player.getUniqueId())) {
                AchievementSetup setup = plugin.getAchievementSetup().get(player.getUniqueId());
                // Calls at any earlier step are ignored without a message.
                if (setup.getStep() == 3) {
                    if (!setup.getRewards().isEmpty()) {

                        // The task captures the setup object itself, so removing it from the map
                        // below does not change what gets written.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                plugin.getAchievementFile().getConfig().set("Achievements." + setup.getId() + ".Name", setup.getName());
                                // The permission node is derived from the ID rather than entered
                                // by the admin; ID 5 gives "oitc.ach.5".
                                plugin.getAchievementFile().getConfig().set("Achievements." + setup.getId() + ".Permission", "oitc.ach." + setup.getId());
                                plugin.getAchievementFile().getConfig().set("Achievements." + setup.getId() + ".Amount", setup.getAmount());
                                // Stored as the enum constant's name so that
                                // AchievementType.valueOf can parse it back on load.
                                plugin.getAchievementFile().getConfig().set("Achievements." + setup.getId() + ".Type", setup.getType().toString());
                                plugin.getAchievementFile().getConfig().set("Achievements." + setup.getId() + ".Rewards", setup.getRewards());
                                // New achievements get fixed placeholder lore, and the same text
                                // is used for the in-memory copy below so both agree until the
                                // file is edited.
                                plugin.getAchievementFile().getConfig().set("Achievements." + setup.getId() + ".Unlocked_lore", new String[]{"&ahey", "&atest", "&ca default unlocked lore"});
                                plugin.getAchievementFile().getConfig().set("Achievements." + setup.getId() + ".Locked_lore", new String[]{"&ahey", "&atest", "&ba default locked lore"});
                                plugin.getAchievementFile().save();
                            }
                        }.runTaskAsynchronously(plugin);

                        // Adding to the live list makes the achievement available at once, and
                        // makes the create command reject its ID, without reloading the file.
                        plugin.getAchievementManager().getAchievementsList().add(new Achievements(setup.getId(), setup.getName(), setup.getAmount(),
                                "oitc.ach." + setup.getId(), setup.getRewards(), Arrays.asList("&ahey", "&atest", "&ca default unlocked lore")
                                , Arrays.asList("&ahey", "&atest", "&ba default locked lore"), setup.getType()));

                        // Removing the setup lets the player start another one with the create
                        // command.
                        plugin.getAchievementSetup().remove(player.getUniqueId());
                        for (byte i = 0; i < 50; i++) player.sendMessage("");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Achievement has been added successfully.");
                    } else {
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7You can't save this achievement because");
                        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7you have not added any rewards!");
                    }
                }
            }
        }
    }

    @Override
    public String correctArg() {
        return "/oitc achsave";
    }

    @Override
    public boolean onlyPlayer() {
        return false;
    }

    @Override
    public int requiredArg() {
        return 0;
    }
}
