/*
 * Builds the chest-style Bukkit inventories for a world-border settings menu: a main screen plus
 * editors for size, damage, warning, shrink/expand and scope. Each create method gets its
 * inventory from create, which ties it to a BorderHolder tagged with a BorderGuiType so the screen
 * can be told apart later. It then runs frame to fill every slot with a gray pane, and overwrites
 * chosen slots with buttons. Every item carries a string action under actionKey in its
 * PersistentDataContainer. Delta and preset items also carry a signed double under amountKey, and
 * each per-world scope button carries its world name under worldKey. The three key accessors
 * return these same keys so other code can read the tags back.
 */
package fr.quanevel.border.gui;

import fr.quanevel.border.util.BorderTarget;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

/**
 * Builds every border menu (main menu + size, damage, warning, shrink & world selection).
 * All buttons carry an action tag in their PersistentDataContainer.
 */
public class BorderGui {

    // Button / slot action identifiers (stored in the PDC)
    public static final String ACT_OPEN_SIZE = "open_size";
    public static final String ACT_SET_CENTER = "set_center";
    public static final String ACT_OPEN_SHRINK = "open_shrink";
    public static final String ACT_OPEN_DAMAGE = "open_damage";
    public static final String ACT_OPEN_WARNING = "open_warning";
    public static final String ACT_OPEN_SCOPE = "open_scope";
    public static final String ACT_RESET = "reset";
    public static final String ACT_BACK_MAIN = "back_main";
    public static final String ACT_CLOSE = "close";

    /**
     * Each *_DELTA action is paired with a signed double under amountKey, while the matching
     * *_EXACT action carries no amount and only asks, through its lore, for a typed value.
     */
    public static final String ACT_SIZE_DELTA = "size_delta";
    public static final String ACT_SIZE_EXACT = "size_exact";
    public static final String ACT_PRESET = "preset";
    public static final String ACT_DAMAGE_DELTA = "damage_delta";
    public static final String ACT_DAMAGE_EXACT = "damage_exact";
    public static final String ACT_DAMAGE_BUFFER_DELTA = "damage_buffer_delta";
    public static final String ACT_DAMAGE_BUFFER_EXACT = "damage_buffer_exact";
    public static final String ACT_WARNING_DELTA = "warning_delta";
    public static final String ACT_WARNING_EXACT = "warning_exact";
    public static final String ACT_WARNING_TIME_DELTA = "warning_time_delta";
    public static final String ACT_WARNING_TIME_EXACT = "warning_time_exact";

    public static final String ACT_SHRINK_TARGET_DELTA = "shrink_target_delta";
    public static final String ACT_SHRINK_TARGET_EXACT = "shrink_target_exact";
    public static final String ACT_SHRINK_DURATION_DELTA = "shrink_duration_delta";
    public static final String ACT_SHRINK_DURATION_EXACT = "shrink_duration_exact";
    public static final String ACT_SHRINK_START = "shrink_start";
    public static final String ACT_SHRINK_STOP = "shrink_stop";

    public static final String ACT_SCOPE_CURRENT = "scope_current";
    public static final String ACT_SCOPE_ALL = "scope_all";
    public static final String ACT_SCOPE_WORLD = "scope_world";

    /** Action tag for non-actionable header / info items. */
    public static final String ACT_INFO = "info";

    /**
     * Material shared by the main-screen overview item and every editor header.
     */
    private static final Material INFO_MATERIAL = Material.OAK_SIGN;
    /**
     * Whole numbers with grouping separators, so 1000000 becomes "1,000,000"; double sizes are
     * passed through Math.round first so no fraction reaches it.
     */
    private static final DecimalFormat INT_FMT = new DecimalFormat("#,##0");
    /**
     * Always shows one decimal, so 0.25 is displayed as "0.2" while the stored amount stays 0.25.
     */
    private static final DecimalFormat DEC_FMT = new DecimalFormat("#,##0.0");

    /**
     * All three keys live in the plugin's namespace, under "action", "amount" and "world"
     * respectively.
     */
    private final NamespacedKey actionKey;
    private final NamespacedKey amountKey;
    private final NamespacedKey worldKey;

    /**
     * NamespacedKey equality depends on namespace and key, so keys built here for the same plugin
     * match keys built by any other instance.
     */
    public BorderGui(Plugin plugin) {
        this.actionKey = new NamespacedKey(plugin, "action");
        this.amountKey = new NamespacedKey(plugin, "amount");
        this.worldKey = new NamespacedKey(plugin, "world");
    }

    public NamespacedKey actionKey() {
        return actionKey;
    }

    public NamespacedKey amountKey() {
        return amountKey;
    }

    public NamespacedKey worldKey() {
        return worldKey;
    }

    // ===== MAIN MENU =====

    public Inventory createMainGUI(BorderTarget scope, WorldBorder border) {
        // 27 slots make three rows of nine: slot 4 is top centre, slots 11 to 15 are the middle of
        // row two, and slots 18, 22 and 26 are the bottom-left, centre and right.
        Inventory gui = create(BorderGuiType.MAIN, 27, "World Border");
        frame(gui);

        // The overview reads the live values straight from the border passed in, so the menu has
        // to be rebuilt to show later changes.
        gui.setItem(4, overview(border, scope));

        gui.setItem(11, button(Material.IRON_BARS, ACT_OPEN_SIZE,
                "Border Size", "Set how big the border is"));
        // Both click behaviours share the single ACT_SET_CENTER tag, so the tag alone cannot tell
        // a left click from a right click.
        gui.setItem(12, button(Material.COMPASS, ACT_SET_CENTER,
                "Border Center", "Left-click: set to your position", "Right-click: type X Z in chat"));
        gui.setItem(13, button(Material.CLOCK, ACT_OPEN_SHRINK,
                "Shrink / Expand", "Resize the border over time"));
        gui.setItem(14, button(Material.IRON_SWORD, ACT_OPEN_DAMAGE,
                "Damage", "Damage taken outside the border"));
        gui.setItem(15, button(Material.BELL, ACT_OPEN_WARNING,
                "Warning", "Red-screen warning settings"));

        gui.setItem(18, button(Material.ENDER_EYE, ACT_OPEN_SCOPE,
                "Scope: " + scope.describe(), "Choose which world(s) to affect"));
        // Only ACT_RESET is stored here; the shift-click requirement exists only as lore text.
        gui.setItem(22, button(Material.TNT, ACT_RESET,
                "Reset Border", "Restore vanilla defaults", "Shift-click to confirm"));

        gui.setItem(26, closeButton());
        return gui;
    }

    // ===== SIZE EDITOR =====

    public Inventory createSizeGUI(double size) {
        // Four rows of nine (36 slots); back sits at 27 and close at 35, the bottom corners.
        Inventory gui = create(BorderGuiType.SIZE, 36, "Border Size");
        frame(gui);

        // On this screen the exact-entry button takes top centre, where the other editors put a
        // header.
        gui.setItem(4, exactButton(ACT_SIZE_EXACT, "size"));

        // Adjust row
        delta(gui, 10, ACT_SIZE_DELTA, -100);
        delta(gui, 11, ACT_SIZE_DELTA, -10);
        delta(gui, 12, ACT_SIZE_DELTA, -1);
        // Math.round gives a long before formatting, so a size of 1234.6 shows as "1,235 blocks
        // wide".
        gui.setItem(13, value(Material.IRON_BARS, "Current size",
                INT_FMT.format(Math.round(size)) + " blocks wide"));
        delta(gui, 14, ACT_SIZE_DELTA, 1);
        delta(gui, 15, ACT_SIZE_DELTA, 10);
        delta(gui, 16, ACT_SIZE_DELTA, 100);

        // Presets row
        gui.setItem(19, preset(Material.RED_WOOL, 1_000_000));
        gui.setItem(20, preset(Material.ORANGE_WOOL, 100_000));
        gui.setItem(21, preset(Material.YELLOW_WOOL, 50_000));
        gui.setItem(22, preset(Material.LIME_WOOL, 10_000));
        gui.setItem(23, preset(Material.GREEN_WOOL, 5_000));
        gui.setItem(24, preset(Material.CYAN_WOOL, 1_000));
        gui.setItem(25, preset(Material.BLUE_WOOL, 500));

        gui.setItem(27, backButton());
        gui.setItem(35, closeButton());
        return gui;
    }

    // ===== DAMAGE EDITOR =====

    public Inventory createDamageGUI(double amount, double buffer) {
        // The amount row uses slots 11 to 15 with its exact button at 17, and the buffer row uses
        // 20 to 24 with its exact button at 26.
        Inventory gui = create(BorderGuiType.DAMAGE, 36, "Border Damage");
        frame(gui);

        gui.setItem(4, header("Border Damage",
                "Amount: damage per 0.5s outside",
                "Buffer: safe blocks before damage starts"));

        // Damage amount row
        delta(gui, 11, ACT_DAMAGE_DELTA, -1);
        // Fractional steps go through DEC_FMT inside delta, so -0.1 shows as "- 0.1" while -1
        // shows as "- 1".
        delta(gui, 12, ACT_DAMAGE_DELTA, -0.1);
        gui.setItem(13, value(Material.IRON_SWORD, "Damage amount",
                DEC_FMT.format(amount) + " per 0.5s"));
        delta(gui, 14, ACT_DAMAGE_DELTA, 0.1);
        delta(gui, 15, ACT_DAMAGE_DELTA, 1);
        gui.setItem(17, exactButton(ACT_DAMAGE_EXACT, "damage"));

        // Buffer row
        delta(gui, 20, ACT_DAMAGE_BUFFER_DELTA, -10);
        delta(gui, 21, ACT_DAMAGE_BUFFER_DELTA, -1);
        gui.setItem(22, value(Material.SHIELD, "Damage buffer",
                DEC_FMT.format(buffer) + " blocks"));
        delta(gui, 23, ACT_DAMAGE_BUFFER_DELTA, 1);
        delta(gui, 24, ACT_DAMAGE_BUFFER_DELTA, 10);
        gui.setItem(26, exactButton(ACT_DAMAGE_BUFFER_EXACT, "buffer"));

        gui.setItem(27, backButton());
        gui.setItem(35, closeButton());
        return gui;
    }

    // ===== WARNING EDITOR =====

    public Inventory createWarningGUI(int distance, int time) {
        Inventory gui = create(BorderGuiType.WARNING, 36, "Border Warning");
        frame(gui);

        gui.setItem(4, header("Border Warning",
                "Distance: blocks from the border that",
                "  trigger the red warning overlay",
                "Time: how early an incoming border warns"));

        // Distance row
        delta(gui, 10, ACT_WARNING_DELTA, -100);
        delta(gui, 11, ACT_WARNING_DELTA, -10);
        delta(gui, 12, ACT_WARNING_DELTA, -1);
        gui.setItem(13, value(Material.BELL, "Warning distance",
                INT_FMT.format(distance) + " blocks"));
        delta(gui, 14, ACT_WARNING_DELTA, 1);
        delta(gui, 15, ACT_WARNING_DELTA, 10);
        delta(gui, 16, ACT_WARNING_DELTA, 100);
        gui.setItem(17, exactButton(ACT_WARNING_EXACT, "distance"));

        // Time row
        delta(gui, 20, ACT_WARNING_TIME_DELTA, -10);
        delta(gui, 21, ACT_WARNING_TIME_DELTA, -1);
        gui.setItem(22, value(Material.CLOCK, "Warning time",
                INT_FMT.format(time) + " seconds"));
        delta(gui, 23, ACT_WARNING_TIME_DELTA, 1);
        delta(gui, 24, ACT_WARNING_TIME_DELTA, 10);
        gui.setItem(26, exactButton(ACT_WARNING_TIME_EXACT, "time"));

        gui.setItem(27, backButton());
        gui.setItem(35, closeButton());
        return gui;
    }

    // ===== SHRINK / EXPAND =====

    public Inventory createShrinkGUI(double target, long duration) {
        Inventory gui = create(BorderGuiType.SHRINK, 36, "Shrink / Expand");
        frame(gui);

        gui.setItem(4, header("Shrink / Expand",
                "Pick a target size and a duration,", "then press Start. Use Stop to freeze."));

        // Target row
        delta(gui, 10, ACT_SHRINK_TARGET_DELTA, -100);
        delta(gui, 11, ACT_SHRINK_TARGET_DELTA, -10);
        delta(gui, 12, ACT_SHRINK_TARGET_DELTA, -1);
        gui.setItem(13, value(Material.IRON_BARS, "Target size",
                INT_FMT.format(Math.round(target)) + " blocks"));
        delta(gui, 14, ACT_SHRINK_TARGET_DELTA, 1);
        delta(gui, 15, ACT_SHRINK_TARGET_DELTA, 10);
        delta(gui, 16, ACT_SHRINK_TARGET_DELTA, 100);
        gui.setItem(17, exactButton(ACT_SHRINK_TARGET_EXACT, "target"));

        // Duration row
        delta(gui, 19, ACT_SHRINK_DURATION_DELTA, -100);
        delta(gui, 20, ACT_SHRINK_DURATION_DELTA, -10);
        delta(gui, 21, ACT_SHRINK_DURATION_DELTA, -1);
        gui.setItem(22, value(Material.CLOCK, "Duration",
                INT_FMT.format(duration) + " seconds"));
        delta(gui, 23, ACT_SHRINK_DURATION_DELTA, 1);
        delta(gui, 24, ACT_SHRINK_DURATION_DELTA, 10);
        delta(gui, 25, ACT_SHRINK_DURATION_DELTA, 100);
        gui.setItem(26, exactButton(ACT_SHRINK_DURATION_EXACT, "duration"));

        gui.setItem(27, backButton());
        gui.setItem(31, button(Material.REDSTONE_BLOCK, ACT_SHRINK_STOP,
                "Stop", "Freeze any ongoing transition"));
        // Start takes slot 35, where other editors put Close, so this screen has Back but no close
        // button.
        gui.setItem(35, button(Material.GREEN_WOOL, ACT_SHRINK_START,
                "Start", "Begin moving to the target size"));
        return gui;
    }

    // ===== WORLD / SCOPE SELECTION =====

    public Inventory createWorldSelectGUI(BorderTarget current) {
        // Five rows (45 slots): the two broad scope buttons sit at 20 and 24, loaded worlds fill
        // row four (27 to 35), and back and close sit at 36 and 44.
        Inventory gui = create(BorderGuiType.WORLD_SELECT, 45, "Select Scope");
        frame(gui);

        gui.setItem(4, header("Scope", "Which world(s) your changes affect"));

        // mark adds the glint and a "Selected" line only when the current scope type matches, so
        // at most one of these two buttons is highlighted.
        gui.setItem(20, mark(button(Material.GRASS_BLOCK, ACT_SCOPE_CURRENT,
                        "This world only", "Only the world you stand in"),
                current.type() == BorderTarget.Type.CURRENT));
        gui.setItem(24, mark(button(Material.ENDER_EYE, ACT_SCOPE_ALL,
                        "All worlds", "Every world at once", "Nether is scaled by 1/8"),
                current.type() == BorderTarget.Type.ALL));

        // Fourth row: one slot per loaded world (max 9), tagging each with its name
        int slot = 27;
        for (World world : Bukkit.getWorlds()) {
            if (slot > 35) break;
            // A world is marked only when the scope is WORLD and its name matches exactly, so for
            // CURRENT or ALL no world button is highlighted.
            boolean active = current.type() == BorderTarget.Type.WORLD
                    && world.getName().equals(current.worldName());
            ItemStack item = button(worldMaterial(world), ACT_SCOPE_WORLD,
                    world.getName(), "Only this world");
            // getItemMeta returns a copy, so the world-name tag only sticks once setItemMeta
            // writes it back.
            ItemMeta meta = item.getItemMeta();
            meta.getPersistentDataContainer().set(worldKey, PersistentDataType.STRING, world.getName());
            item.setItemMeta(meta);
            // mark runs after the world tag is written, so it works on meta that already holds
            // worldKey; slot++ moves to the next slot only after placement.
            gui.setItem(slot++, mark(item, active));
        }

        gui.setItem(36, backButton());
        gui.setItem(44, closeButton());
        return gui;
    }

    // ===== BUILDING BLOCKS =====

    private Inventory create(BorderGuiType type, int size, String title) {
        // The holder is created first because createInventory needs it, and then it receives the
        // inventory back so getInventory returns this same inventory.
        BorderHolder holder = new BorderHolder(type);
        Inventory inv = Bukkit.createInventory(holder, size,
                Component.text(title, NamedTextColor.GOLD).decoration(TextDecoration.BOLD, true));
        holder.setInventory(inv);
        return inv;
    }

    /** Fills every slot with a neutral border so the menu looks framed. */
    private void frame(Inventory gui) {
        // One filler stack is used for every slot; its single-space name replaces the default pane
        // name in the tooltip.
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = filler.getItemMeta();
        meta.displayName(Component.text(" "));
        filler.setItemMeta(meta);
        // frame fills all slots, so each create method calls it before placing buttons; called
        // afterwards it would erase them.
        for (int i = 0; i < gui.getSize(); i++) {
            gui.setItem(i, filler);
        }
    }

    /**
     * Size and centre are rounded to whole blocks, while damage and buffer show one decimal
     * through DEC_FMT.
     */
    private ItemStack overview(WorldBorder border, BorderTarget scope) {
        List<Component> lore = new ArrayList<>();
        lore.add(kv("Size", INT_FMT.format(Math.round(border.getSize())) + " blocks"));
        lore.add(kv("Center", INT_FMT.format(Math.round(border.getCenter().getX())) + ", "
                + INT_FMT.format(Math.round(border.getCenter().getZ()))));
        lore.add(kv("Damage", DEC_FMT.format(border.getDamageAmount()) + " (buffer "
                + DEC_FMT.format(border.getDamageBuffer()) + ")"));
        // Division binds tighter than concatenation, so the ticks become whole seconds before
        // joining the text; 300 ticks shows "15 s" and 39 ticks shows "1 s".
        lore.add(kv("Warning", border.getWarningDistance() + " blocks / "
                + border.getWarningTimeTicks() / 20 + " s"));
        lore.add(kv("Scope", scope.describe()));
        return infoItem(INFO_MATERIAL,
                label("Current Settings", NamedTextColor.GOLD), lore);
    }

    /**
     * Each header line becomes gray lore under an aqua title, and infoItem tags the result
     * ACT_INFO like every other display item.
     */
    private ItemStack header(String name, String... lines) {
        List<Component> lore = new ArrayList<>();
        for (String line : lines) {
            lore.add(label(line, NamedTextColor.GRAY));
        }
        return infoItem(INFO_MATERIAL, label(name, NamedTextColor.AQUA), lore);
    }

    private ItemStack value(Material material, String name, String valueLine) {
        return infoItem(material, label(name, NamedTextColor.YELLOW),
                List.of(label(valueLine, NamedTextColor.WHITE)));
    }

    /**
     * Lore is only set when the list is not empty, so an item given no lines keeps no lore at all.
     */
    private ItemStack infoItem(Material material, Component name, List<Component> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(name);
        if (!lore.isEmpty()) meta.lore(lore);
        // Display items still get an action tag, ACT_INFO, so every item built by this class
        // carries one under actionKey.
        meta.getPersistentDataContainer().set(actionKey, PersistentDataType.STRING, ACT_INFO);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The int size is cast and stored as DOUBLE, the same type delta buttons use under amountKey,
     * so one read type serves both kinds of button.
     */
    private ItemStack preset(Material material, int size) {
        ItemStack item = button(material, ACT_PRESET, INT_FMT.format(size) + " blocks",
                "Set the size to " + INT_FMT.format(size));
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(amountKey, PersistentDataType.DOUBLE, (double) size);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Unlike the other builders, delta places its item into the slot itself instead of returning
     * it.
     */
    private void delta(Inventory gui, int slot, String action, double amount) {
        boolean negative = amount < 0;
        // Math.rint tells whole steps from fractional ones: -100 equals its rint and shows "100",
        // while 0.1 does not (rint gives 0.0) and shows "0.1". The magnitude is taken with abs
        // because the sign is added separately.
        String mag = amount == Math.rint(amount)
                ? INT_FMT.format(Math.abs(amount))
                : DEC_FMT.format(Math.abs(amount));
        // Anything not below zero counts as positive, so an amount of 0 would show as a green "+
        // 0".
        Material pane = negative ? Material.RED_STAINED_GLASS_PANE : Material.LIME_STAINED_GLASS_PANE;
        String sign = negative ? "- " : "+ ";
        NamedTextColor color = negative ? NamedTextColor.RED : NamedTextColor.GREEN;
        Component name = Component.text(sign + mag, color)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true);

        ItemStack item = new ItemStack(pane);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(name);
        meta.getPersistentDataContainer().set(actionKey, PersistentDataType.STRING, action);
        // The amount is stored with its sign, for example -10 behind the "- 10" pane, so the
        // stored value already matches the direction shown.
        meta.getPersistentDataContainer().set(amountKey, PersistentDataType.DOUBLE, amount);
        item.setItemMeta(meta);
        gui.setItem(slot, item);
    }

    private ItemStack exactButton(String action, String what) {
        return button(Material.NAME_TAG, action, "Set exact " + what, "Type a value in chat");
    }

    private ItemStack backButton() {
        return button(Material.ARROW, ACT_BACK_MAIN, "Back", "Return to the main menu");
    }

    private ItemStack closeButton() {
        return button(Material.BARRIER, ACT_CLOSE, "Close", "Close this menu");
    }

    /**
     * Every button gets a yellow name and its action tag; gray lore lines are added only when some
     * are given.
     */
    private ItemStack button(Material material, String action, String name, String... loreLines) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(label(name, NamedTextColor.YELLOW));
        if (loreLines.length > 0) {
            List<Component> lore = new ArrayList<>(loreLines.length);
            for (String line : loreLines) {
                lore.add(label(line, NamedTextColor.GRAY));
            }
            meta.lore(lore);
        }
        meta.getPersistentDataContainer().set(actionKey, PersistentDataType.STRING, action);
        item.setItemMeta(meta);
        return item;
    }

    /** Appends a "Selected" line and a glint when {@code selected} is true. */
    private static ItemStack mark(ItemStack item, boolean selected) {
        // An unselected item is returned as it is, with its meta left untouched.
        if (!selected) return item;
        ItemMeta meta = item.getItemMeta();
        List<Component> lore = meta.lore();
        // meta.lore() can return null for an item with no lore, so a fresh list is started in that
        // case.
        if (lore == null) lore = new ArrayList<>();
        lore.add(label("Selected", NamedTextColor.GREEN));
        meta.lore(lore);
        // Unbreaking is added at level 1, ignoring level limits, only to produce the glint, and
        // HIDE_ENCHANTS keeps it out of the tooltip.
        meta.addEnchant(Enchantment.UNBREAKING, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
        return item;
    }

    private static Material worldMaterial(World world) {
        // Only NETHER and THE_END get their own block; every other environment falls to the
        // default and shows grass.
        return switch (world.getEnvironment()) {
            case NETHER -> Material.NETHERRACK;
            case THE_END -> Material.END_STONE;
            default -> Material.GRASS_BLOCK;
        };
    }

    /**
     * Renders "Key: value" with a gray key and a non-italic yellow value appended to it.
     */
    private static Component kv(String key, String val) {
        return label(key + ": ", NamedTextColor.GRAY)
                .append(Component.text(val, NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false));
    }

    /**
     * Minecraft shows custom item names and lore in italics by default, so italic is switched off
     * explicitly for every label.
     */
    private static Component label(String text, NamedTextColor color) {
        return Component.text(text, color).decoration(TextDecoration.ITALIC, false);
    }
}
