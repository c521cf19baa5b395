// Stand-in for the Paper API: a player's inventory has 41 slots, armour at 36 to 39, off hand at 40.
package org.bukkit.inventory;

import java.util.Arrays;

public final class Inventory {

    private final ItemStack[] contents;

    public Inventory(int size, ItemStack... items) {
        contents = Arrays.copyOf(items, size);
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(contents, 36, 40);
    }

    public ItemStack getItemInOffHand() {
        return contents[40];
    }
}
