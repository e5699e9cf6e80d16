// Stand-in for a Paper server's player: position, permissions, open window, and every message and sound received.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer implements Player {

    private final String name;
    private final UUID uniqueId;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    /** The window shown when no menu is open: the player's own crafting grid. */
    private final Inventory crafting = new StandInInventory(null, 5, Component.text("Crafting"));
    private Location location;
    private boolean op;
    private boolean online = true;
    private Inventory open;
    private ItemStack cursor;

    public StandInPlayer(String name, Location location, boolean op) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void grant(String permission) {
        permissions.add(permission);
    }

    public void teleport(Location location) {
        this.location = location;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    ItemStack getCursor() {
        return cursor;
    }

    void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }

    /** Messages received so far, as plain text. */
    public List<String> messages() {
        return messages;
    }

    public List<Sound> sounds() {
        return sounds;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No open or close events fire and the previous window is simply replaced; Paper closes it
        // and fires both.
        open = inventory;
        return getOpenInventory();
    }

    @Override
    public void closeInventory() {
        open = null;
    }

    @Override
    public InventoryView getOpenInventory() {
        Inventory top = open != null ? open : crafting;
        return () -> top;
    }

    @Override
    public void sendMessage(Component message) {
        // Only the plain text is kept, so colours and styles are lost.
        messages.add(PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op passes every check here; on Paper an op still lacks nodes whose default is false.
        return permissions.contains(permission) || op;
    }

    @Override
    public boolean isOnline() {
        return online;
    }
}
