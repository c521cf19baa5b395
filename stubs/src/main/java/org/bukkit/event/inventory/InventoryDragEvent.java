// Stand-in for the Paper API.
package org.bukkit.event.inventory;

public record InventoryDragEvent(Object whoClicked) {

    public Object getWhoClicked() {
        return whoClicked;
    }
}
