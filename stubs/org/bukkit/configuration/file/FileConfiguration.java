// Stand-in for Bukkit's FileConfiguration: a configuration with defaults, saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    protected ConfigurationSection defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() { return options; }

    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new ConfigurationSection();
        defaults.set(path, value);
    }

    /**
     * Unlike Bukkit, which rejects null defaults, this accepts null, and get then has no fallback.
     */
    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public abstract void save(File file) throws IOException;
}
