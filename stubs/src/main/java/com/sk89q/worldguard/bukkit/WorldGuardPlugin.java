// Stand-in for WorldGuard: the plug-in named "WorldGuard".
package com.sk89q.worldguard.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class WorldGuardPlugin extends JavaPlugin {

    @Override
    public String getName() {
        return "WorldGuard";
    }

    /**
     * Null before enablePlugin, unlike WorldGuard's.
     */
    public static WorldGuardPlugin inst() {
        return (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
    }
}
