/*
 * Base type for every /oitc subcommand; the dispatcher checks requiredArg and onlyPlayer and shows
 * correctArg on a mismatch before it calls executeCommand.
 */
package rensabex.OITC.Commands;

import rensabex.OITC.Main;

import org.bukkit.command.CommandSender;

public abstract class CommandAbstract {

    protected Main plugin;

    public CommandAbstract(Main plugin) {
        this.plugin = plugin;
    }
    public abstract void executeCommand(String[] args, CommandSender sender);

    public abstract String correctArg();

    public abstract boolean onlyPlayer();

    public abstract int requiredArg();
}
