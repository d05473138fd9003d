// Stand-in for Bukkit's ConfigurationSerializable: saved in YAML as its map under the "==" class key,
// and read back through the class's static deserialize(Map).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
