/*
 * Dispatches /oitc to subcommand handlers held in a map keyed by lowercase name. With no arguments
 * it prints one of two help texts, chosen by the oitc.admin permission. Otherwise the first
 * argument picks a handler case-insensitively, the count of remaining arguments must equal that
 * handler's requiredArg exactly, and player-only handlers refuse the console. The handler then
 * receives the arguments without the subcommand name. onCommand returns true on every path, so
 * Bukkit never prints the command's own usage text.
 */
package rensabex.OITC.Commands;

import rensabex.OITC.Achievements.commands.AchAmountCommand;
import rensabex.OITC.Achievements.commands.AchCreateCommand;
import rensabex.OITC.Achievements.commands.AchSaveCommand;
import rensabex.OITC.Achievements.commands.AchTypeCommand;
import rensabex.OITC.Commands.commands.AddSpawnCommand;
import rensabex.OITC.Commands.commands.CreateCommand;
import rensabex.OITC.Commands.commands.JoinCommand;
import rensabex.OITC.Commands.commands.LeaveCommand;
import rensabex.OITC.Commands.commands.MainLobbyCommand;
import rensabex.OITC.Commands.commands.RemoveCommand;
import rensabex.OITC.Commands.commands.SaveCommand;
import rensabex.OITC.Commands.commands.SetLobbyCommand;
import rensabex.OITC.Commands.commands.SetSpectatorCommand;
import rensabex.OITC.Main;
import rensabex.OITC.Utils.Messages;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    /**
     * Keys are lowercase and unique; a second put under an existing key would replace that
     * handler.
     */
    private Map<String, CommandAbstract> commandAbstractMap = new HashMap<>();
    private Main plugin;

    public Commands(Main plugin) {
        this.plugin = plugin;
        commandAbstractMap.put("create", new CreateCommand(plugin));
        commandAbstractMap.put("remove", new RemoveCommand(plugin));
        commandAbstractMap.put("addspawn", new AddSpawnCommand(plugin));
        commandAbstractMap.put("setlobby", new SetLobbyCommand(plugin));
        commandAbstractMap.put("setspectator", new SetSpectatorCommand(plugin));
        commandAbstractMap.put("setmainlobby", new MainLobbyCommand(plugin));
        commandAbstractMap.put("join", new JoinCommand(plugin));
        commandAbstractMap.put("leave", new LeaveCommand(plugin));
        commandAbstractMap.put("save", new SaveCommand(plugin));
        commandAbstractMap.put("achcreate", new AchCreateCommand(plugin));
        commandAbstractMap.put("achsave", new AchSaveCommand(plugin));
        commandAbstractMap.put("achtype", new AchTypeCommand(plugin));
        commandAbstractMap.put("achamount", new AchAmountCommand(plugin));
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // A bare /oitc shows help: senders with oitc.admin get COMMAND_PERMISSIONHELP, everyone
        // else gets COMMAND_HELP.
        if (args.length == 0) {
            if (commandSender.hasPermission("oitc.admin")) {
                for (String line : Messages.COMMAND_PERMISSIONHELP.getStrings()) {
                    // Turns & colour codes in the configured lines into the § section sign the
                    // client renders.
                    String message = StringUtils.replace(line,"&","§");
                    commandSender.sendMessage(message);
                }
                return true;
            } else {
                for (String line : Messages.COMMAND_HELP.getStrings()) {
                    String message = StringUtils.replace(line,"&","§");
                    commandSender.sendMessage(message);
                }
                return true;
            }
        }

        String subCommand = args[0];
        boolean found = false;

        // Linear scan with equalsIgnoreCase, so JOIN and join both match; the break below stops at
        // the first hit.
        for (String cmdAlias : commandAbstractMap.keySet()) {
            if (cmdAlias.equalsIgnoreCase(subCommand)) {

                // Counts only the arguments after the subcommand name: /oitc join arena1 gives
                // args of length 2 and an argsCount of 1, which equals JoinCommand's requiredArg
                // of 1.
                int argsCount = args.length - 1;
                boolean isSenderPlayer = commandSender instanceof Player;
                CommandAbstract cmd = commandAbstractMap.get(cmdAlias);

                // Too many and too few arguments are both refused with the same usage line. Each
                // handler therefore gets exactly requiredArg arguments and can index them without
                // bounds checks.
                if (argsCount > cmd.requiredArg()) {
                    commandSender.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cCorrect usage: §e" + cmd.correctArg());
                    return true;
                } else if (argsCount < cmd.requiredArg()) {
                    commandSender.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cCorrect usage: §e" + cmd.correctArg());
                    return true;
                } else if (!isSenderPlayer && cmd.onlyPlayer()) {
                    commandSender.sendMessage("§cYou need to be a player");
                    return true;
                } else {
                    // Drops args[0], so handlers see their own first argument at index 0.
                    args = move(args);
                    cmd.executeCommand(args, commandSender);
                }
                found = true;
                break;
            }
        }
        // Reached only when no key matched, because each early return above skips it.
        if (!found) {
            commandSender.sendMessage("§8§l▐ §6§lOITC §8§l▐ §cUnknown command");
        }
        return true;
    }

    /**
     * Copies args[1..] into a new array that is one element shorter. It is called only when args
     * has at least one element, so the new length is never negative.
     */
    private String[] move(String[] args) {
        String[] result = new String[args.length -1];
        for (int i = 1; i < args.length; i++) {
            result[i-1] = args[i];
        }
        return result;
    }
}
