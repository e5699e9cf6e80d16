package fr.quanevel.border;

import fr.quanevel.border.gui.BorderHolder;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.WorldBorder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInInventory;
import standin.StandInPlayer;
import standin.StandInServer;

/** Starts the stand-in server with Steve (op) in world at 0 64 0 and the plug-in loaded from plugin.yml. */
abstract class PluginTestBase {

    /**
     * A fresh server, player and plugin are created for every test.
     */
    StandInServer server;
    StandInPlayer steve;
    JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer();
        // Steve joins before the plugin loads.
        steve = server.join("Steve", true);
        plugin = server.load(StandInServer.pluginYml());
    }

    void run(String line) {
        server.dispatch(steve, line);
    }

    void click(int slot) {
        server.click(steve, slot, false, false);
    }

    /** Types a chat line and lets the tick pass on which the plug-in applies it. */
    void chat(String text) {
        server.chat(steve, text);
        server.tick(1);
    }

    WorldBorder border(String world) {
        return server.getWorld(world).getWorldBorder();
    }

    static String last(StandInPlayer player) {
        List<String> messages = player.messages();
        // Null when the player has received no message.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The title of the border menu the player has open, or null. */
    static String menu(StandInPlayer player) {
        // Only menus held by a BorderHolder count; any other open inventory gives null.
        return player.getOpenInventory().getTopInventory() instanceof StandInInventory inv
                && inv.getHolder() instanceof BorderHolder ? plain(inv.title()) : null;
    }

    /** A slot of the open menu as "name | lore | lore". */
    static String slot(StandInPlayer player, int slot) {
        ItemStack item = player.getOpenInventory().getTopInventory().getItem(slot);
        ItemMeta meta = item.getItemMeta();
        // Each lore line is prefixed with ' | ', so an item with no lore gives the name alone.
        String lore = meta.lore() == null ? ""
                : meta.lore().stream().map(PluginTestBase::plain).collect(Collectors.joining(" | ", " | ", ""));
        return plain(meta.displayName()) + lore;
    }

    static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
