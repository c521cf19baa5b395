/*
 * Plugin entry point. It writes the default config and disables itself if WorldGuard is not
 * loaded. Otherwise it builds one WorldGuardHook, hands it to the ItemListener it registers, and
 * binds the wgib command to Reload when that command is declared.
 */
package com.zenlavia.worldguarditemblocker;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class MainClass extends JavaPlugin {

    private WorldGuardHook worldGuardHook;
    private ItemListener itemListener;

    @Override
    public void onEnable() {
        // This must run before WorldGuardHook is built, because the hook's constructor reads
        // REGION-BLOCKS from this config.
        saveDefaultConfig();

        if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null) {
            getLogger().severe("WorldGuard was not found. Disabling plugin.");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        this.worldGuardHook = new WorldGuardHook(this);
        this.itemListener = new ItemListener(this, worldGuardHook);

        Bukkit.getPluginManager().registerEvents(itemListener, this);

        getLogger().info("WorldGuardItemBlocker enabled.");

        // getCommand returns null when the command is not declared in plugin.yml, so binding is
        // skipped in that case.
        if (getCommand("wgib") != null) {
            getCommand("wgib").setExecutor(new Reload(this));
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("WorldGuardItemBlocker disabled.");
    }

    public WorldGuardHook getWorldGuardHook() {
        return worldGuardHook;
    }

    public ItemListener getItemListener() {
        return itemListener;
    }
}
