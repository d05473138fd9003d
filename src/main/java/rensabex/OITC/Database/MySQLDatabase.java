/*
 * Stores per-player stats in a MySQL table through a HikariCP connection pool. The constructor
 * reads the connection settings from the plugin config and calls load. load configures the pool
 * and then calls setupTables, which creates the OITC table on an async task. getStat and addStat
 * each borrow a pooled connection and run on the caller's thread.
 */
package rensabex.OITC.Database;

import com.zaxxer.hikari.HikariDataSource;

import rensabex.OITC.Main;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class MySQLDatabase extends Database{

    private HikariDataSource hikari;

    String address;
    String name;
    String username;
    String password;
    int port;

    public MySQLDatabase(Main plugin){
        super(plugin);
        address = plugin.getConfig().getString("MySQL.Address");
        name = plugin.getConfig().getString("MySQL.Name");
        username = plugin.getConfig().getString("MySQL.Username");
        password = plugin.getConfig().getString("MySQL.Password");
        port = plugin.getConfig().getInt("MySQL.port");
        load();
    }

    @Override
    public void load() {
        hikari = new HikariDataSource();
        hikari.setDataSourceClassName("com.mysql.jdbc.jdbc2.optional.MysqlDataSource");
        hikari.addDataSourceProperty("serverName", address);
        hikari.addDataSourceProperty("port", port);
        hikari.addDataSourceProperty("databaseName" , name);
        hikari.addDataSourceProperty("user", username);
        hikari.addDataSourceProperty("password", password);
        hikari.setConnectionTestQuery("SELECT 1");
        hikari.setLeakDetectionThreshold(TimeUnit.SECONDS.toMillis(10));
        // Pool size scales with CPU cores. Four cores give a maximum of 9 connections and 9
        // minimum idle; eight cores give 17, with the idle floor capped at 10.
        hikari.setMaximumPoolSize(Runtime.getRuntime().availableProcessors() * 2 + 1);
        hikari.setConnectionTimeout(TimeUnit.SECONDS.toMillis(10));
        hikari.setMinimumIdle(Math.min(Runtime.getRuntime().availableProcessors() * 2 + 1, 10));
        hikari.setMaxLifetime(TimeUnit.MINUTES.toMillis(30));
        setupTables();
    }

    @Override
    public void setupTables() {
        // Until this task finishes the table may not exist yet, and a getStat call in that window
        // returns 0 through its catch.
        new BukkitRunnable(){
            @Override
            public void run() {
                // closing the connection returns it to the pool
                try (Connection connection = hikari.getConnection()) {
                    Statement statement = connection.createStatement();
                    statement.executeUpdate("CREATE TABLE IF NOT EXISTS `OITC` (`uuid` varchar(36) NOT NULL, `username` varchar(16) NOT NULL, `wins` int(16) NOT NULL, `played` int(16) NOT NULL, `kills` int(16) NOT NULL, `deaths` int(16) NOT NULL, `arrowhit` int(16) NOT NULL, `arrowfired` int(16) NOT NULL, PRIMARY KEY (`uuid`));");
                    statement.close();
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                }
            }
        }.runTaskAsynchronously(plugin);
    }

    @Override
    public int getStat(Player player, String statName) {
        try (Connection connection = hikari.getConnection()) {
            Statement statement = connection.createStatement();
            int value = 0;
            // This probe throws SQLException if the table is missing, so the method drops to the
            // catch and returns 0.
            statement.executeQuery("SELECT 1 FROM `OITC`");
            ResultSet result = statement.executeQuery("SELECT * FROM `OITC` WHERE `uuid`='" + player.getUniqueId().toString() + "'");
            // uuid is the primary key, so at most one row matches, and with no row the value stays
            // 0. The column is the stat name lowercased, so Kills reads kills.
            while (result.next()) {
                value = result.getInt(statName.toLowerCase());
            }
            statement.close();
            return value;
        } catch (SQLException | NullPointerException throwables) {
            return 0;
        }
    }

    @Override
    public void addStat(Player player, String statName) {
        try (Connection connection = hikari.getConnection()) {
            Statement statement = connection.createStatement();
            statement.executeQuery("SELECT 1 FROM `OITC`");
            // INSERT IGNORE gives a first-time player a row of zeros and leaves an existing row
            // alone, so the UPDATE below always has a row to increment. The first addStat for
            // kills leaves that player at 1.
            statement.executeUpdate("INSERT IGNORE INTO `OITC` VALUES ('" + player.getUniqueId().toString() + "', '" + player.getName() + "', 0, 0, 0, 0, 0, 0);");
            statement.executeUpdate("UPDATE `OITC` SET `" + statName.toLowerCase() + "` = `" + statName.toLowerCase() + "` + 1 WHERE `uuid` ='" + player.getUniqueId().toString() + "';");
            statement.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    @Override
    public void close() {
        // Guarded so that close does nothing when the pool field was never set.
        if(hikari != null){
            hikari.close();
        }
    }
}
