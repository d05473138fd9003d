/*
 * Finishes an arena that an admin has been building step by step. Once the player's in-progress
 * setup has reached step 3, it writes the arena's settings, lobby, spectator and spawn locations
 * into the arena file on an async task. It then builds a live Arena from the same setup, adds it
 * to ArenaManager and drops the setup from the plugin's per-player map. The setup is looked up by
 * the player's UUID, the same key the other setup commands use, so they must have advanced its
 * step first.
 */
package rensabex.OITC.Commands.commands;

import rensabex.OITC.Arena.Arena;
import rensabex.OITC.Arena.ArenaManager;
import rensabex.OITC.Arena.ArenaSetup;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SaveCommand extends CommandAbstract{

    public SaveCommand(Main plugin) {
        super(plugin);
    }

    @Override
    public void executeCommand(String[] args, CommandSender sender) {
        Player player = (Player) sender;
        if(player.hasPermission("oitc.admin")){
            if(plugin.getSetup().containsKey(player.getUniqueId())){
                ArenaSetup setup = plugin.getSetup().get(player.getUniqueId());
                // Below step 3 the command does nothing and sends no message. SetLobbyCommand and
                // SetSpectatorCommand bring both LIVES and KILLTOWIN setups only as far as 2, so
                // at least one more step is needed before saving.
                if(setup.getStep() >= 3){
                    // The runnable captures setup itself, so removing it from the setup map at the
                    // end of this method does not affect the write. The timers and per-type values
                    // are fixed numbers, not taken from the setup.
                    new BukkitRunnable(){
                        @Override
                        public void run() {
                            plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".Min", setup.getMin());
                            plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".Max", setup.getMax());
                            plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".RestartTimer", 10);
                            plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".LobbyTimer", 10);
                            plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".WarmupTimer", 7);
                            plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".GameTimer", 300);
                            plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".Type", setup.getType().toString());
                            switch (setup.getType()){
                                case LIVES:
                                    plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".Lives", 5);
                                    break;
                                case KILLTOWIN:
                                    plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".KillsToWin", 20);
                                    break;
                                default:
                                    break;
                            }
                            plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".Lobby", setup.getLobby());
                            plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".Spectator", setup.getSpectator());
                            // Spawns are stored under their list index, so three spawns become
                            // Spawn.0, Spawn.1 and Spawn.2; with an empty list no Spawn entries
                            // are written.
                            for(int i = 0; i < setup.getSpawns().size(); i++){
                                Location location = setup.getSpawns().get(i);
                                plugin.getArenaFile().getConfig().set("Arena." + setup.getName() + ".Spawn." + i, location);
                            }
                            plugin.getArenaFile().save();
                        }
                    }.runTaskAsynchronously(plugin);
                    // Only LIVES and KILLTOWIN register an Arena. For any other type the config is
                    // still written and the setup still removed, but nothing is added to
                    // ArenaManager. The two calls differ only in the pair 5, 0 versus 0, 20, the
                    // same numbers saved as Lives and KillsToWin above.
                    switch (setup.getType()){
                        case LIVES:
                            ArenaManager.getArenas().add(new Arena(plugin, setup.getName(), setup.getMin(), setup.getMax(), 300, 5, 10, setup.getLobby(), setup.getSpectator(), setup.getSpawns(), setup.getType(), 5, 0, 10));
                            break;
                        case KILLTOWIN:
                            ArenaManager.getArenas().add(new Arena(plugin, setup.getName(), setup.getMin(), setup.getMax(), 300, 5, 10, setup.getLobby(), setup.getSpectator(), setup.getSpawns(), setup.getType(), 0, 20, 10));
                            break;
                        default:
                            break;
                    }
                    // Fifty blank lines push earlier chat out of view before the confirmation.
                    for (byte b = 0; b < 50; b++) {
                        player.sendMessage("");
                    }
                    player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7The arena has been created successfully");
                    player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7You could join the arena by using");
                    player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §c/oitc join " + setup.getName() + " §7to join the arena.");
                    // Removing the entry ends the session, so a second save finds no setup and
                    // gets the not-doing-an-arena message.
                    plugin.getSetup().remove(player.getUniqueId());
                }
            } else {
                player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cYou are not doing an arena!");
            }
        }
    }

    @Override
    public String correctArg() {
        return "/oitc save";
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
