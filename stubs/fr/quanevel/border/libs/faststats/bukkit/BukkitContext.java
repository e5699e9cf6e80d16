// Stand-in for the shaded FastStats Bukkit context (its service is an outside server): it only logs its state.
package fr.quanevel.border.libs.faststats.bukkit;

import fr.quanevel.border.libs.faststats.Metrics;

import java.util.function.Supplier;

import org.bukkit.plugin.Plugin;

public final class BukkitContext {

    private final Plugin plugin;

    private BukkitContext(Plugin plugin) {
        this.plugin = plugin;
    }

    /** Metrics are ready to report; the stand-in sends nothing. */
    public void ready() {
        plugin.getLogger().info("Metrics ready (stand-in: nothing is sent)");
    }

    public void shutdown() {
        plugin.getLogger().info("Metrics shut down");
    }

    public static final class Factory {

        private final Plugin plugin;
        private Supplier<Metrics> metrics;

        public Factory(Plugin plugin, String projectToken) {
            this.plugin = plugin;
        }

        public Factory metrics(Supplier<Metrics> metrics) {
            this.metrics = metrics;
            return this;
        }

        public BukkitContext create() {
            metrics.get();
            return new BukkitContext(plugin);
        }
    }
}
