/*
 * Stores per-player stats in a local SQLite file through one shared Connection. load creates
 * database.db in the plugin's data folder if needed, opens the connection and creates the table
 * synchronously. getStat reads on the caller's thread, while addStat queues its insert and
 * increment on an async task using the same connection.
 */
package rensabex.OITC.Database;

import rensabex.OITC.Main;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SQLiteDatabase extends Database{

    Connection connection = null;

    public SQLiteDatabase(Main plugin) {
        super(plugin);
        load();
    }

    @Override
    public void load() {
        try {
            File file = new File(plugin.getDataFolder(), "database.db");
            if(!file.exists()){
                file.createNewFile();
            }
            // Loading the class registers the SQLite JDBC driver before DriverManager is asked for
            // a jdbc:sqlite URL.
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + file);
            setupTables();
        } catch (ClassNotFoundException | IOException | SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    @Override
    public void setupTables() {
        try {
            Statement statement = connection.createStatement();
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS `OITC` (`uuid` varchar(36) NOT NULL, `username` varchar(16) NOT NULL, `wins` int(16) NOT NULL, `played` int(16) NOT NULL, `kills` int(16) NOT NULL, `deaths` int(16) NOT NULL, `arrowhit` int(16) NOT NULL, `arrowfired` int(16) NOT NULL, PRIMARY KEY (`uuid`));");
            statement.executeQuery("SELECT 1 FROM `OITC`");
            statement.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    @Override
    public int getStat(Player player, String statName) {
        // Closing the statement at the end of the try also closes the ResultSet it produced.
        try (Statement statement = connection.createStatement()) {
            int value = 0;
            statement.executeQuery("SELECT 1 FROM `OITC`");
            ResultSet result = statement.executeQuery("SELECT * FROM `OITC` WHERE `uuid`='" + player.getUniqueId().toString() + "'");
            // uuid is the primary key, so at most one row matches, and a player with no row reads
            // 0. statName is lowercased to pick the column.
            while (result.next()) {
                value = result.getInt(statName.toLowerCase());
            }
            return value;
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return 0;
        }
    }

    @Override
    public void addStat(final Player player, final String statName) {
        new BukkitRunnable(){

            @Override
            public void run() {
                try (Statement statement = connection.createStatement()) {
                    statement.executeQuery("SELECT 1 FROM `OITC`");
                    // INSERT OR IGNORE is SQLite's form of MySQL's INSERT IGNORE. It creates a
                    // zero row for a new player and leaves an existing one, so the UPDATE always
                    // finds a row to raise by 1.
                    statement.executeUpdate("INSERT OR IGNORE INTO `OITC` VALUES ('" + player.getUniqueId().toString() + "', '" + player.getName() + "', 0, 0, 0, 0, 0, 0);");
                    statement.executeUpdate("UPDATE `OITC` SET `" + statName.toLowerCase() + "` = `" + statName.toLowerCase() + "` + 1 WHERE `uuid` ='" + player.getUniqueId().toString() + "';");
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                }
            }
        }.runTaskAsynchronously(plugin);
    }

    @Override
    public void close() throws SQLException {
        // Guarded because load leaves connection null if opening failed.
        if(connection != null){
            connection.close();
        }
    }
}
