// Stand-in for Paper's org.bukkit.event.inventory.InventoryClickEvent: a click in an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final HumanEntity who;
    private final Inventory clicked;
    private final int slot;
    private final boolean rightClick;
    private final boolean shiftClick;
    private boolean cancelled;

    /** {@code clicked} is the inventory the slot belongs to, or null for a click outside the window. */
    public InventoryClickEvent(HumanEntity who, Inventory clicked, int slot, boolean rightClick, boolean shiftClick) {
        // Paper builds this from a view, raw slot and click type; here the view comes from the
        // player.
        this.view = who.getOpenInventory();
        this.who = who;
        this.clicked = clicked;
        this.slot = slot;
        this.rightClick = rightClick;
        this.shiftClick = shiftClick;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public ItemStack getCurrentItem() {
        // The slot indexes the clicked inventory, not a raw slot of the view.
        return clicked == null ? null : clicked.getItem(slot);
    }

    public boolean isRightClick() {
        return rightClick;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
