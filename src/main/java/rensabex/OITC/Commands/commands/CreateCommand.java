/*
 * Starts an arena setup for an admin. It checks that a main lobby exists, that the admin has no
 * unfinished setup, and that no arena already uses the name. It then validates min and max as
 * integers and the type as lives or killtowin, and stores a new ArenaSetup under the player's
 * UUID, where later setup commands look it up. The dispatcher guarantees exactly four arguments,
 * so args[0] through args[3] are always present.
 */
package rensabex.OITC.Commands.commands;

import rensabex.OITC.Arena.ArenaManager;
import rensabex.OITC.Arena.ArenaSetup;
import rensabex.OITC.Arena.ArenaType;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreateCommand extends CommandAbstract {

    public CreateCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player) sender;
        if (!player.hasPermission("oitc.admin")) {
            return;
        } else {
            // Refused while plugin.getLobby() is null, so /oitc setmainlobby has to be used before
            // any arena can be created.
            if (plugin.getLobby() == null) {
                for (int i = 0; i < 50; i++) {
                    player.sendMessage("");
                }
                player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7You have to set the main lobby");
                player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7before creating an arena, use");
                player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7write §e/oitc setmainlobby");
                return;
            } else if (plugin.getSetup().containsKey(player.getUniqueId())) {
                player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cYou have to finish the setup first.");
                return;
            } else if (ArenaManager.getArenaByString(args[0]) != null) {
                player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cArena " + args[0] + " already created!");
                return;
            } else {
                // This parse only validates; the values are parsed again when the ArenaSetup is
                // built. Input that is not an int, such as ten or a number past the int range,
                // ends the command.
                try {
                    Integer.parseInt(args[1]);
                } catch (Exception e) {
                    player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cUse a number!");
                    return;
                }

                try {
                    Integer.parseInt(args[2]);
                } catch (Exception e) {
                    player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cUse a number!");
                    return;
                }
                // Compared case-insensitively, so KillToWin passes and toUpperCase below turns it
                // into KILLTOWIN; any other word is refused before valueOf could throw.
                if (!args[3].equalsIgnoreCase("lives") && !args[3].equalsIgnoreCase("killtowin")) {
                    player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cUnknown arena type!, Available types: §6Lives, KillToWin");
                    return;
                }
                ArenaType type = ArenaType.valueOf(args[3].toUpperCase());
                // The braces after this put are a plain block with no condition, so the
                // confirmation runs every time the setup is stored.
                plugin.getSetup().put(player.getUniqueId(), new ArenaSetup(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), type)); {
                    for (int i = 0; i < 50; i++) {
                        player.sendMessage("");
                    } player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7An arena " + args[0] + " §7has been created");
                    player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7and is ready to setup! To set lobby location");
                    player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7write §e/oitc setlobby §7to set the lobby location.");
                    return;
                }
            }
        }
    }

    @Override
    public String correctArg() {
        return "/oitc create <name> <min> <max> <type>";
    }

    @Override
    public boolean onlyPlayer() {
        return true;
    }

    @Override
    public int requiredArg() {
        return 4;
    }
}
