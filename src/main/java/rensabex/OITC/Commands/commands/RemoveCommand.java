/*
 * Deletes an arena for an admin: its Arena.<name> section in the arena file is set to null, and
 * the arena is dropped from ArenaManager's list. An unknown name gets an error message, and
 * non-admins get no reply.
 */
package rensabex.OITC.Commands.commands;

import rensabex.OITC.Arena.ArenaManager;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RemoveCommand extends CommandAbstract {
    public RemoveCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player)sender;
        if (!player.hasPermission("oitc.admin")) {
            return;
        }
        if (ArenaManager.getArenaByString(args[0]) == null) {
            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cArena " + args[0] + " does not exist!");
            return;
        }
        // Setting the path to null removes that section from the config. The write and save run on
        // an async task, so they can finish after the in-memory removal below.
        new BukkitRunnable() {
            public void run() {
                plugin.getArenaFile().getConfig().set("Arena." + args[0], null);
                plugin.getArenaFile().save();
            }
        }.runTaskAsynchronously(plugin);
        for (byte b = 0; b < 50; b++) {
        player.sendMessage("");
     } player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7The arena has been removed successfully.");

        // Looks the arena up by name again and removes it from the list that getArenas returns.
        ArenaManager.getArenas().remove(ArenaManager.getArenaByString(args[0]));
    }

    @Override
    public String correctArg() {
        return "/oitc remove <name>";
    }

    @Override
    public boolean onlyPlayer() {
        return true;
    }

    @Override
    public int requiredArg() {
        return 1;
    }
}
