// Stand-in for the Paper API: a plug-in with its plugin.yml, commands and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private final Map<String, Command> commands = new HashMap<>();
    private String name;
    private File configFile;
    private URL defaultConfig;
    private ConfigurationSection config;
    private boolean enabled;

    public static JavaPlugin load(File file) throws Exception {
        final URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()},
                JavaPlugin.class.getClassLoader());
        final Map<String, Object> description;
        // findResource, as the parent loader's plugin.yml would come first.
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        final JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.name = (String) description.get("name");
        plugin.configFile = new File(file.getAbsoluteFile().getParentFile(), plugin.name + "/config.yml");
        plugin.defaultConfig = loader.findResource("config.yml");
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of())).forEach(
                (label, properties) -> plugin.commands.put(label, new Command(properties.get("usage"))));
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream in = defaultConfig.openStream()) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Sets no defaults from the jar's config.yml, so a missing key gives the caller's fallback;
     * Bukkit's reloadConfig uses the jar's file as defaults.
     */
    public void reloadConfig() {
        try {
            // Malformed YAML throws here, while Bukkit logs the error and loads an empty
            // configuration.
            final Map<?, ?> values = configFile.exists()
                    ? new Yaml().load(Files.readString(configFile.toPath())) : null;
            config = new ConfigurationSection(values == null ? Map.of() : values);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
