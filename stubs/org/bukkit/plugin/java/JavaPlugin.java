// Stand-in for Paper's org.bukkit.plugin.java.JavaPlugin: the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private String name;
    private Logger logger;
    private boolean enabled;

    /** Called by the server's loader once the main class is created, before it is enabled. */
    public final void init(Server server, String name, Logger logger, List<String> commandNames) {
        this.server = server;
        this.name = name;
        this.logger = logger;
        for (String command : commandNames) {
            commands.put(command.toLowerCase(Locale.ROOT), new PluginCommand(command));
        }
    }

    /** Called by the server's plugin manager; runs onEnable or onDisable when the state changes. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Matches plugin.yml names only; Paper's lookup also accepts aliases.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public Server getServer() {
        return server;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
