// Stand-in for Bukkit's YamlConfiguration, on snakeyaml: sections become maps, ConfigurationSerializable
// objects maps under their "==" class key; with copyDefaults a saved file includes the defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) return new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            // A load failure throws IllegalStateException here, whereas Bukkit's loadConfiguration
            // logs the error and returns the configuration it has.
            throw new IllegalStateException("Cannot load " + file, e);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        Object data = new Yaml().load(reader);
        if (data instanceof Map) read(config, (Map<?, ?>) data);
        return config;
    }

    private static void read(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map && ((Map<?, ?>) value).containsKey("==")) {
                try {
                    // Only a public static deserialize(Map) on the class named in full under "=="
                    // is tried; Bukkit's ConfigurationSerialization also accepts registered
                    // aliases, a valueOf(Map) method or a constructor taking a Map.
                    value = Class.forName((String) ((Map<?, ?>) value).get("==")).getMethod("deserialize", Map.class).invoke(null, value);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            } else if (value instanceof Map) {
                ConfigurationSection child = new ConfigurationSection();
                read(child, (Map<?, ?>) value);
                value = child;
            }
            section.set(String.valueOf(entry.getKey()), value);
        }
    }

    @Override
    public void save(File file) throws IOException {
        Map<String, Object> values = defaults != null && options().copyDefaults() ? plain(defaults) : new LinkedHashMap<>();
        merge(values, plain(this));
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml(options).dump(values).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> plain(ConfigurationSection section) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            if (value instanceof ConfigurationSection) {
                value = plain((ConfigurationSection) value);
            } else if (value instanceof ConfigurationSerializable) {
                Map<String, Object> serialized = new LinkedHashMap<>();
                serialized.put("==", value.getClass().getName());
                serialized.putAll(((ConfigurationSerializable) value).serialize());
                value = serialized;
            }
            map.put(key, value);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> {
            Object old = into.get(key);
            if (old instanceof Map && value instanceof Map) merge((Map<String, Object>) old, (Map<String, Object>) value);
            else into.put(key, value);
        });
    }
}
