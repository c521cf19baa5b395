// Stand-in for the Paper API: the items a bundle holds.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public record BundleMeta(List<ItemStack> items) implements ItemMeta {

    public List<ItemStack> getItems() {
        return items;
    }
}
