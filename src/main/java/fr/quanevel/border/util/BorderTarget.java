package fr.quanevel.border.util;

/**
 * Which border(s) a mutation affects: the current world, all worlds (linked),
 * or a named world.
 */
public record BorderTarget(Type type, String worldName) {

    /**
     * CURRENT and ALL carry a null worldName; only WORLD uses it.
     */
    public enum Type { CURRENT, ALL, WORLD }

    public static final BorderTarget CURRENT = new BorderTarget(Type.CURRENT, null);
    public static final BorderTarget ALL = new BorderTarget(Type.ALL, null);

    public static BorderTarget world(String name) {
        return new BorderTarget(Type.WORLD, name);
    }

    /**
     * Whether this target applies the Nether/overworld conversion; only ALL does.
     */
    public boolean isLinked() {
        // Drives Nether scaling of size and centre in BorderService.
        return type == Type.ALL;
    }

    public String describe() {
        return switch (type) {
            case CURRENT -> "This world only";
            case ALL -> "All worlds (linked)";
            case WORLD -> "World: " + worldName;
        };
    }

    /**
     * Resolve which border(s) a command targets from its optional world token: no
     * token (or "current") means the world you stand in, "all" means every loaded
     * world (linked), and anything else is taken as a world name.
     */
    public static BorderTarget parse(String token) {
        // Tokens are matched case-insensitively; null or blank input falls back to the current
        // world.
        if (token == null || token.isBlank() || token.equalsIgnoreCase("current")) return CURRENT;
        if (token.equalsIgnoreCase("all")) return ALL;
        // Any other token becomes a world name, unchecked here; a missing world makes the mutation
        // a no-op.
        return world(token);
    }
}
