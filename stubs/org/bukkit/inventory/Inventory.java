// Stand-in for Paper's org.bukkit.inventory.Inventory: numbered slots of items.
package org.bukkit.inventory;

public interface Inventory {

    InventoryHolder getHolder();

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
