// Stand-in for the Paper API: the server's plug-ins, scheduler and commands.
package org.bukkit;

import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static final PluginManager PLUGIN_MANAGER = new PluginManager();
    private static final BukkitScheduler SCHEDULER = new BukkitScheduler();

    public static PluginManager getPluginManager() {
        return PLUGIN_MANAGER;
    }

    public static BukkitScheduler getScheduler() {
        return SCHEDULER;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        final String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : PLUGIN_MANAGER.getPlugins()) {
            // Matches only the exact first word, with no aliases, case folding or plugin:
            // prefixes, unlike the server.
            if (plugin.isEnabled() && plugin.getCommand(words[0]) != null) {
                return plugin.getCommand(words[0]).execute(sender, words[0],
                        Arrays.copyOfRange(words, 1, words.length));
            }
        }
        return false;
    }
}
