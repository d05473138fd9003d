/*
 * Handles the first step of arena setup. For an admin whose setup is still at step 0, it stores
 * their current location as the lobby, advances the step and tells them which command comes next.
 * The arena type decides the route: a LIVES arena goes on to the spectator step, while a KILLTOWIN
 * arena skips it.
 */
package rensabex.OITC.Commands.commands;

import rensabex.OITC.Arena.ArenaSetup;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetLobbyCommand extends CommandAbstract{

    public SetLobbyCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player) sender;
        if(player.hasPermission("oitc.admin")){
            if(plugin.getSetup().containsKey(player.getUniqueId())){
                ArenaSetup setup = plugin.getSetup().get(player.getUniqueId());
                // At any other step the setup is left untouched and nothing is sent, so repeating
                // the command after the lobby is set has no effect.
                if(setup.getStep() == 0){
                    switch (setup.getType()){
                        case LIVES:
                            for (byte b = 0; b < 50; b++) {
                                player.sendMessage("");
                            }
                            setup.addStep();
                            setup.setLobby(player.getLocation());
                            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Lobby location has been set succesfully.");
                            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Now you have to set the spectator location");
                            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7use §c/oitc setspectator§7.");
                            break;
                        case KILLTOWIN:
                            for (byte b = 0; b < 50; b++) {
                                player.sendMessage("");
                            }
                            // Two steps move a KILLTOWIN setup from 0 to 2, past the step 1 that
                            // SetSpectatorCommand requires, so no spectator location is set for
                            // this type by these commands.
                            setup.addStep();
                            setup.addStep();
                            setup.setLobby(player.getLocation());
                            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Lobby location has been set succesfully.");
                            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7Now you have to add player spawn locations");
                            player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7use §c/oitc addspawn§7.");
                            break;
                        // Other types neither advance the step nor store the lobby, so they cannot
                        // leave step 0 through this command.
                        default:
                            break;
                    }
                }
            } else {
                player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cYou are not doing an arena!");
            }
        }
    }

    @Override
    public String correctArg() {
        return "/oitc setlobby";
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
