/*
 * Reads the first line that the SpigotMC legacy update endpoint returns for the resource id, and
 * compares it with the version in the plugin's description. Any difference, older or newer, counts
 * as an update. The call blocks on the network and passes its exceptions to the caller.
 * getLatestVersion stays null until a check has run.
 */
package rensabex.OITC.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC for the latest version of the plugin's resource.
 */
public class UpdateChecker {

    private JavaPlugin plugin;
    private int resourceId;
    private String latestVersion;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public boolean checkForUpdates() throws Exception {
        URL url = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            latestVersion = reader.readLine();
        }
        return !plugin.getDescription().getVersion().equals(latestVersion);
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
