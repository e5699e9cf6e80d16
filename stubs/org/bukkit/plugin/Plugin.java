// Stand-in for Paper's org.bukkit.plugin.Plugin: a loaded plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

    String getName();

    Logger getLogger();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
