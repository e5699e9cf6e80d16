// Stand-in for Paper's org.bukkit.entity.HumanEntity: an entity that opens inventories.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity {

    UUID getUniqueId();

    World getWorld();

    Location getLocation();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    InventoryView getOpenInventory();
}
