// Stand-in for a Paper server's console and its players: a person types what the players do, one line a tick.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Reads lines from standard input and turns each into an action of the acting player, a typed
 * command or a clock step, where Paper would get these from connected clients. After each line it
 * advances one tick and prints what the players received and the open menu.
 */
public final class Console {

    private static final String HELP = "Lines: /border ... | click <slot> [right|shift] | drag <slot> | chat <text>"
            + " | wait <ticks> | tp <world> <x> <z> | player <name> | deop | op | perm <node> | quit | worlds | stop";

    private final StandInServer server = new StandInServer();
    private StandInPlayer acting = server.join("Steve", true);
    private NamespacedKey actionKey;

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        new Console().run();
    }

    private void run() throws Exception {
        actionKey = new NamespacedKey(server.load(StandInServer.pluginYml()), "action");
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                handle(line.trim());
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            server.tick(1);
            report();
        }
        server.stop();
    }

    private void handle(String line) {
        String[] w = line.split("\\s+");
        if (line.isEmpty()) {
            return;
        }
        if (w[0].equals("player")) {
            StandInPlayer named = server.getPlayer(w[1]);
            // An unknown name joins at once as an operator; on Paper a player must connect and is
            // not op by default.
            acting = named != null ? named : server.join(w[1], true);
        } else if (w[0].equals("wait")) {
            server.tick(Long.parseLong(w[1]));
        } else if (w[0].equals("worlds")) {
            server.getWorlds().forEach(Console::printBorder);
        } else if (acting == null) {
            System.out.println("No acting player: type 'player <name>'.");
        } else if (line.startsWith("/")) {
            server.dispatch(acting, line);
        } else {
            switch (w[0]) {
                case "click" -> server.click(acting, Integer.parseInt(w[1]),
                        line.endsWith(" right"), line.endsWith(" shift"));
                case "drag" -> server.drag(acting, Integer.parseInt(w[1]));
                case "chat" -> server.chat(acting, line.substring(4).trim());
                // Height is always 64 here, unlike vanilla /tp, which takes a y.
                case "tp" -> acting.teleport(new Location(server.getWorld(w[1]),
                        Double.parseDouble(w[2]), 64, Double.parseDouble(w[3])));
                case "op", "deop" -> acting.setOp(w[0].equals("op"));
                case "perm" -> acting.grant(w[1]);
                case "quit" -> {
                    server.quit(acting);
                    acting = (StandInPlayer) server.getOnlinePlayers().stream().findFirst().orElse(null);
                }
                default -> System.out.println(HELP);
            }
        }
    }

    private static void printBorder(World world) {
        WorldBorder b = world.getWorldBorder();
        System.out.printf("%s: size %.1f, center %.1f %.1f, damage %.2f, buffer %.1f, warning %d blocks %d ticks%n",
                world.getName(), b.getSize(), b.getCenter().getX(), b.getCenter().getZ(), b.getDamageAmount(),
                b.getDamageBuffer(), b.getWarningDistance(), b.getWarningTimeTicks());
    }

    /** What each player received, then the acting player's open menu without its filler. */
    private void report() {
        for (Player p : server.getOnlinePlayers()) {
            StandInPlayer player = (StandInPlayer) p;
            player.messages().forEach(m -> System.out.println("[" + player.getName() + "] " + m));
            player.sounds().forEach(s -> System.out.println("[" + player.getName() + "] (sound " + s + ")"));
            player.messages().clear();
            player.sounds().clear();
        }
        if (acting == null || !(acting.getOpenInventory().getTopInventory() instanceof StandInInventory menu)
                || menu.getHolder() == null) {
            return;
        }
        System.out.println("== menu: " + plain(menu.title()));
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            ItemMeta meta = item == null ? null : item.getItemMeta();
            String action = meta == null ? null : meta.getPersistentDataContainer().get(actionKey, PersistentDataType.STRING);
            if (action != null) {
                StringBuilder text = new StringBuilder(String.format("  %2d %s", slot, plain(meta.displayName())));
                if (meta.lore() != null) {
                    meta.lore().forEach(l -> text.append(" | ").append(plain(l)));
                }
                System.out.println(text.append("  [").append(action).append(']'));
            }
        }
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
