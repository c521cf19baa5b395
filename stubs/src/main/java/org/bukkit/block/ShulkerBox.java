// Stand-in for the Paper API: a shulker box's 27 slots.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class ShulkerBox {

    private final Inventory inventory;

    public ShulkerBox(ItemStack... contents) {
        inventory = new Inventory(27, contents);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
