package fr.quanevel.border;

import fr.quanevel.border.gui.BorderGui;
import fr.quanevel.border.gui.BorderGuiType;
import fr.quanevel.border.gui.BorderHolder;
import fr.quanevel.border.service.BorderService;
import fr.quanevel.border.util.BorderTarget;
import fr.quanevel.border.util.Text;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * The interactive layer: it tracks each player's target <b>scope</b>, opens the right menu for the
 * live border, and turns clicks into calls on {@link BorderService}. The GUIs re-read the live border
 * whenever they open, so they stay correct whatever was run from a command.
 *
 * <p><b>Exact-value input is filled in from chat.</b> For {@code SIZE}, {@code DAMAGE(_BUFFER)},
 * {@code WARNING}, {@code WARNING_TIME}, the two {@code SHRINK_*} fields and {@code CENTER}, a click closes
 * the menu and asks the player to type the value in chat; the next line they type is applied through
 * {@link BorderService} and the menu reopens refreshed (type {@code cancel} or wait to abort). The line is
 * captured with {@link io.papermc.paper.event.player.AsyncChatEvent} and the work is moved back onto the
 * main thread before acting, since we touch Bukkit. The scope and the live border are both re-read at the
 * moment the input lands, so it always applies to wherever the player has the border scoped right then.
 */
public class BorderController implements Listener {

    // -- permissions -------------------------------------------------------------------

    /** Permission to use the border menu (clicks are still gated per action below). */
    public static final String PERM_USE = "border.use";
    /** Centre the border. */
    public static final String PERM_CENTER = "border.center";
    /**
     * Gate for typing or stepping the border size, including presets and deltas.
     */
    public static final String PERM_SIZE = "border.size";
    public static final String PERM_DAMAGE = "border.damage";
    public static final String PERM_WARNING = "border.warning";
    /**
     * Covers the shrink target, duration, start and stop buttons alike.
     */
    public static final String PERM_SHRINK = "border.shrink";
    public static final String PERM_RESET = "border.reset";

    /** How long we wait for a player to type an exact value in chat before auto-cancelling (~30s). */
    private static final long INPUT_TIMEOUT_TICKS = 600L;

    /**
     * Whole-number display with grouping, e.g. 12345.6 shows as "12,346"; shared static formatter,
     * used only from the main thread here.
     */
    private static final DecimalFormat INT_FMT = new DecimalFormat("#,##0");
    /**
     * One-decimal display, e.g. 0.25 shows as "0.2" under the formatter's default half-even
     * rounding.
     */
    private static final DecimalFormat DEC_FMT = new DecimalFormat("#,##0.0");

    private final Main plugin;
    private final BorderService service;
    private final BorderGui guiManager;

    /** Per-player target scope (absent/{@link BorderTarget#CURRENT} = the live border). */
    private final Map<UUID, BorderTarget> scopes = new ConcurrentHashMap<>();
    /**
     * Last shrink <em>target</em> size each player entered. Absent means
     * "default to half the live size".
     */
    private final Map<UUID, Double> shrinkTargetSize = new ConcurrentHashMap<>();
    /**
     * Last shrink duration each player entered (seconds). Absent means "default to 60 s".
     */
    private final Map<UUID, Long> shrinkDuration = new ConcurrentHashMap<>();
    /** Players currently expected to type an exact value in chat (one each). */
    private final Map<UUID, PendingInput> pendingInput = new ConcurrentHashMap<>();
    /** Monotonic token so a stale timeout can't cancel a newer input. */
    private final AtomicInteger inputCounter = new AtomicInteger();

    /** The value a player is being asked for in chat. */
    private enum InputField {
        /**
         * CENTER is the only field read as two numbers; every other field is parsed as a single
         * number.
         */
        SIZE, DAMAGE, DAMAGE_BUFFER, WARNING, WARNING_TIME, SHRINK_TARGET, SHRINK_DURATION, CENTER
    }

    /** What to apply when the next chat line arrives, plus a token to ignore stale timeouts. */
    private record PendingInput(InputField field, int token) {
    }

    /**
     * The GUI builder is created here, so every item key read back in onInventoryClick comes from
     * this same instance.
     */
    public BorderController(Main plugin, BorderService service) {
        this.plugin = plugin;
        this.service = service;
        this.guiManager = new BorderGui(plugin);
    }

    // -- scope -------------------------------------------------------------------------

    /** The target scope the player is currently working on (defaults to {@link BorderTarget#CURRENT}). */
    public BorderTarget scope(Player player) {
        // A player with no entry is treated as scoped to CURRENT, so clearing the entry on quit
        // resets the scope.
        return scopes.getOrDefault(player.getUniqueId(), BorderTarget.CURRENT);
    }

    /** Set the player's target scope. */
    public void setScope(Player player, BorderTarget target) {
        scopes.put(player.getUniqueId(), target);
    }

    // -- menu openers (always re-read the live border, so they reflect later external changes) --

    public void openMainGUI(Player player) {
        // The scope and reference border are read at open time, so reopening is how menus pick up
        // external changes.
        player.openInventory(guiManager.createMainGUI(scope(player), reference(player)));
    }

    private void openScopeGUI(Player player) {
        player.openInventory(guiManager.createWorldSelectGUI(scope(player)));
    }

    public void openSizeGUI(Player player) {
        // The size menu shows the reference border's size as it is at this moment, including
        // mid-transition values.
        player.openInventory(guiManager.createSizeGUI(reference(player).getSize()));
    }

    public void openDamageGUI(Player player) {
        WorldBorder b = reference(player);
        // Values are rounded to one decimal so the delta buttons start from the same figure the
        // menu displays.
        player.openInventory(guiManager.createDamageGUI(round1(b.getDamageAmount()), round1(b.getDamageBuffer())));
    }

    public void openWarningGUI(Player player) {
        WorldBorder b = reference(player);
        // Warning time is kept in ticks and shown in seconds (20 ticks per second), so 300 ticks
        // shows as 15; the integer division drops leftover ticks.
        player.openInventory(guiManager.createWarningGUI(b.getWarningDistance(), b.getWarningTimeTicks() / 20));
    }

    /** Open the shrink panel for the player's scope, defaulting/resuming the target and duration. */
    public void openShrinkGUI(Player player) {
        double current = reference(player).getSize();
        // With nothing entered yet the target is half the live size, e.g. a 1000 border proposes
        // 500; the default tracks the live size until the player sets a value.
        double target = shrinkTargetSize.getOrDefault(player.getUniqueId(), current / 2.0);
        long duration = shrinkDuration.getOrDefault(player.getUniqueId(), 60L);
        player.openInventory(guiManager.createShrinkGUI(target, duration));
    }

    /** The border the GUIs read values from for {@code player}'s scope. */
    private WorldBorder reference(Player player) {
        // Every menu and delta reads from this one border, so deltas are relative to what the
        // player last saw.
        return service.referenceBorder(player, scope(player));
    }

    // -- listeners ---------------------------------------------------------------------

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory top = event.getInventory();
        // The holder type is the only marker that an inventory is a border menu; everything else
        // passes through untouched.
        if (!(top.getHolder() instanceof BorderHolder)) {
            return; // not ours
        }
        // Cancelled before any other check, so even clicks in the player's own inventory can't
        // move items while a border menu is open.
        event.setCancelled(true); // never let items be taken

        // Only clicks on the menu's own slots count; a shift-click from the player inventory is
        // cancelled but not acted on.
        if (event.getClickedInventory() != top || !(event.getWhoClicked() instanceof Player player)) {
            return; // click outside the border menu itself - ignore
        }

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || !clicked.hasItemMeta()) {
            return;
        }
        ItemMeta meta = clicked.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // Items without an action tag are decoration; only tagged items reach the dispatcher.
        String action = pdc.get(guiManager.actionKey(), PersistentDataType.STRING);
        if (action == null) {
            return; // filler / decorative pane
        }
        // Non-delta items carry no amount, so 0.0 is passed and ignored by actions that don't use
        // it.
        double amount = pdc.getOrDefault(guiManager.amountKey(), PersistentDataType.DOUBLE, 0.0);
        String worldName = pdc.get(guiManager.worldKey(), PersistentDataType.STRING);
        handleAction(player, action, amount, worldName, event.isRightClick(), event.isShiftClick());
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // Drags are cancelled as a whole because they can span menu slots without raising a click
        // event.
        if (event.getInventory().getHolder() instanceof BorderHolder) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID id = event.getPlayer().getUniqueId();
        // All per-player state is dropped on quit; shrink settings and the scope revert to
        // defaults on the next join.
        scopes.remove(id);
        shrinkTargetSize.remove(id);
        shrinkDuration.remove(id);
        // Removing the pending input makes the delayed timeout task find nothing and stay silent.
        pendingInput.remove(id);
    }

    /**
     * Captures the next chat line of a player awaiting an exact value. Runs async, so the line is
     * cancelled (kept out of the public chat), then the actual apply + menu reopen is re-run on the
     * main thread. LOWEST priority so we run before other chat listeners; we only claim the event
     * when we are actually waiting for input.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        // remove, not get: exactly one chat line is consumed per request, even if later handling
        // rejects it.
        PendingInput pending = pendingInput.remove(player.getUniqueId());
        if (pending == null) {
            return; // not awaiting input - leave chat alone
        }
        // Cancelled while still on the async thread, before other chat listeners can broadcast the
        // line.
        event.setCancelled(true); // consume: don't broadcast the number publicly

        String raw = PlainTextComponentSerializer.plainText().serialize(event.message()).trim();
        // Bukkit state and inventories must be touched on the main thread, so only the plain text
        // string crosses threads.
        Bukkit.getScheduler().runTask(plugin, () -> applyChatInput(player, pending.field(), raw));
    }

    // -- dispatch ----------------------------------------------------------------------

    private void handleAction(Player player, String action, double amount, String worldName,
                              boolean rightClick, boolean shiftClick) {
        switch (action) {
            // --- navigation ---
            case BorderGui.ACT_INFO -> click(player);
            case BorderGui.ACT_OPEN_SIZE -> nav(player, this::openSizeGUI);
            case BorderGui.ACT_OPEN_SHRINK -> nav(player, this::openShrinkGUI);
            case BorderGui.ACT_OPEN_DAMAGE -> nav(player, this::openDamageGUI);
            case BorderGui.ACT_OPEN_WARNING -> nav(player, this::openWarningGUI);
            case BorderGui.ACT_OPEN_SCOPE -> nav(player, this::openScopeGUI);
            case BorderGui.ACT_BACK_MAIN -> nav(player, this::openMainGUI);
            case BorderGui.ACT_CLOSE -> {
                click(player);
                player.closeInventory();
            }

            // --- centre (at the player's location, or right-click to type 'X Z') ---
            case BorderGui.ACT_SET_CENTER -> {
                if (!require(player, PERM_CENTER)) {
                    return;
                }
                if (rightClick) {
                    // Type the centre as 'X Z' (e.g. "100 -250") in chat.
                    requestInput(player, InputField.CENTER, "center as 'X Z'");
                } else {
                    centerToLocation(player);
                }
            }

            // --- reset (shift-click to confirm) ---
            case BorderGui.ACT_RESET -> {
                if (!require(player, PERM_RESET)) {
                    return;
                }
                if (!shiftClick) {
                    player.sendMessage(Text.gray("Shift-click to confirm resetting the border."));
                    return;
                }
                cmdReset(player);
            }

            // --- target scope selection ---
            case BorderGui.ACT_SCOPE_CURRENT -> selectScope(player, BorderTarget.CURRENT);
            case BorderGui.ACT_SCOPE_ALL -> selectScope(player, BorderTarget.ALL);
            case BorderGui.ACT_SCOPE_WORLD -> {
                if (worldName != null) {
                    selectScope(player, BorderTarget.world(worldName));
                }
            }

            // --- size ---
            case BorderGui.ACT_PRESET -> {
                if (!require(player, PERM_SIZE)) {
                    return;
                }
                doSize(player, amount);
            }
            case BorderGui.ACT_SIZE_DELTA -> {
                if (!require(player, PERM_SIZE)) {
                    return;
                }
                // The delta is added to the live size, not to the menu's snapshot, so a transition
                // running in the background shifts the result.
                doSize(player, reference(player).getSize() + amount);
            }
            case BorderGui.ACT_SIZE_EXACT -> {
                if (!require(player, PERM_SIZE)) {
                    return;
                }
                requestInput(player, InputField.SIZE, "size");
            }

            // --- damage / buffer ---
            case BorderGui.ACT_DAMAGE_DELTA -> {
                if (!require(player, PERM_DAMAGE)) {
                    return;
                }
                // Rounded first, matching what the damage menu shows, so stepping 0.2 lands on 0.3
                // rather than on a float tail such as 0.30000000000000004.
                doDamage(player, round1(reference(player).getDamageAmount()) + amount);
            }
            case BorderGui.ACT_DAMAGE_EXACT -> {
                if (!require(player, PERM_DAMAGE)) {
                    return;
                }
                requestInput(player, InputField.DAMAGE, "damage");
            }
            case BorderGui.ACT_DAMAGE_BUFFER_DELTA -> {
                if (!require(player, PERM_DAMAGE)) {
                    return;
                }
                doBuffer(player, round1(reference(player).getDamageBuffer()) + amount);
            }
            case BorderGui.ACT_DAMAGE_BUFFER_EXACT -> {
                if (!require(player, PERM_DAMAGE)) {
                    return;
                }
                requestInput(player, InputField.DAMAGE_BUFFER, "damage buffer");
            }

            // --- warning ---
            case BorderGui.ACT_WARNING_DELTA -> {
                if (!require(player, PERM_WARNING)) {
                    return;
                }
                // The amount is truncated to an int before adding, so fractional delta items have
                // no effect here.
                doWarning(player, reference(player).getWarningDistance() + (int) amount);
            }
            case BorderGui.ACT_WARNING_EXACT -> {
                if (!require(player, PERM_WARNING)) {
                    return;
                }
                requestInput(player, InputField.WARNING, "warning distance");
            }
            case BorderGui.ACT_WARNING_TIME_DELTA -> {
                if (!require(player, PERM_WARNING)) {
                    return;
                }
                // Works in whole seconds: ticks / 20 plus the delta; the service receives seconds.
                doWarningTime(player, reference(player).getWarningTimeTicks() / 20 + (int) amount);
            }
            case BorderGui.ACT_WARNING_TIME_EXACT -> {
                if (!require(player, PERM_WARNING)) {
                    return;
                }
                requestInput(player, InputField.WARNING_TIME, "warning time (seconds)");
            }

            // --- shrink: pick the target size and duration, then start the transition ---
            case BorderGui.ACT_SHRINK_TARGET_DELTA -> {
                if (!require(player, PERM_SHRINK)) {
                    return;
                }
                double current = reference(player).getSize();
                // Clamped as it is stored, so repeated minus clicks stop at the service's minimum
                // instead of drifting below it.
                double target = BorderService.clampSize(
                        shrinkTargetSize.getOrDefault(player.getUniqueId(), current / 2.0) + amount);
                shrinkTargetSize.put(player.getUniqueId(), target);
                pling(player);
                player.sendMessage(Text.green("Target size : ")
                        .append(Text.yellow(INT_FMT.format(Math.round(target)))));
                // Only menus are refreshed here; the border itself doesn't change until
                // shrink_start.
                refreshAllViewers();
            }
            case BorderGui.ACT_SHRINK_TARGET_EXACT -> {
                if (!require(player, PERM_SHRINK)) {
                    return;
                }
                requestInput(player, InputField.SHRINK_TARGET, "target size");
            }
            case BorderGui.ACT_SHRINK_DURATION_DELTA -> {
                if (!require(player, PERM_SHRINK)) {
                    return;
                }
                // Duration never goes below 0; a 0-second transition is what the start button then
                // sends.
                long duration = Math.max(0L, shrinkDuration.getOrDefault(player.getUniqueId(), 60L) + (long) amount);
                shrinkDuration.put(player.getUniqueId(), duration);
                pling(player);
                player.sendMessage(Text.green("Duration : ")
                        .append(Text.yellow(INT_FMT.format(duration) + " s")));
                refreshAllViewers();
            }
            case BorderGui.ACT_SHRINK_DURATION_EXACT -> {
                if (!require(player, PERM_SHRINK)) {
                    return;
                }
                requestInput(player, InputField.SHRINK_DURATION, "duration in seconds");
            }
            case BorderGui.ACT_SHRINK_START -> {
                if (!require(player, PERM_SHRINK)) {
                    return;
                }
                double current = reference(player).getSize();
                // Same defaults as openShrinkGUI, so starting without edits applies what the menu
                // showed.
                double target = shrinkTargetSize.getOrDefault(player.getUniqueId(), current / 2.0);
                long duration = shrinkDuration.getOrDefault(player.getUniqueId(), 60L);
                cmdShrink(player, target, duration);
                // Closed after starting because the shrink panel shows the chosen target rather
                // than the moving border.
                player.closeInventory();
            }
            case BorderGui.ACT_SHRINK_STOP -> {
                if (!require(player, PERM_SHRINK)) {
                    return;
                }
                cmdStop(player);
            }
            default -> { /* unknown action - ignore */ }
        }
    }

    /** Click + navigate to another menu. */
    private void nav(Player player, Consumer<Player> opener) {
        click(player);
        opener.accept(player);
    }

    private void selectScope(Player player, BorderTarget target) {
        setScope(player, target);
        click(player);
        player.sendMessage(Text.green("Scope set to : ").append(Text.yellow(target.describe())));
        openMainGUI(player);
    }

    // -- setters (clamped by BorderService), each gives feedback, plays a tone, refreshes viewers --

    /**
     * Centre the border on the player's current location: X/Z are the player's coordinates
     * rounded to whole blocks. In a linked scope, a player standing in the nether has their
     * coordinates multiplied by the coordinate scale (8) first.
     */
    public void centerToLocation(Player player) {
        BorderTarget target = scope(player);
        Location loc = player.getLocation();

        // Linked scope while in the nether: scale the player's nether coords up by 8.
        double selfScale = target.isLinked() && player.getWorld().getEnvironment() == World.Environment.NETHER
                ? BorderService.NETHER_SCALE : 1.0;
        // Rounded after scaling, e.g. nether X 12.4 becomes 99.2, then 99.
        double x = Math.round(loc.getX() * selfScale);
        double z = Math.round(loc.getZ() * selfScale);

        service.applyCenter(player, target, x, z);
        pling(player);
        player.sendMessage(Text.green("Center set to (")
                .append(Text.yellow(INT_FMT.format(x) + ", " + INT_FMT.format(z)))
                .append(Text.green(")")));
        refreshAllViewers();
    }

    public double doSize(Player player, double value) {
        // The service may clamp; the returned value is what is reported and shown afterwards.
        double applied = service.applySize(player, scope(player), value);
        pling(player);
        feedback(player, "Size", value, applied, INT_FMT);
        refreshAllViewers();
        return applied;
    }

    public double doDamage(Player player, double value) {
        double applied = service.applyDamage(player, scope(player), value);
        pling(player);
        feedback(player, "Damage", value, applied, DEC_FMT);
        refreshAllViewers();
        return applied;
    }

    public double doBuffer(Player player, double value) {
        double applied = service.applyDamageBuffer(player, scope(player), value);
        pling(player);
        feedback(player, "Damage buffer", value, applied, DEC_FMT);
        refreshAllViewers();
        return applied;
    }

    public int doWarning(Player player, int value) {
        int applied = service.applyWarningDistance(player, scope(player), value);
        pling(player);
        feedback(player, "Warning distance", value, applied, INT_FMT);
        refreshAllViewers();
        return applied;
    }

    public int doWarningTime(Player player, int value) {
        int applied = service.applyWarningTime(player, scope(player), value);
        pling(player);
        feedback(player, "Warning time", value, applied, INT_FMT);
        refreshAllViewers();
        return applied;
    }

    /** Start a border transition to {@code target} over {@code seconds} for the player's scope. */
    public void cmdShrink(Player player, double target, long seconds) {
        BorderTarget scope = scope(player);
        double current = service.referenceBorder(player, scope).getSize();
        double applied = service.applyShrink(player, scope, target, seconds);
        // Compared against the size just before applying, so the message says expand or shrink for
        // this call.
        boolean expanding = applied > current;
        click(player);
        player.sendMessage(Text.green("Border will " + (expanding ? "expand" : "shrink") + " to ")
                .append(Text.yellow(INT_FMT.format(Math.round(applied)))).append(Text.green(" blocks over "))
                .append(Text.yellow(INT_FMT.format(Math.max(0L, seconds)) + " s")));
        refreshAllViewers();
    }

    public void cmdStop(Player player) {
        service.stopShrink(player, scope(player));
        pling(player);
        player.sendMessage(Text.green("Border transition stopped at ")
                .append(Text.yellow(INT_FMT.format(Math.round(reference(player).getSize())))));
        refreshAllViewers();
    }

    public void cmdReset(Player player) {
        service.reset(player, scope(player));
        pling(player);
        player.sendMessage(Text.green("Border reset to vanilla defaults."));
        refreshAllViewers();
    }

    // -- exact centre input ---------------------------------------------------------------

    /**
     * Centre the border of the player's current scope on an explicit {@code x, z}.
     */
    public void centerToCoords(Player player, double x, double z) {
        service.applyCenter(player, scope(player), x, z);
        pling(player);
        player.sendMessage(Text.green("Center set to (")
                .append(Text.yellow(INT_FMT.format(x) + ", " + INT_FMT.format(z)))
                .append(Text.green(")")));
        refreshAllViewers();
    }

    // -- exact-value input (chat) ----------------------------------------------------------

    /** Close the menu and wait for it to be answered in chat, auto-timing out after {@link #INPUT_TIMEOUT_TICKS}. */
    private void requestInput(Player player, InputField field, String label) {
        click(player);
        // A fresh token for each request lets a timeout from an earlier request see it was
        // superseded and do nothing.
        int token = inputCounter.incrementAndGet();
        // One pending input per player; a new request replaces any earlier one.
        pendingInput.put(player.getUniqueId(), new PendingInput(field, token));
        // Put in place before closing, so a chat line typed right after the close is already
        // captured.
        player.closeInventory();
        player.sendMessage(Text.green("Type the exact " + label + " in chat ")
                .append(Text.gray("(or 'cancel') - times out in 30s")));

        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            PendingInput current = pendingInput.get(player.getUniqueId());
            // The token check keeps an older timer from cancelling a newer request made within 30
            // seconds.
            if (current != null && current.token() == token) { // still the same pending input -> expired
                pendingInput.remove(player.getUniqueId());
                if (player.isOnline()) {
                    player.sendMessage(Text.gray("Input timed out."));
                }
            }
        }, INPUT_TIMEOUT_TICKS);
    }

    /** Apply a numeric chat line to the live border and reopen the matching menu (or cancel). Main thread. */
    private void applyChatInput(Player player, InputField field, String raw) {
        // The task ran a tick later; the player may have quit since the chat line arrived.
        if (!player.isOnline()) {
            return;
        }
        if (raw.equalsIgnoreCase("cancel") || raw.equalsIgnoreCase("exit")) {
            player.sendMessage(Text.gray("Input cancelled."));
            // Cancelling still reopens the menu the request came from, so the player returns where
            // they were.
            reopenFor(player, field);
            return;
        }

        // The centre takes an 'X Z' pair (separated by commas or whitespace) rather than a single number.
        if (field == InputField.CENTER) {
            // Accepts "100 -250", "100,-250" or "100, -250"; commas are field separators here, not
            // thousands separators.
            String[] parts = raw.split("[,\\s]+");
            try {
                if (parts.length != 2) {
                    // The wrong number of parts goes through the same message path as a bad
                    // number.
                    throw new NumberFormatException();
                }
                double x = parseNumber(parts[0]);
                double z = parseNumber(parts[1]);
                centerToCoords(player, x, z);
            } catch (NumberFormatException ex) {
                player.sendMessage(Text.red("Expected two numbers: 'X Z'."));
            }
            // Reopens on both success and failure, so one bad line doesn't leave the player with
            // no menu.
            reopenFor(player, field);
            return;
        }

        double value;
        try {
            value = parseNumber(raw);
        } catch (NumberFormatException ex) {
            player.sendMessage(Text.red("'" + raw + "' is not a valid number."));
            reopenFor(player, field);
            return;
        }
        UUID id = player.getUniqueId();
        switch (field) {
            case SIZE -> doSize(player, value);
            case CENTER -> { /* handled above */ }
            case DAMAGE -> doDamage(player, value);
            case DAMAGE_BUFFER -> doBuffer(player, value);
            // Rounded to the nearest whole value, e.g. 7.6 gives 8, rather than truncated as the
            // delta buttons do.
            case WARNING -> doWarning(player, (int) Math.round(value));
            case WARNING_TIME -> doWarningTime(player, (int) Math.round(value));
            case SHRINK_TARGET -> {
                // Clamped with the same rule as the delta buttons so both paths store comparable
                // targets.
                double target = BorderService.clampSize(value);
                shrinkTargetSize.put(id, target);
                pling(player);
                player.sendMessage(Text.green("Target size : ")
                        .append(Text.yellow(INT_FMT.format(Math.round(target)))));
            }
            case SHRINK_DURATION -> {
                // Negative durations become 0; 12.5 rounds to 13.
                long duration = Math.max(0L, Math.round(value));
                shrinkDuration.put(id, duration);
                pling(player);
                player.sendMessage(Text.green("Duration : ")
                        .append(Text.yellow(INT_FMT.format(duration) + " s")));
            }
        }
        // Reached after every numeric field, including invalid values that the service clamped.
        reopenFor(player, field);
    }

    /** Reopen the menu a field was typed from so the player sees the effect of their input. */
    private void reopenFor(Player player, InputField field) {
        switch (field) {
            case SIZE -> openSizeGUI(player);
            case DAMAGE, DAMAGE_BUFFER -> openDamageGUI(player);
            case WARNING, WARNING_TIME -> openWarningGUI(player);
            case SHRINK_TARGET, SHRINK_DURATION -> openShrinkGUI(player);
            case CENTER -> openMainGUI(player);
        }
    }

    /** Parse a possibly thousands-separated number ("1,234.5", "-40", "0.75"). */
    public static double parseNumber(String s) {
        // Removes commas and underscores anywhere, so "1,234.5" gives 1234.5 and "1_000" gives
        // 1000; a blank or lone "-" still throws NumberFormatException.
        return Double.parseDouble(s.replaceAll("[,_]", "").trim());
    }

    // -- helpers -----------------------------------------------------------------------

    /** Re-render every open border menu so values stay live after any change. */
    private void refreshAllViewers() {
        for (Player viewer : Bukkit.getOnlinePlayers()) {
            // Each viewer is re-rendered with their own scope, so a change in one world updates
            // others' menus as well.
            if (viewer.getOpenInventory().getTopInventory().getHolder() instanceof BorderHolder holder) {
                rerender(viewer, holder.type());
            }
        }
    }

    private void rerender(Player player, BorderGuiType type) {
        switch (type) {
            case MAIN -> openMainGUI(player);
            case SIZE -> openSizeGUI(player);
            case DAMAGE -> openDamageGUI(player);
            case WARNING -> openWarningGUI(player);
            case SHRINK -> openShrinkGUI(player);
            case WORLD_SELECT -> openScopeGUI(player);
        }
    }

    /** Permission gate: true if allowed, otherwise messages the player and returns false. */
    public boolean require(Player player, String perm) {
        if (player.hasPermission(perm)) {
            return true;
        }
        player.sendMessage(Text.red("You don't have permission (" + perm + ")."));
        return false;
    }

    private void feedback(Player player, String label, double requested, double applied, DecimalFormat fmt) {
        Component msg = Text.green(label + " updated : ").append(Text.yellow(fmt.format(applied)));
        // The tolerance avoids flagging float noise as clamping; only a real difference adds
        // "(clamped)".
        if (Math.abs(applied - requested) > 1e-6) {
            msg = msg.append(Text.gray(" (clamped)"));
        }
        player.sendMessage(msg);
    }

    private static double round1(double v) {
        // Rounds to one decimal, e.g. 2.46 gives 2.5; negative halves go up, so -0.25 gives -0.2.
        return Math.round(v * 10.0) / 10.0;
    }

    /** Navigation / toggle click tone (always). */
    private void click(Player player) {
        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0F, 1.0F);
    }

    /** Confirmation tone on a value change. */
    private void pling(Player player) {
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0F, 1.0F);
    }
}
