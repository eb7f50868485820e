/* Stand-in for the Bukkit 1.8.8 API and a Minecraft server, written from CustomAura's calls; not Bukkit's code. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Top-level YAML keys of a file, read over those of its defaults. */
public class FileConfiguration {

	private final Map<String, Object> values = new HashMap<>();

	public FileConfiguration(File file, InputStream defaults) throws IOException {
		values.putAll(new Yaml().<Map<String, Object>>load(defaults));
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				// An empty file loads as null and putAll throws; Bukkit reads it as no keys.
				values.putAll(new Yaml().<Map<String, Object>>load(in));
			}
		}
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}
}
