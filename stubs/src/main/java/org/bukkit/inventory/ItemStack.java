// Stand-in for the Paper API: a container is made with its contents, held in its meta.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.ItemMeta;

public record ItemStack(Material type, ItemMeta meta) {

    public ItemStack(Material type, ItemStack... contents) {
        this(type, type == Material.BUNDLE ? new BundleMeta(List.of(contents))
                : type.name().endsWith("SHULKER_BOX") ? new BlockStateMeta(new ShulkerBox(contents)) : null);
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return meta;
    }
}
