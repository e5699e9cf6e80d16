// Stand-in for Paper's org.bukkit.WorldBorder: a world's border settings.
package org.bukkit;

/**
 * Lacks members of Paper's WorldBorder, such as isInside.
 */
public interface WorldBorder {

    double getSize();

    void setSize(double newSize);

    void changeSize(double newSize, long ticks);

    Location getCenter();

    void setCenter(double x, double z);

    double getDamageAmount();

    void setDamageAmount(double damage);

    double getDamageBuffer();

    void setDamageBuffer(double blocks);

    int getWarningDistance();

    void setWarningDistance(int distance);

    int getWarningTimeTicks();

    void setWarningTimeTicks(int ticks);

    void reset();
}
