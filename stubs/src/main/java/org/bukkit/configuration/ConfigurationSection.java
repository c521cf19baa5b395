// Stand-in for the Paper API: a section of a YAML file, read with dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public record ConfigurationSection(Map<?, ?> values) {

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    // Deep listing is not supported.
    public Set<String> getKeys(boolean deep) {
        return values.keySet().stream().map(String::valueOf).collect(Collectors.toSet());
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection(map) : null;
    }

    public List<String> getStringList(String path) {
        // Turns every entry into text, maps and nulls too; Bukkit's skips entries that are not
        // strings or primitive wrappers.
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public String getString(String path, String def) {
        final Object value = get(path);
        return value == null ? def : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }
}
