// Stand-in for Paper's org.bukkit.inventory.InventoryView: the window a player has open.
package org.bukkit.inventory;

public interface InventoryView {

    Inventory getTopInventory();
}
