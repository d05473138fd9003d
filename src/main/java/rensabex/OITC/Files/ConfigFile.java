/*
 * Edits stay in the in-memory YamlConfiguration until save writes the whole config back to the
 * same file. A failed write only prints its stack trace, so the caller gets no error.
 */
package rensabex.OITC.Files;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file of the plugin, loaded when created.
 */
public class ConfigFile {

    private File file;
    private YamlConfiguration config;

    public ConfigFile(File file) {
        this.file = file;
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
