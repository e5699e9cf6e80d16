package fr.quanevel.border.service;

import fr.quanevel.border.util.BorderTarget;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.entity.Player;

/**
 * All {@link WorldBorder} mutations.
 *
 * All inputs are clamped before use
 * (size 1–59999968 blocks, non-negative times/damage/buffer).
 */
public final class BorderService {

    // Limits applied to the world border settings.
    public static final double MIN_SIZE = 1.0;
    /**
     * Upper bound on border diameter in blocks, applied to canonical input and again after Nether
     * scaling.
     */
    public static final double MAX_SIZE = 59_999_968.0;
    public static final double MAX_DAMAGE = 1_000.0;
    public static final int MAX_WARNING_DISTANCE = 1_000_000;
    /**
     * Converted to ticks at 20 per second, so the largest value gives 2,000,000 ticks with no int
     * overflow.
     */
    public static final int MAX_WARNING_TIME = 100_000;   // seconds
    public static final double MAX_DAMAGE_BUFFER = 1_000_000.0;

    // -------- reference (read-only) --------

    public WorldBorder referenceBorder(Player player, BorderTarget target) {
        return referenceWorld(player, target).getWorldBorder();
    }

    private World referenceWorld(Player player, BorderTarget target) {
        return switch (target.type()) {
            case CURRENT -> player.getWorld();
            // With no loaded worlds this falls back to the player's world, while targets() returns
            // an empty list for ALL.
            case ALL -> Bukkit.getWorlds().isEmpty() ? player.getWorld() : Bukkit.getWorlds().get(0);
            case WORLD -> {
                World w = Bukkit.getWorld(target.worldName());
                // An unknown world name reads from the player's world, but targets() then changes
                // nothing.
                yield w != null ? w : player.getWorld();
            }
        };
    }

    private List<World> targets(Player player, BorderTarget target) {
        return switch (target.type()) {
            case CURRENT -> List.of(player.getWorld());
            // Copies the world list so the loop works on a fixed set of worlds.
            case ALL -> List.copyOf(Bukkit.getWorlds());
            case WORLD -> {
                World w = Bukkit.getWorld(target.worldName());
                // An unknown world name gives an empty list, so every apply method becomes a
                // no-op.
                yield w != null ? List.of(w) : List.of();
            }
        };
    }

    // -------- size in CANONICAL (overworld-equivalent) distance --------
    //
    // Sizes are given in overworld blocks. When the target is linked, each
    // Nether world gets the size divided by NETHER_SCALE; other worlds get it
    // unchanged.

    /** Overworld blocks per Nether block. */
    public static final double NETHER_SCALE = 8.0;

    /**
     * Set a canonical diametre on every selected world.
     * Returns the clamped canonical size.
     */
    public double applySize(Player player, BorderTarget target, double canonicalSize) {
        // The clamped canonical size is returned, not the per-world scaled one; a linked Nether
        // world gets size / 8.
        double size = clampSize(canonicalSize);
        for (World world : targets(player, target)) {
            world.getWorldBorder().setSize(scaleSize(world, size, target.isLinked()));
        }
        return size;
    }

    /**
     * Start a timed change to a canonical diametre over the given number of
     * seconds (capped at {@link Integer#MAX_VALUE} ticks). Returns the clamped
     * canonical size.
     */
    public double applyShrink(Player player, BorderTarget target, double canonicalSize, long seconds) {
        double size = clampSize(canonicalSize);
        // Negative seconds become 0; multiplying by 20 before the cap keeps large inputs at
        // Integer.MAX_VALUE ticks, e.g. 60 seconds gives 1200 ticks.
        long ticks = Math.min(Integer.MAX_VALUE, Math.max(0L, seconds) * 20L);
        for (World world : targets(player, target)) {
            world.getWorldBorder().changeSize(scaleSize(world, size, target.isLinked()), ticks);
        }
        return size;
    }

    /**
     * Halt a running size change by setting each border to its present size.
     */
    public void stopShrink(Player player, BorderTarget target) {
        for (World world : targets(player, target)) {
            WorldBorder border = world.getWorldBorder();
            // Setting the size with no duration replaces any running transition with the current
            // size.
            border.setSize(border.getSize());
        }
    }

    // -------- damage, damage buffer, warning distance, warning time --------
    //
    // These are applied to each target as-is, without Nether scaling.

    public double applyDamage(Player player, BorderTarget target, double amount) {
        // The clamp order maps NaN-free input into 0..MAX_DAMAGE; e.g. -3 becomes 0 and 5000
        // becomes 1000.
        double damage = Math.max(0.0, Math.min(MAX_DAMAGE, amount));
        for (World world : targets(player, target)) world.getWorldBorder().setDamageAmount(damage);
        return damage;
    }

    public double applyDamageBuffer(Player player, BorderTarget target, double blocks) {
        double buffer = Math.max(0.0, Math.min(MAX_DAMAGE_BUFFER, blocks));
        for (World world : targets(player, target)) world.getWorldBorder().setDamageBuffer(buffer);
        return buffer;
    }

    public int applyWarningDistance(Player player, BorderTarget target, int blocks) {
        int distance = Math.max(0, Math.min(MAX_WARNING_DISTANCE, blocks));
        for (World world : targets(player, target)) world.getWorldBorder().setWarningDistance(distance);
        return distance;
    }

    public int applyWarningTime(Player player, BorderTarget target, int seconds) {
        int time = Math.max(0, Math.min(MAX_WARNING_TIME, seconds));
        // Stays within int range because time is at most MAX_WARNING_TIME.
        for (World world : targets(player, target)) world.getWorldBorder().setWarningTimeTicks(time * 20);
        return time;
    }

    // -------- centre --------
    //
    // The centre is given in canonical (overworld-equivalent) coordinates; each
    // target gets that point divided by its own scale factor.

    public void applyCenter(Player player, BorderTarget target, double canonicalX, double canonicalZ) {
        for (World world : targets(player, target)) {
            // For a linked Nether world s is 8, so a canonical centre of (800, -160) becomes (100,
            // -20).
            double s = scaleFactor(world, target.isLinked());
            world.getWorldBorder().setCenter(canonicalX / s, canonicalZ / s);
        }
    }

    // -------- reset --------

    public void reset(Player player, BorderTarget target) {
        // Resets each targeted border independently; no Nether scaling is involved.
        for (World world : targets(player, target)) world.getWorldBorder().reset();
    }

    /**
     * Per-world factor for spatial figures: {@link #NETHER_SCALE} for a Nether
     * world when linked, 1 otherwise.
     */
    private static double scaleFactor(World world, boolean linked) {
        // Only ALL targets are linked, so CURRENT and WORLD always use factor 1, even in the
        // Nether.
        return linked && world.getEnvironment() == World.Environment.NETHER ? NETHER_SCALE : 1.0;
    }

    public static double scaleSize(World world, double canonicalSize, boolean linked) {
        // Example: canonical 4 in a linked Nether world gives 0.5, then the clamp raises it to 1.
        double size = canonicalSize / scaleFactor(world, linked);
        // The 1-block floor must hold in real terms, so clamp after the divide.
        return Math.max(MIN_SIZE, Math.min(MAX_SIZE, size));
    }

    public static double clampSize(double size) {
        return Math.max(MIN_SIZE, Math.min(MAX_SIZE, size));
    }
}
