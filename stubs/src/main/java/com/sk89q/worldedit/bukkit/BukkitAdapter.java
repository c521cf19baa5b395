// Stand-in for WorldEdit: the server's locations as WorldEdit's; a world stays the server's own.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.util.Location;

import org.bukkit.World;

public final class BukkitAdapter {

    public static World adapt(World world) {
        return world;
    }

    public static Location adapt(org.bukkit.Location location) {
        return new Location(location.getWorld(), new Vector3(location.x(), location.y(), location.z()));
    }
}
