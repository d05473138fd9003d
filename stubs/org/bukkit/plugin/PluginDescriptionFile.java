// Stand-in for Bukkit's PluginDescriptionFile: plugin.yml's name, version, main class and commands.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) { yaml = new Yaml().load(stream); }

    /**
     * A missing key gives the text null here, while Bukkit rejects such a file when loading it.
     */
    public String getName() { return String.valueOf(yaml.get("name")); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return String.valueOf(yaml.get("main")); }

    @SuppressWarnings("unchecked")
    public Set<String> getCommands() {
        Map<String, Object> commands = (Map<String, Object>) yaml.get("commands");
        return commands == null ? Collections.emptySet() : commands.keySet();
    }
}
