/*
 * Handles /border for players only. With no arguments it opens the main menu behind the PERM_USE
 * check. Otherwise the subcommand, the argument count, the permission and every number are checked
 * in that order, and each failure stops the command before anything changes. Only then is the
 * player's scope set from the trailing token and the matching BorderController call made.
 * numberCount links the two entry points: it tells onCommand how many numbers to parse and
 * onTabComplete where world tokens belong.
 */
package fr.quanevel.border.command;

import fr.quanevel.border.BorderController;
import fr.quanevel.border.Main;
import fr.quanevel.border.util.BorderTarget;
import fr.quanevel.border.util.Text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * {@code /border}: opens the menu, or sets one border value directly. Every subcommand takes an
 * optional trailing world token ({@link BorderTarget#parse}) that becomes the player's scope before
 * the value is applied through {@link BorderController}.
 */
public class BorderCommand implements CommandExecutor, TabCompleter {

    /** Each subcommand's usage, in the order tab completion offers them. */
    private static final List<String> USAGES = List.of(
            "size <blocks> [world]",
            "center [<x> <z>] [world]",
            "damage <amount> [world]",
            "buffer <blocks> [world]",
            "warning <blocks> [world]",
            "warningtime <seconds> [world]",
            "shrink <size> <seconds> [world]",
            "stop [world]",
            "reset [world]");
    /**
     * Each name is its usage up to the first space, so both lists share indexes and
     * SUBCOMMANDS.indexOf finds the matching usage. A usage without a space would make indexOf
     * return -1, and substring would throw while the class loads.
     */
    private static final List<String> SUBCOMMANDS = USAGES.stream()
            .map(usage -> usage.substring(0, usage.indexOf(' '))).toList();

    private final Main plugin;

    public BorderCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders are refused even when they hold every permission, because scope and
        // menus are kept per player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Text.red("Only players can use /border."));
            return true;
        }
        BorderController controller = plugin.getController();
        if (args.length == 0) {
            if (controller.require(player, BorderController.PERM_USE)) {
                controller.openMainGUI(player);
            }
            return true;
        }
        String sub = args[0].toLowerCase(Locale.ROOT);
        if (!SUBCOMMANDS.contains(sub)) {
            player.sendMessage(Text.red("Usage: /" + label + " [" + String.join("|", SUBCOMMANDS) + "] ..."));
            return true;
        }
        // For example, 'shrink 100' gives 2 numbers, so its 2 arguments fall short of the 3 to 4
        // allowed and the usage is shown. 'stop world' gives 0 numbers and fits the 1 to 2
        // allowed.
        int numbers = numberCount(sub, args.length);
        if (args.length < 1 + numbers || args.length > 2 + numbers) {
            player.sendMessage(Text.red("Usage: /" + label + " " + USAGES.get(SUBCOMMANDS.indexOf(sub))));
            return true;
        }
        // The permission is checked after the usage and before parsing, so a player without it
        // gets no number error. This method returns without a message of its own here.
        if (!controller.require(player, permission(sub))) {
            return true;
        }
        double[] values = new double[numbers];
        for (int i = 0; i < numbers; i++) {
            try {
                // Every number is parsed before the scope or the border is touched, so a bad
                // second number leaves both unchanged.
                values[i] = BorderController.parseNumber(args[1 + i]);
            } catch (NumberFormatException ex) {
                player.sendMessage(Text.red("'" + args[1 + i] + "' is not a valid number."));
                return true;
            }
        }
        // The scope is set on every run, so a command without a token does not reuse an earlier
        // 'all': in CommandTest, 'damage 1.5' after 'size 3000 all' reaches only the player's
        // world.
        controller.setScope(player, BorderTarget.parse(args.length > 1 + numbers ? args[1 + numbers] : null));
        switch (sub) {
            case "size" -> controller.doSize(player, values[0]);
            case "center" -> {
                if (numbers == 2) {
                    controller.centerToCoords(player, values[0], values[1]);
                } else {
                    controller.centerToLocation(player);
                }
            }
            case "damage" -> controller.doDamage(player, values[0]);
            case "buffer" -> controller.doBuffer(player, values[0]);
            // Whole-number fields round as the chat input does.
            case "warning" -> controller.doWarning(player, (int) Math.round(values[0]));
            case "warningtime" -> controller.doWarningTime(player, (int) Math.round(values[0]));
            // Math.round gives the long duration the shrink call takes; a negative duration is
            // passed on as it is.
            case "shrink" -> controller.cmdShrink(player, values[0], Math.round(values[1]));
            case "stop" -> controller.cmdStop(player);
            default -> controller.cmdReset(player);
        }
        return true;
    }

    /** How many numbers follow {@code sub}; the world token, if any, comes right after them. */
    private static int numberCount(String sub, int argCount) {
        // Edge case: 'center 1 world' has 3 arguments, so both '1' and 'world' are read as
        // numbers, and 'world' fails to parse.
        return switch (sub) {
            // The centre takes 'x z' only when at least two arguments follow; one alone is the world token.
            case "center" -> argCount >= 3 ? 2 : 0;
            case "shrink" -> 2;
            case "stop", "reset" -> 0;
            default -> 1;
        };
    }

    private static String permission(String sub) {
        return switch (sub) {
            case "size" -> BorderController.PERM_SIZE;
            case "center" -> BorderController.PERM_CENTER;
            case "damage", "buffer" -> BorderController.PERM_DAMAGE;
            case "warning", "warningtime" -> BorderController.PERM_WARNING;
            case "shrink", "stop" -> BorderController.PERM_SHRINK;
            default -> BorderController.PERM_RESET;
        };
    }

    /**
     * Offers the subcommand names for the first argument, and world tokens only where the argument
     * being typed sits right after the numbers. '/border size 10 w' has 3 arguments, which is 2
     * plus 1 number, so tokens are offered. '/border shrink 10 ' has 3 where shrink needs 4, so
     * nothing is offered.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            options.addAll(SUBCOMMANDS);
        } else {
            String sub = args[0].toLowerCase(Locale.ROOT);
            if (SUBCOMMANDS.contains(sub) && args.length == 2 + numberCount(sub, args.length)) {
                options.add("current");
                options.add("all");
                for (World world : Bukkit.getWorlds()) {
                    options.add(world.getName());
                }
            }
        }
        // Filters by case-insensitive prefix; an empty last argument, as after a trailing space,
        // keeps every option.
        String typed = args[args.length - 1].toLowerCase(Locale.ROOT);
        options.removeIf(option -> !option.toLowerCase(Locale.ROOT).startsWith(typed));
        return options;
    }
}
