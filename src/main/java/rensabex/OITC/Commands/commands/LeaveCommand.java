/*
 * Handles the leave subcommand: it looks up the arena whose member list holds the sender's UUID
 * and hands the player to that arena's removePlayer. A sender in no arena only gets an error line.
 */
package rensabex.OITC.Commands.commands;

import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Arena.ArenaManager;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeaveCommand extends CommandAbstract {

    public LeaveCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player)sender;
        Arena arena = ArenaManager.getPlayer(player);
        if (arena == null) {
            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cYou are not in an arena!");
            return;
        }
        arena.removePlayer(player);
    }

    @Override
    public String correctArg() {
        return "/oitc leave";
    }

    @Override
    public boolean onlyPlayer() {
        // Declares the command for players only; the cast in executeCommand depends on that.
        return true;
    }

    @Override
    public int requiredArg() {
        return 0;
    }
}
