package fr.quanevel.border.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

/**
 * InventoryHolder tagging every GUI inventory opened by this plugin
 * with the screen it represents.
 */
public final class BorderHolder implements InventoryHolder {

    private final BorderGuiType type;
    private Inventory inventory;

    public BorderHolder(BorderGuiType type) {
        this.type = type;
    }

    public BorderGuiType type() {
        return type;
    }

    /**
     * Package-private so only BorderGui can bind the inventory, once, right after creating it.
     */
    void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        // Returns null until setInventory has run, despite the annotation.
        return inventory;
    }
}
