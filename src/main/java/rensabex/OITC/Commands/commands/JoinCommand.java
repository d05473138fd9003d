/*
 * Adds the sender to the arena named by the single argument. When no arena has that name, it sends
 * the configured not-exists message with & codes turned into §.
 */
package rensabex.OITC.Commands.commands;

import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Arena.ArenaManager;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;
import rensabex.OITC.Utils.Messages;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class JoinCommand extends CommandAbstract {

    public JoinCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player)sender;
        if (ArenaManager.getArenaByString(args[0]) == null) {
            String message = StringUtils.replace(Messages.PREFIX.getMessage() + Messages.ARENA_NOTEXISTS.getMessage(),"&","§");
            player.sendMessage(message);
            return;
        } else {
        // Looks the arena up by name a second time and passes the player to addPlayer; this
        // command checks nothing further.
        Arena arena = ArenaManager.getArenaByString(args[0]);
        arena.addPlayer(player);
        }
    }

    @Override
    public String correctArg() {
        return "/oitc join <name>";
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
