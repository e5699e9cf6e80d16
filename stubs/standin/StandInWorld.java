// Stand-in for a Paper server's world and its border, with the vanilla border values and timed size changes.
package standin;

import java.util.function.LongSupplier;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;

public class StandInWorld implements World {

    private final String name;
    private final Environment environment;
    private final Border border;

    public StandInWorld(String name, Environment environment, LongSupplier clock) {
        this.name = name;
        this.environment = environment;
        this.border = new Border(clock);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public WorldBorder getWorldBorder() {
        return border;
    }

    /** The size moves linearly from {@code fromSize} at {@code startTick} to {@code toSize} at {@code endTick}. */
    private final class Border implements WorldBorder {

        private final LongSupplier clock;
        private double fromSize;
        private double toSize;
        private long startTick;
        private long endTick;
        private double centerX;
        private double centerZ;
        private double damageAmount;
        private double damageBuffer;
        private int warningDistance;
        private int warningTimeTicks;

        Border(LongSupplier clock) {
            this.clock = clock;
            reset();
        }

        @Override
        public double getSize() {
            // Progress follows the supplied clock rather than server ticks: changing from 100 to
            // 50 over 20 ticks, 5 ticks in, gives 100 + (50 - 100) * 5 / 20 = 87.5.
            long now = clock.getAsLong();
            if (now >= endTick) {
                return toSize;
            }
            return fromSize + (toSize - fromSize) * (now - startTick) / (endTick - startTick);
        }

        @Override
        public void setSize(double newSize) {
            // Any size is accepted here, with no range check, unlike Bukkit, which throws
            // IllegalArgumentException for a size below 1 or above the maximum border size.
            changeSize(newSize, 0);
        }

        @Override
        public void changeSize(double newSize, long ticks) {
            fromSize = getSize();
            toSize = newSize;
            startTick = clock.getAsLong();
            endTick = startTick + ticks;
        }

        @Override
        public Location getCenter() {
            return new Location(StandInWorld.this, centerX, 0, centerZ);
        }

        @Override
        public void setCenter(double x, double z) {
            centerX = x;
            centerZ = z;
        }

        @Override
        public double getDamageAmount() {
            return damageAmount;
        }

        @Override
        public void setDamageAmount(double damage) {
            damageAmount = damage;
        }

        @Override
        public double getDamageBuffer() {
            return damageBuffer;
        }

        @Override
        public void setDamageBuffer(double blocks) {
            damageBuffer = blocks;
        }

        @Override
        public int getWarningDistance() {
            return warningDistance;
        }

        @Override
        public void setWarningDistance(int distance) {
            warningDistance = distance;
        }

        @Override
        public int getWarningTimeTicks() {
            return warningTimeTicks;
        }

        @Override
        public void setWarningTimeTicks(int ticks) {
            warningTimeTicks = ticks;
        }

        @Override
        public void reset() {
            setSize(59_999_968);
            setCenter(0, 0);
            damageAmount = 0.2;
            damageBuffer = 5;
            warningDistance = 5;
            warningTimeTicks = 300;
        }
    }
}
