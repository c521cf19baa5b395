// Stand-in for the Paper API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerChangedWorldEvent(Player player) {

    public Player getPlayer() {
        return player;
    }
}
