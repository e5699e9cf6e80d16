// Stand-in for Paper's org.bukkit.World: a world with a name, an environment and a border.
package org.bukkit;

public interface World {

    String getName();

    Environment getEnvironment();

    WorldBorder getWorldBorder();

    enum Environment { NORMAL, NETHER, THE_END }
}
