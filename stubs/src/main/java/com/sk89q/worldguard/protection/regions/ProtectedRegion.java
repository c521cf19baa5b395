// Stand-in for WorldGuard: a region of the blocks from min to max, both included.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public record ProtectedRegion(String id, BlockVector3 min, BlockVector3 max) {

    public String getId() {
        return id;
    }

    public boolean contains(BlockVector3 p) {
        return p.x() >= min.x() && p.x() <= max.x() && p.y() >= min.y() && p.y() <= max.y()
                && p.z() >= min.z() && p.z() <= max.z();
    }
}
