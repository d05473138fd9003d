/*
 * Adds the admin's current location as a spawn to the arena they are setting up, once that setup
 * has reached step 2. A sender without oitc.admin, or with no setup in progress, gets no reply.
 */
package rensabex.OITC.Commands.commands;

import rensabex.OITC.Arena.ArenaSetup;
import rensabex.OITC.Commands.CommandAbstract;
import rensabex.OITC.Main;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AddSpawnCommand extends CommandAbstract {

 public AddSpawnCommand(Main plugin) {
  super(plugin);
 }

 @Override
 public void executeCommand(String[] args, CommandSender sender) {
  Player player = (Player)sender;
  if (!player.hasPermission("oitc.admin")) {
   return;
  } if (!plugin.getSetup().containsKey(player.getUniqueId())) {
   return;
  } ArenaSetup setup = plugin.getSetup().get(player.getUniqueId());
  // Spawns are accepted only at step 2 and only while fewer than max exist. With a max of 4, the
  // fifth call falls through to the branch below.
  if (setup.getStep() == 2 && setup.getSpawns().size() < setup.getMax()) {
   // Fifty empty lines push earlier chat out of view before the reply.
   for (byte b = 0; b < 50; b++) {
    player.sendMessage("");
   } setup.addSpawn(player.getLocation());
   player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7The spawn has been added succesfully" + " §e(§6" + setup.getSpawns().size() + "/" + setup.getMax() + "§e)");
  } else if (setup.getStep() >= 2) {
   for (byte b = 0; b < 50; b++) {
    player.sendMessage("");
   } setup.addStep();
   player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7You have reached the maximum player spawns");
   player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §7You have to save the arena, use");
   player.sendMessage("§8§l▐ §6§lOITC §8§l▐ §c/oitc save §7to save the arena.");
  }
 }
 @Override
 public String correctArg() {
  return "/oitc addspawn";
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
