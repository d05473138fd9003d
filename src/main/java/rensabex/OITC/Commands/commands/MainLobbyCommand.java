/*
 * Saves an admin's current location under the Lobby key of the arena file. The create command
 * refuses to run while plugin.getLobby() is null. Senders without oitc.admin get no reply.
 */
package rensabex.OITC.Commands.commands;

import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class MainLobbyCommand extends CommandAbstract {

    public MainLobbyCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player)sender;
        if (!player.hasPermission("oitc.admin")) {
            return;
        }
        // The config write and the file save run on an async scheduler task. The success message
        // below is sent without waiting for that task, so it does not show whether the save
        // worked.
        new BukkitRunnable() {
            public void run() {
                plugin.getArenaFile().getConfig().set("Lobby", player.getLocation());
                plugin.getArenaFile().save();
            }
        }.runTaskAsynchronously(plugin);
        for (byte b = 0; b < 50; b++) {
            player.sendMessage("");
        }
        player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Main lobby has been set successfully!");
    }

    @Override
    public String correctArg() {
        return "/oitc setmainlobby";
    }

    @Override
    public boolean onlyPlayer() {
        return true;
    }

    @Override
    public int requiredArg() {
        return 0;
    }
}
