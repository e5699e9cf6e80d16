/*
 * Drives the chat-input path as the base class's Steve: a menu button asks for a value, the next
 * chat line is applied and the menu returns. The tests cover number formats, cancel words, the
 * timeout with its stale timers, and cleanup on quit.
 */
package fr.quanevel.border;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Exact values typed in chat after a menu asked for them. */
class ChatInputTest extends PluginTestBase {

    /**
     * Main menu slot 11 opens Border Size, and that menu's slot 4 asks for the size in chat.
     */
    private void askForExactSize() {
        run("/border");
        click(11);
        click(4);
    }

    @Test
    void lineIsKeptOutOfChatAppliedAndTheMenuReopens() {
        StandInPlayer alex = server.join("Alex", true);
        askForExactSize();
        assertNull(menu(steve));
        assertEquals("Type the exact size in chat (or 'cancel') - times out in 30s", last(steve));
        chat("1_000");
        // Alex receives nothing, so the answering line is kept from other players.
        assertTrue(alex.messages().isEmpty());
        assertEquals(1000, border("world").getSize());
        assertEquals("Border Size", menu(steve));

        chat("2000"); // no request pending: plain chat
        assertEquals("<Steve> 2000", last(alex));
        assertEquals(1000, border("world").getSize());
    }

    @Test
    void parsingCancelAndBadNumbers() {
        askForExactSize();
        // A comma may separate thousands. A bad number keeps the size menu open, which is why slot
        // 4 can be clicked again.
        chat("1,234.5");
        assertEquals(1234.5, border("world").getSize());
        click(4);
        chat("-");
        assertEquals("'-' is not a valid number.", last(steve));
        click(4);
        // 'EXIT' cancels just as 'cancel' does.
        chat("EXIT");
        assertEquals("Input cancelled.", last(steve));
        assertEquals("Border Size", menu(steve));
        assertEquals(1234.5, border("world").getSize());

        run("/border");
        server.click(steve, 12, true, false); // centre, typed as 'X Z'
        chat("100");
        assertEquals("Expected two numbers: 'X Z'.", last(steve));
        assertEquals("World Border", menu(steve));
        server.click(steve, 12, true, false);
        chat("100, -250");
        assertEquals(-250, border("world").getCenter().getZ());
    }

    @Test
    void requestTimesOutButAnOlderTimeoutSparesANewerRequest() {
        askForExactSize();
        // 600 ticks are 30 s at 20 ticks per second, the timeout the prompt names.
        server.tick(600);
        assertEquals("Input timed out.", last(steve));

        askForExactSize();
        server.tick(300);
        askForExactSize();
        server.tick(300); // the first request's timer fires here
        assertEquals("Type the exact size in chat (or 'cancel') - times out in 30s", last(steve));
        chat("700");
        assertEquals(700, border("world").getSize());
    }

    @Test
    void quittingDropsThePlayersState() {
        run("/border");
        click(18);
        click(24); // all worlds
        click(11);
        click(4);
        server.quit(steve);
        server.tick(600);
        // Quitting drops the pending request, so no timeout message follows.
        assertTrue(steve.messages().stream().noneMatch("Input timed out."::equals));

        steve = server.join("Steve", true);
        // With no request pending after the rejoin, '500' leaves the border at its default.
        chat("500");
        assertEquals(59_999_968, border("world").getSize());
        run("/border");
        assertTrue(slot(steve, 4).endsWith("Scope: This world only"));
    }
}
