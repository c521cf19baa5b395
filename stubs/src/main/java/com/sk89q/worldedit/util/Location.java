// Stand-in for WorldEdit.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.math.Vector3;

import org.bukkit.World;

public record Location(World world, Vector3 position) {

    public Vector3 toVector() {
        return position;
    }
}
