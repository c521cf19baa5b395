/*
 * Maps WorldGuard region ids to the materials listed under REGION-BLOCKS in the config, and for a
 * location returns the union of blocked materials across every region containing that block.
 * reload builds a fresh map and swaps it in with one assignment, so lookups see either the old map
 * or the new one, never a half-built one. Region ids are lowercased both when loaded and when
 * looked up, so matching ignores case.
 */
package com.zenlavia.worldguarditemblocker;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public final class WorldGuardHook {

    private final MainClass plugin;

    // region id (lowercase) -> blocked materials
    private Map<String, Set<Material>> blockedItemsByRegion = Collections.emptyMap();

    public WorldGuardHook(MainClass plugin) {
        this.plugin = plugin;
        reload();
    }

    /**
     * Reloads REGION-BLOCKS from config.yml.
     */
    public void reload() {
        Map<String, Set<Material>> loaded = new HashMap<>();

        // With no REGION-BLOCKS section the map is empty and nothing is blocked anywhere.
        final ConfigurationSection root = plugin.getConfig().getConfigurationSection("REGION-BLOCKS");
        if (root == null) {
            blockedItemsByRegion = Collections.unmodifiableMap(loaded);
            plugin.getLogger().info("Loaded blocked items for " + blockedItemsByRegion.size() + " WorldGuard region(s).");
            return;
        }

        for (String regionId : root.getKeys(false)) {
            if (regionId == null || regionId.isBlank()) {
                continue;
            }

            final ConfigurationSection regionSec = root.getConfigurationSection(regionId);
            if (regionSec == null) {
                continue;
            }

            final Set<Material> materials = EnumSet.noneOf(Material.class);
            for (String raw : regionSec.getStringList("BLOCKED-ITEMS")) {
                if (raw == null || raw.isBlank()) {
                    continue;
                }

                // Entries are trimmed and uppercased before matching, so " diamond_sword " becomes
                // DIAMOND_SWORD; names that match nothing are logged and skipped.
                final Material mat = Material.matchMaterial(raw.trim().toUpperCase(Locale.ROOT));
                if (mat == null) {
                    plugin.getLogger().warning("Unknown material in REGION-BLOCKS." + regionId + ": " + raw);
                    continue;
                }
                materials.add(mat);
            }

            // A region with no valid materials is still stored, with an empty set that lookups
            // skip. Two keys differing only in case collapse to one entry, and the later one
            // replaces the earlier.
            loaded.put(regionId.toLowerCase(Locale.ROOT), Collections.unmodifiableSet(materials));
        }

        blockedItemsByRegion = Collections.unmodifiableMap(loaded);

        plugin.getLogger().info("Loaded blocked items for " + blockedItemsByRegion.size() + " WorldGuard region(s).");
    }

    public Set<Material> getBlockedItemsAt(Location bukkitLocation) {
        if (bukkitLocation == null || bukkitLocation.getWorld() == null) {
            return Collections.emptySet();
        }

        RegionManager rm = WorldGuard.getInstance().getPlatform().getRegionContainer()
                .get(BukkitAdapter.adapt(bukkitLocation.getWorld()));

        // No region manager for the world means there are no regions to consult, so nothing is
        // blocked there.
        if (rm == null) {
            return Collections.emptySet();
        }

        com.sk89q.worldedit.util.Location wgLocation = BukkitAdapter.adapt(bukkitLocation);
        // The location is reduced to its block point, so every position inside one block gives the
        // same answer.
        ApplicableRegionSet set = rm.getApplicableRegions(wgLocation.toVector().toBlockPoint());
        if (set == null || set.size() == 0) {
            return Collections.emptySet();
        }

        // Overlapping regions combine: if one blocks TNT and another blocks ELYTRA, the result is
        // {TNT, ELYTRA}. ItemListener.onMove compares these sets with equals.
        Set<Material> blocked = EnumSet.noneOf(Material.class);

        for (ProtectedRegion region : set) {
            Set<Material> regionBlocked = blockedItemsByRegion.get(region.getId().toLowerCase(Locale.ROOT));
            if (regionBlocked == null || regionBlocked.isEmpty()) {
                continue;
            }
            blocked.addAll(regionBlocked);
        }

        return blocked;
    }

    public boolean isInsideBlockedRegion(Location bukkitLocation) {
        // True only when at least one configured material applies at that location.
        return !getBlockedItemsAt(bukkitLocation).isEmpty();
    }

    public WorldGuardPlugin getWorldGuardPlugin() {
        return WorldGuardPlugin.inst();
    }

    public boolean canBypass(Player player) {
        // Players with this permission node skip every check in ItemListener.
        return player.hasPermission("worldguarditemblocker.bypass");
    }
}
