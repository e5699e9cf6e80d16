package fr.quanevel.border;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.quanevel.border.util.BorderTarget;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

/** /border's subcommands, their world token, their errors and tab completion, and the rules under them. */
class CommandTest extends PluginTestBase {

    @Test
    void subcommandsApplyToTheTokensScope() {
        run("/border size 3000 all");
        assertEquals(3000, border("world").getSize());
        // With 'all' the Nether gets 1/8 (3000 / 8 = 375), while the End is not scaled.
        assertEquals(375, border("world_nether").getSize());
        assertEquals(3000, border("world_the_end").getSize());

        run("/border center 800 -160 all");
        // The centre scales the same way: 800 / 8 = 100 and -160 / 8 = -20.
        assertEquals(100, border("world_nether").getCenter().getX());
        assertEquals(-20, border("world_nether").getCenter().getZ());
        // Without a token only the player's world changes, so the Nether damage stays at 0.2.
        run("/border damage 1.5");
        run("/border buffer 2");
        run("/border warning 7.6");
        run("/border warningtime 20");
        assertEquals(1.5, border("world").getDamageAmount());
        assertEquals(0.2, border("world_nether").getDamageAmount());
        assertEquals(2, border("world").getDamageBuffer());
        // 7.6 blocks rounds to 8, and 20 s is 400 ticks.
        assertEquals(8, border("world").getWarningDistance());
        assertEquals(400, border("world").getWarningTimeTicks());

        run("/border shrink 1000 10 world_the_end");
        server.tick(100);
        run("/border stop world_the_end");
        // Going from 3000 to 1000 over 10 s takes 200 ticks, so after 100 ticks the border is
        // halfway, at 2000, and stop holds it there.
        assertEquals("Border transition stopped at 2,000", last(steve));
        server.tick(100);
        assertEquals(2000, border("world_the_end").getSize());
        assertEquals(3000, border("world").getSize());

        run("/border reset all");
        assertEquals(59_999_968, border("world_nether").getSize());
    }

    @Test
    void clampsAndScaling() {
        run("/border size 4 all");
        assertEquals(1, border("world_nether").getSize()); // 4 / 8, raised to the 1-block floor
        run("/border damage 5000");
        // Damage is capped at 1,000, and the reply marks the clamp.
        assertEquals("Damage updated : 1,000.0 (clamped)", last(steve));
        run("/border warning -5");
        assertEquals(0, border("world").getWarningDistance());
        run("/border warningtime 200000");
        // 200,000 s would be 4,000,000 ticks, but the stored value is 2,000,000.
        assertEquals(2_000_000, border("world").getWarningTimeTicks());
        run("/border shrink 1e9 -5");
        // 1e9 is clamped to 59,999,968, which is above the current size, so the border expands.
        // The negative duration shows as 0 s.
        assertEquals("Border will expand to 59,999,968 blocks over 0 s", last(steve));
    }

    @Test
    void namedAndUnknownWorlds() {
        run("/border size 500 world_nether");
        assertEquals(500, border("world_nether").getSize()); // not linked: no scaling
        assertEquals(59_999_968, border("world").getSize());
        // An unknown world name changes no border.
        run("/border size 700 nowhere");
        assertEquals(500, border("world_nether").getSize());
        assertEquals(59_999_968, border("world").getSize());

        assertEquals(BorderTarget.ALL, BorderTarget.parse("ALL"));
        // Parsing ignores case for 'current' and 'all' and reads a blank token as CURRENT. Any
        // other name keeps its case.
        assertEquals(BorderTarget.CURRENT, BorderTarget.parse(" "));
        assertEquals(BorderTarget.CURRENT, BorderTarget.parse("Current"));
        assertEquals(BorderTarget.world("World"), BorderTarget.parse("World"));
    }

    @Test
    void errorsChangeNothing() {
        run("/border size abc");
        assertEquals("'abc' is not a valid number.", last(steve));
        // An unknown subcommand lists every name, while a wrong argument count shows that
        // subcommand's usage.
        run("/border frobnicate");
        assertEquals("Usage: /border [size|center|damage|buffer|warning|warningtime|shrink|stop|reset] ...",
                last(steve));
        run("/border shrink 100");
        assertEquals("Usage: /border shrink <size> <seconds> [world]", last(steve));
        assertEquals(59_999_968, border("world").getSize());

        List<String> received = new ArrayList<>();
        // This sender holds every permission but is not a player, so it is still refused.
        CommandSender console = new CommandSender() {
            @Override
            public boolean hasPermission(String name) {
                return true;
            }

            @Override
            public void sendMessage(Component message) {
                received.add(plain(message));
            }
        };
        server.dispatch(console, "/border size 10");
        assertEquals(List.of("Only players can use /border."), received);
        assertEquals(59_999_968, border("world").getSize());
    }

    @Test
    void tabCompletion() {
        assertEquals(List.of("size", "shrink", "stop"), server.tabComplete(steve, "/border s"));
        assertEquals(List.of("world", "world_nether", "world_the_end"), server.tabComplete(steve, "/border size 10 w"));
        assertEquals(List.of("current", "all", "world", "world_nether", "world_the_end"),
                server.tabComplete(steve, "/border reset "));
        // After the two centre numbers the world tokens are offered, and 'C' leaves only
        // 'current'.
        assertEquals(List.of("current"), server.tabComplete(steve, "/border center 1 2 C"));
        // Shrink needs its second number at this position, so nothing is offered.
        assertEquals(List.of(), server.tabComplete(steve, "/border shrink 10 "));
    }
}
