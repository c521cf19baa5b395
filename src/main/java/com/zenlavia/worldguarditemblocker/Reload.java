package com.zenlavia.worldguarditemblocker;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Runs /wgib reload: re-reads config.yml and the blocked items per region.
 */
public final class Reload implements CommandExecutor {

    private final MainClass plugin;

    public Reload(MainClass plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("worldguarditemblocker.reload")) {
            sender.sendMessage("You do not have permission to reload WorldGuardItemBlocker.");
            return true;
        }

        // Returning false makes the server answer with the usage from plugin.yml.
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            return false;
        }

        plugin.reloadConfig();
        plugin.getWorldGuardHook().reload();
        sender.sendMessage("WorldGuardItemBlocker reloaded.");
        return true;
    }
}
