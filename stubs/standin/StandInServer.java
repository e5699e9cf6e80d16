// Stand-in for the Paper server: worlds, players, events, scheduler, plugin loading and commands, run in one JVM.
package standin;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private record Registration(Plugin plugin, Listener listener, Method method, EventHandler handler) {
    }

    private record Task(Plugin plugin, Runnable runnable, long dueTick, long order) implements BukkitTask {
    }

    private final List<World> worlds = new ArrayList<>();
    private final List<StandInPlayer> players = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final PriorityQueue<Task> tasks = new PriorityQueue<>(
            Comparator.comparingLong(Task::dueTick).thenComparingLong(Task::order));
    private final List<String> log = new ArrayList<>();
    private long tick;
    private long taskCount;

    /** Starts a server with the three vanilla worlds and makes it the one {@link Bukkit} reaches. */
    public StandInServer() {
        worlds.add(new StandInWorld("world", World.Environment.NORMAL, this::currentTick));
        worlds.add(new StandInWorld("world_nether", World.Environment.NETHER, this::currentTick));
        worlds.add(new StandInWorld("world_the_end", World.Environment.THE_END, this::currentTick));
        Bukkit.setServer(this);
    }

    public long currentTick() {
        return tick;
    }

    /** Advances the clock, running each task when its tick comes. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            while (!tasks.isEmpty() && tasks.peek().dueTick() <= tick) {
                tasks.poll().runnable().run();
            }
        }
    }

    /** Every line the plugins logged, as "LEVEL: message". */
    public List<String> log() {
        return log;
    }

    // -- plugins ---------------------------------------------------------------------

    /** plugin.yml from the classpath, as the loader reads it. */
    public static Map<String, Object> pluginYml() throws IOException {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("plugin.yml is not on the classpath");
            }
            return new Yaml().load(in);
        }
    }

    /** Creates the description's main class, hands it its commands and logger, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(Map<String, Object> description) throws ReflectiveOperationException {
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        plugin.init(this, name, logger(name), List.copyOf(commands.keySet()));
        plugins.add(plugin);
        // onLoad is never called, and plugin.yml keys other than name, main and commands are
        // ignored.
        plugin.setEnabled(true);
        return plugin;
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Parameters are not put into the message as a formatter would.
                String line = record.getLevel() + ": " + record.getMessage();
                log.add(line);
                System.out.println("[" + name + "] " + (record.getLevel() == Level.INFO ? record.getMessage() : line));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, so non-public handlers Paper would register are missed;
        // a bad parameter is skipped silently where Paper logs it.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                registrations.add(new Registration(plugin, listener, method, handler));
            }
        }
        registrations.sort(Comparator.comparing(r -> r.handler().priority()));
    }

    /** Hands the event to each handler that takes it, in priority order. */
    @Override
    public void callEvent(Event event) {
        for (Registration r : List.copyOf(registrations)) {
            if (!r.method().getParameterTypes()[0].isInstance(event)
                    || r.handler().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException e) {
                // A handler's exception stops the dispatch and reaches the caller; Paper logs it
                // and goes on to the other handlers.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs onDisable, then drops the plugin's listeners and tasks. */
    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        registrations.removeIf(r -> r.plugin() == plugin);
        tasks.removeIf(t -> t.plugin() == plugin);
    }

    public void stop() {
        // Plugins go down in load order; Paper disables them from the last loaded to the first.
        plugins.forEach(this::disablePlugin);
    }

    // -- scheduler -------------------------------------------------------------------

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // A disabled plugin can still schedule here; Paper throws instead.
        Task scheduled = new Task(plugin, task, tick + Math.max(1, delay), taskCount++);
        tasks.add(scheduled);
        return scheduled;
    }

    // -- worlds, inventories, players ------------------------------------------------

    @Override
    public List<World> getWorlds() {
        return List.copyOf(worlds);
    }

    @Override
    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new StandInInventory(owner, size, title);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    public StandInPlayer getPlayer(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** A player joins in {@code world} at 0 64 0. */
    public StandInPlayer join(String name, boolean op) {
        StandInPlayer player = new StandInPlayer(name, new Location(worlds.get(0), 0, 64, 0), op);
        players.add(player);
        return player;
    }

    public void quit(StandInPlayer player) {
        callEvent(new PlayerQuitEvent(player));
        players.remove(player);
        player.setOnline(false);
    }

    // -- what players do -------------------------------------------------------------

    /** Runs a typed command line ("/border size 10") for {@code sender}. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = command(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return;
        }
        // The result of onCommand is ignored, where Paper sends the usage text on false; aliases
        // and the command's permission are not checked.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for a partly typed command line; the last word is the one being typed. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = command(words[0]);
        if (command == null || command.getTabCompleter() == null) {
            // Paper would fall back to the executor if it completes, then to online player names;
            // here the list is empty.
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, words[0],
                Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand command(String label) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null && plugin.isEnabled()) {
                return command;
            }
        }
        return null;
    }

    /** A chat line: listeners see it first, then it goes to everyone unless one cancelled it. */
    public void chat(StandInPlayer player, String text) {
        // Fired on the calling thread, where Paper fires it off the main thread; the line sent
        // ignores any change listeners make to the message.
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(text));
        callEvent(event);
        if (!event.isCancelled()) {
            Component line = Component.text("<" + player.getName() + "> " + text);
            players.forEach(p -> p.sendMessage(line));
        }
    }

    /** A click on a slot of the open window's top inventory; uncancelled, it swaps the slot and the cursor. */
    public InventoryClickEvent click(StandInPlayer player, int slot, boolean right, boolean shift) {
        Inventory top = player.getOpenInventory().getTopInventory();
        InventoryClickEvent event = new InventoryClickEvent(player, top, slot, right, shift);
        callEvent(event);
        if (!event.isCancelled()) {
            // Right and shift clicks swap the same way; Paper splits stacks or moves items for
            // them.
            ItemStack taken = top.getItem(slot);
            top.setItem(slot, player.getCursor());
            player.setCursor(taken);
        }
        return event;
    }

    /** A drag of the cursor's item over a slot of the open window; uncancelled, it places the item there. */
    public InventoryDragEvent drag(StandInPlayer player, int slot) {
        InventoryDragEvent event = new InventoryDragEvent(player.getOpenInventory());
        callEvent(event);
        if (!event.isCancelled() && player.getCursor() != null) {
            event.getInventory().setItem(slot, player.getCursor());
            player.setCursor(null);
        }
        return event;
    }
}
