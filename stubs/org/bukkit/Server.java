// Stand-in for Paper's org.bukkit.Server: the members the plugin and Bukkit reach.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares six members; Paper's Server interface has many more.
 */
public interface Server {

    PluginManager getPluginManager();

    List<World> getWorlds();

    World getWorld(String name);

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    Inventory createInventory(InventoryHolder owner, int size, Component title);
}
