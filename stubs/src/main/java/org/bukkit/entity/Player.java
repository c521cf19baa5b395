// Stand-in for the Paper API: a player, online until quit(), who keeps the texts received.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Inventory;

public final class Player implements CommandSender {

    private final UUID uniqueId = UUID.randomUUID();
    private final Inventory inventory;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final List<String> actionBars = new ArrayList<>();
    private Location location;
    private ItemStack cursor;
    private boolean online = true;
    private boolean op;

    public Player(Location location, ItemStack... items) {
        this.location = location;
        inventory = new Inventory(41, items);
    }

    public void join() {
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(this));
    }

    public void quit() {
        // Only marks the player offline; the server would also fire a PlayerQuitEvent.
        online = false;
    }

    public void move(Location to) {
        go(new PlayerMoveEvent(this, location, to));
    }

    public void teleport(Location to) {
        final World from = getWorld();
        go(new PlayerTeleportEvent(this, location, to));
        if (from != getWorld()) {
            Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        }
    }

    private void go(PlayerMoveEvent event) {
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            location = event.getTo();
        }
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op passes every check here; on the server an op lacks permissions whose default is
        // false.
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public void sendActionBar(Component message) {
        actionBars.add(((TextComponent) message).content());
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getActionBars() {
        return actionBars;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemOnCursor() {
        // Null when nothing is held, where the server gives an air stack.
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }
}
