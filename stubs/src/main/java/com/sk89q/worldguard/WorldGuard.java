// Stand-in for WorldGuard: its platform is itself, holding a region manager per world.
package com.sk89q.worldguard;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;

public final class WorldGuard {

    private static final WorldGuard INSTANCE = new WorldGuard();

    private final Map<World, RegionManager> managers = new HashMap<>();

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    public WorldGuard getPlatform() {
        return this;
    }

    public WorldGuard getRegionContainer() {
        return this;
    }

    /**
     * Creates a manager for any world; WorldGuard's container can return null.
     */
    public RegionManager get(World world) {
        return managers.computeIfAbsent(world, key -> new RegionManager());
    }
}
