/*
 * Keeps players who lack the bypass permission from carrying configured materials into WorldGuard
 * regions. It asks WorldGuardHook which materials are blocked at a location, then scans the
 * cursor, inventory, armor and offhand, including items nested in shulker boxes and bundles. A
 * teleport into such a region is cancelled, and a move that crosses into one is pushed back to the
 * origin. After a join or world change, the check runs on the next tick and sends the player to
 * world spawn. Inventory clicks and drags are never cancelled and only lead to a warning; every
 * rejection goes through warn, whose per-player timestamps throttle messages.
 */
package com.zenlavia.worldguarditemblocker;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemListener implements Listener {

    private final MainClass plugin;
    private final WorldGuardHook worldGuardHook;

    /**
     * Depth 0 is the carried item itself and each shulker or bundle level adds one. Items at depth
     * 4 return null before their type is checked, so blocked items are found inside at most three
     * levels of containers.
     */
    private static final int MAX_NEST_DEPTH = 3;

    /**
     * Player UUID to the time in milliseconds of the last warning sent; only warn reads or writes
     * it, and the concurrent map tolerates access from any thread.
     */
    private final Map<UUID, Long> lastWarn = new ConcurrentHashMap<>();

    public ItemListener(MainClass plugin, WorldGuardHook worldGuardHook) {
        this.plugin = plugin;
        this.worldGuardHook = worldGuardHook;
    }

    // --- Block items on TELEPORT into the region ---
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onTeleport(PlayerTeleportEvent event) {
        final Player player = event.getPlayer();
        // The permission check comes first so bypassing players never trigger a region lookup.
        if (worldGuardHook.canBypass(player)) {
            return;
        }

        final Location to = event.getTo();
        if (to == null) {
            return;
        }

        // An empty set means the destination is in no configured region, its world has no region
        // manager, or the location has no world.
        final Set<Material> blockedItems = worldGuardHook.getBlockedItemsAt(to);
        if (blockedItems.isEmpty()) {
            return;
        }

        final Material found = findFirstIllegal(player, blockedItems);
        if (found != null) {
            // Cancelling leaves the player where they were. HIGHEST priority with ignoreCancelled
            // makes this run after lower-priority listeners and skip teleports they already
            // cancelled.
            event.setCancelled(true);
            warn(player, found);
        }
    }

    // --- Block items on MOVE if moving into the region ---
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        if (worldGuardHook.canBypass(player)) {
            return;
        }

        final Location from = event.getFrom();
        final Location to = event.getTo();

        if (to == null) {
            return;
        }
        // Moves inside one block, such as turning the head, return here, so region lookups run
        // only when block coordinates change.
        if (sameBlock(from, to)) {
            return;
        }

        // If NOT moving into/through a blocked region, do nothing
        final Set<Material> toBlocked = worldGuardHook.getBlockedItemsAt(to);
        if (toBlocked.isEmpty()) {
            return;
        }

        // Allow movement when the blocked items at the origin are the same as at the destination
        final Set<Material> fromBlocked = worldGuardHook.getBlockedItemsAt(from);
        // Equal sets mean the player is already under the same restrictions, for example walking
        // within one region. Without this, a player who obtained a blocked item inside would be
        // pushed back on every block step.
        if (fromBlocked.equals(toBlocked)) {
            return;
        }

        final Material found = findFirstIllegal(player, toBlocked);
        if (found != null) {
            // The destination is replaced with the origin rather than cancelling the event, so the
            // player stays in the last allowed block.
            event.setTo(from);
            warn(player, found);
        }
    }

    // --- JOIN: check current location and send to spawn if needed ---
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        // The scan and any teleport to spawn happen one tick later in checkCurrentLocationLater,
        // not inside the join event itself.
        checkCurrentLocationLater(event.getPlayer());
    }

    // --- WORLD CHANGE: check new location and send to spawn if needed ---
    @EventHandler(priority = EventPriority.MONITOR)
    public void onWorldChange(PlayerChangedWorldEvent event) {
        checkCurrentLocationLater(event.getPlayer());
    }

    /**
     * Clicks are never cancelled. Instead:
     * 1) schedule a check after the click/drag resolves
     * 2) if they are inside a blocked WG region and holding a blocked item (inventory/cursor/offhand),
     *    warn them.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        if (worldGuardHook.canBypass(player)) {
            return;
        }

        // Quick filter: only care if they are in a blocked region
        final Set<Material> blockedItems = worldGuardHook.getBlockedItemsAt(player.getLocation());
        if (blockedItems.isEmpty()) {
            return;
        }

        // Let the click happen normally, then check state next tick
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (!player.isOnline()) {
                return;
            }

            // Re-check in case they already moved out
            final Set<Material> currentBlocked = worldGuardHook.getBlockedItemsAt(player.getLocation());
            if (currentBlocked.isEmpty()) {
                return;
            }

            final Material found = findFirstIllegal(player, currentBlocked);
            if (found != null) {
                warn(player, found);
            }
        });
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        if (worldGuardHook.canBypass(player)) {
            return;
        }

        final Set<Material> blockedItems = worldGuardHook.getBlockedItemsAt(player.getLocation());
        if (blockedItems.isEmpty()) {
            return;
        }

        // Let the drag happen normally, then check state next tick
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (!player.isOnline()) {
                return;
            }

            final Set<Material> currentBlocked = worldGuardHook.getBlockedItemsAt(player.getLocation());
            if (currentBlocked.isEmpty()) {
                return;
            }

            final Material found = findFirstIllegal(player, currentBlocked);
            if (found != null) {
                warn(player, found);
            }
        });
    }

    /**
     * Shared by join and world change: on the next tick it repeats the bypass and region checks.
     * If a blocked item is carried, it teleports the player to the current world's spawn, since
     * there is no earlier position to return to.
     */
    private void checkCurrentLocationLater(Player player) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (!player.isOnline()) {
                return;
            }

            if (worldGuardHook.canBypass(player)) {
                return;
            }

            final Set<Material> blockedItems = worldGuardHook.getBlockedItemsAt(player.getLocation());
            if (blockedItems.isEmpty()) {
                return;
            }

            final Material found = findFirstIllegal(player, blockedItems);
            if (found != null) {
                player.teleport(player.getWorld().getSpawnLocation());
                warn(player, found);
            }
        });
    }

    /**
     * Returns first blocked item found anywhere, including inside containers (max depth 3).
     * Includes cursor + full inventory + armor + offhand.
     */
    private Material findFirstIllegal(Player player, Set<Material> blockedItems) {
        // Cursor
        Material cursor = itemOrContainerIllegal(player.getItemOnCursor(), 0, blockedItems);
        // The cursor comes first, then the inventory, armor and offhand; the first match returns
        // at once, so this order decides which material the warning names. Null means nothing
        // blocked was found anywhere.
        if (cursor != null) return cursor;

        // Inventory + hotbar
        for (ItemStack item : player.getInventory().getContents()) {
            Material found = itemOrContainerIllegal(item, 0, blockedItems);
            if (found != null) return found;
        }

        // Armor
        for (ItemStack armor : player.getInventory().getArmorContents()) {
            Material found = itemOrContainerIllegal(armor, 0, blockedItems);
            if (found != null) return found;
        }

        // Offhand
        Material offhand = itemOrContainerIllegal(player.getInventory().getItemInOffHand(), 0, blockedItems);
        if (offhand != null) return offhand;

        return null;
    }

    private Material itemOrContainerIllegal(ItemStack item, int depth, Set<Material> blockedItems) {
        // Empty slots arrive as null or AIR and end the search for that slot.
        if (item == null || item.getType() == Material.AIR) {
            return null;
        }

        // Stops recursion once depth exceeds MAX_NEST_DEPTH, so deeper contents are ignored rather
        // than scanned.
        if (depth > MAX_NEST_DEPTH) {
            return null;
        }

        // A container whose own type is blocked is reported without opening it.
        if (blockedItems.contains(item.getType())) {
            return item.getType();
        }

        // Shulker checks
        if (isShulkerBox(item.getType())) {
            ItemMeta meta = item.getItemMeta();
            // The shulker's stored inventory is read from its block-state meta; items that don't
            // carry that meta are not opened.
            if (meta instanceof BlockStateMeta bsm && bsm.getBlockState() instanceof ShulkerBox shulker) {
                for (ItemStack inner : shulker.getInventory().getContents()) {
                    Material found = itemOrContainerIllegal(inner, depth + 1, blockedItems);
                    if (found != null) return found;
                }
            }
        }

        // Bundle checks
        if (item.getType() == Material.BUNDLE) {
            ItemMeta meta = item.getItemMeta();
            if (meta instanceof BundleMeta bm) {
                // Each bundle entry recurses one level deeper, so a bundle inside a shulker inside
                // a bundle still reaches depth 3.
                for (ItemStack inner : bm.getItems()) {
                    Material found = itemOrContainerIllegal(inner, depth + 1, blockedItems);
                    if (found != null) return found;
                }
            }
        }

        return null;
    }

    private boolean isShulkerBox(Material material) {
        // The name suffix matches the plain SHULKER_BOX and every colored variant, for example
        // RED_SHULKER_BOX.
        return material != null && material.name().endsWith("SHULKER_BOX");
    }

    private boolean sameBlock(Location a, Location b) {
        // A missing location or world counts as a different block, so onMove goes on to the region
        // checks.
        if (a == null || b == null) return false;
        if (a.getWorld() == null || b.getWorld() == null) return false;
        return a.getWorld().equals(b.getWorld())
                && a.getBlockX() == b.getBlockX()
                && a.getBlockY() == b.getBlockY()
                && a.getBlockZ() == b.getBlockZ();
    }

    private void warn(Player player, Material material) {
        final long now = System.currentTimeMillis();
        final long last = lastWarn.getOrDefault(player.getUniqueId(), 0L);
        // Warnings within 900 ms of the last one are dropped; for example, after a warning at
        // t=1000 the next can be sent at t=1900. The timestamp updates only when a warning
        // actually goes out, which keeps frequent move events from spamming.
        if (now - last < 900L) {
            return;
        }
        lastWarn.put(player.getUniqueId(), now);

        final String itemName = pretty(material);

        // Both channels default to on when their keys are missing from the config.
        if (plugin.getConfig().getBoolean("WARNINGS.HOTBAR", true)) {
            String hotbarMsg = plugin.getConfig().getString("MESSAGES.BLOCKED-HOTBAR", "&cBlocked Item - &f<item>");
            // The <item> placeholder is filled in first, then & codes in the configured text are
            // turned into legacy color codes.
            hotbarMsg = color(hotbarMsg.replace("<item>", itemName));
            player.sendActionBar(Component.text(hotbarMsg));
        }

        if (plugin.getConfig().getBoolean("WARNINGS.CHAT", true)) {
            String chatMsg = plugin.getConfig().getString("MESSAGES.BLOCKED-CHAT", "&cYou cannot bring &f<item> &cinto this area.");
            chatMsg = color(chatMsg.replace("<item>", itemName));
            player.sendMessage(chatMsg);
        }
    }

    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    private String pretty(Material material) {
        // Turns the enum name into readable text, for example DIAMOND_SWORD becomes "diamond
        // sword".
        return material.name().toLowerCase(Locale.ROOT).replace('_', ' ');
    }
}
