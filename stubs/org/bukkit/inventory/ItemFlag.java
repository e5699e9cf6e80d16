// Stand-in for Paper's org.bukkit.inventory.ItemFlag: only the flag the menus set.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
