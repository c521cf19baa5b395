// Stand-in for the Paper API: the block state a shulker box item holds.
package org.bukkit.inventory.meta;

public record BlockStateMeta(Object blockState) implements ItemMeta {

    public Object getBlockState() {
        return blockState;
    }
}
