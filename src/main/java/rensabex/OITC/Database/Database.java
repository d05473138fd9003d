/*
 * Abstract base for the plugin's player-stat store. Subclasses open their backend in load, create
 * the table, and read or increment a named stat per player.
 */
package rensabex.OITC.Database;

import rensabex.OITC.Main;

import java.sql.SQLException;

import org.bukkit.entity.Player;

public abstract class Database {

    protected Main plugin;

    protected Database(Main plugin){
        this.plugin = plugin;
    }

    public abstract void load();
    public abstract void setupTables();
    public abstract int getStat(Player player, String statName);
    public abstract void addStat(Player player, String statName);
    public abstract void close() throws SQLException;

}
