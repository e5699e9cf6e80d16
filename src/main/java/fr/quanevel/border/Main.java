/*
 * Serves as the plugin entry point: enabling builds one shared border service and the interactive
 * controller on top of it, binds the "border" command to a single executor, registers the
 * controller for events, then marks metrics ready; disabling shuts metrics down.
 */
package fr.quanevel.border;

import fr.quanevel.border.command.BorderCommand;
import fr.quanevel.border.libs.faststats.Metrics;
import fr.quanevel.border.libs.faststats.bukkit.BukkitContext;
import fr.quanevel.border.service.BorderService;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /** FastStats project token. */
    private static final String FASTSTATS_PROJECT_TOKEN = "YOUR_FASTSTATS_PROJECT_TOKEN";

    private final BukkitContext metricsContext =
            new BukkitContext.Factory(this, FASTSTATS_PROJECT_TOKEN)
                    .metrics(Metrics.Factory::create)
                    .create();

    private BorderService service;
    private BorderController controller;

    @Override
    public void onEnable() {
        service = new BorderService();
        controller = new BorderController(this, service);

        PluginCommand command = getCommand("border");
        // getCommand yields null when the command is not declared in plugin.yml; returning here
        // leaves listeners unregistered and metrics never marked ready.
        if (command == null) {
            getLogger().severe("Command 'border' is missing from plugin.yml - disabling.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        BorderCommand executor = new BorderCommand(this);
        // The same executor instance handles both execution and tab completion.
        command.setExecutor(executor);
        command.setTabCompleter(executor);

        getServer().getPluginManager().registerEvents(controller, this);
        metricsContext.ready();

        getLogger().info("Border plugin has been enabled");
    }

    @Override
    public void onDisable() {
        metricsContext.shutdown();
        getLogger().info("Border plugin has been disabled");
    }

    /**
     * Null until onEnable has run.
     */
    public BorderController getController() {
        return controller;
    }
}
