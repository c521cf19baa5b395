// Stand-in for the Paper API: a world with its spawn at 0, 64, 0.
package org.bukkit;

public final class World {

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }
}
