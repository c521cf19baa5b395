// Stand-in for the Paper API.
package org.bukkit.event.inventory;

public record InventoryClickEvent(Object whoClicked) {

    public Object getWhoClicked() {
        return whoClicked;
    }
}
