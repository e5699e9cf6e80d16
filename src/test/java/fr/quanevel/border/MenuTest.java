package fr.quanevel.border;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import standin.StandInInventory;
import standin.StandInPlayer;

/** The chest menus, driven by clicks as a player makes them. */
class MenuTest extends PluginTestBase {

    @Test
    void mainMenuShowsTheScopedBorderAndNoItemMoves() {
        run("/border");
        assertEquals("Current Settings | Size: 59,999,968 blocks | Center: 0, 0 | Damage: 0.2 (buffer 5.0)"
                + " | Warning: 5 blocks / 15 s | Scope: This world only", slot(steve, 4));
        Inventory top = steve.getOpenInventory().getTopInventory();

        // Clicks on filler and drags onto the summary are cancelled, and the summary item stays in
        // place.
        assertTrue(server.click(steve, 0, false, false).isCancelled()); // filler
        assertTrue(server.drag(steve, 4).isCancelled());
        assertEquals("Current Settings", slot(steve, 4).split(" \\| ")[0]);
        // None of these actions sends a message or plays a sound.
        assertTrue(steve.messages().isEmpty() && steve.sounds().isEmpty());

        // A click in another inventory (the player's own) is cancelled but not acted on.
        Inventory own = new StandInInventory(null, 36, null);
        // A copy of the Close button goes into the player's own inventory, and clicking it there
        // leaves the menu open.
        own.setItem(0, top.getItem(26));
        server.callEvent(new InventoryClickEvent(steve, own, 0, false, false));
        assertEquals("World Border", menu(steve));
    }

    @Test
    void sizeByPresetStepAndClamp() {
        run("/border");
        click(11);
        assertEquals("Border Size", menu(steve));
        click(24); // preset 1,000
        assertEquals("Size updated : 1,000", last(steve));
        click(16); // +100 from the live size
        assertEquals(1100, border("world").getSize());
        assertEquals("Current size | 1,100 blocks wide", slot(steve, 13));

        run("/border size 0");
        // 0 is raised to the 1-block floor, and 1e9 is lowered to 59,999,968.
        assertEquals("Size updated : 1 (clamped)", last(steve));
        run("/border size 1e9");
        assertEquals(59_999_968, border("world").getSize());
    }

    @Test
    void centreOnTheBlockScaledFromTheNetherInAllWorlds() {
        steve.teleport(new Location(server.getWorld("world"), 12.4, 64, -7.6));
        run("/border");
        click(12);
        // The centre snaps to the block: 12.4 floors to 12 and -7.6 to -8.
        assertEquals("Center set to (12, -8)", last(steve));
        assertEquals(-8, border("world").getCenter().getZ());

        click(18);
        click(24); // all worlds
        steve.teleport(new Location(server.getWorld("world_nether"), 12.4, 64, 5));
        click(12);
        // From the Nether with all worlds in scope, coordinates are multiplied by 8 before
        // flooring: 12.4 * 8 = 99.2 gives 99, and 5 * 8 = 40. The Nether then gets 99 / 8.
        assertEquals("Center set to (99, 40)", last(steve));
        assertEquals(99, border("world").getCenter().getX());
        assertEquals(99 / 8.0, border("world_nether").getCenter().getX());
    }

    @Test
    void damageAndBufferStepAndClamp() {
        run("/border");
        click(14);
        click(14); // +0.1
        // 0.2 + 0.1 is compared with a tolerance because a double cannot hold it exactly.
        assertEquals(0.3, border("world").getDamageAmount(), 1e-9);
        click(11); // -1
        // 0.3 - 1 is negative, so the damage is clamped to 0.
        assertEquals("Damage updated : 0.0 (clamped)", last(steve));
        click(24); // buffer +10
        assertEquals(15, border("world").getDamageBuffer());
        // Slot 26 of the damage menu asks for the buffer in chat, and -3 is clamped to 0.
        click(26);
        chat("-3");
        assertEquals(0, border("world").getDamageBuffer());
        assertEquals("Border Damage", menu(steve));
    }

    @Test
    void warningDistanceAndTimeInTicks() {
        run("/border");
        click(15);
        click(16); // distance +100
        // The default 5 blocks plus 100 gives 105.
        assertEquals(105, border("world").getWarningDistance());
        click(24); // time +10 s
        // The default 15 s plus 10 s gives 25 s, which is 500 ticks.
        assertEquals(500, border("world").getWarningTimeTicks());
        click(26);
        // Slot 26 asks for the warning time, and 7.6 s rounds to 8 s, which is 160 ticks.
        chat("7.6");
        assertEquals(160, border("world").getWarningTimeTicks());
        assertEquals("Warning time | 8 seconds", slot(steve, 22));
    }

    @Test
    void shrinkStartsTheTimedChangeAndStopFreezesIt() {
        run("/border size 1000");
        run("/border");
        click(13);
        assertEquals("Target size | 500 blocks", slot(steve, 13));
        assertEquals("Duration | 60 seconds", slot(steve, 22));
        click(20); // duration -10
        click(35); // start
        // 60 - 10 = 50 s, which is 1,000 ticks.
        assertEquals("Border will shrink to 500 blocks over 50 s", last(steve));
        assertNull(menu(steve));
        server.tick(500);
        // After 500 of the 1,000 ticks, the change from 1000 to 500 is halfway, at 750.
        assertEquals(750, border("world").getSize(), 1e-9);
        run("/border");
        click(13);
        click(31); // stop
        server.tick(200);
        // Stop freezes the size, so 200 more ticks leave it at 750.
        assertEquals(750, border("world").getSize(), 1e-9);

        click(17);
        chat("4000");
        click(35);
        // The typed target of 4,000 is above the current 750, so the border expands.
        assertEquals("Border will expand to 4,000 blocks over 50 s", last(steve));
    }

    @Test
    void resetNeedsAShiftClick() {
        run("/border damage 3");
        run("/border");
        click(22);
        // A plain click only asks for confirmation and leaves the border unchanged.
        assertEquals("Shift-click to confirm resetting the border.", last(steve));
        assertEquals(3, border("world").getDamageAmount());
        server.click(steve, 22, false, true);
        assertEquals("Border reset to vanilla defaults.", last(steve));
        assertEquals(0.2, border("world").getDamageAmount());
    }

    @Test
    void scopeSendsChangesToTheChosenWorldAndMenusReadIt() {
        run("/border");
        click(18);
        click(29); // world_the_end, third in the world list
        assertEquals("Scope set to : World: world_the_end", last(steve));
        click(11);
        click(25); // preset 500
        // Only the End border changes, and the size menu then shows that world's size.
        assertEquals(500, border("world_the_end").getSize());
        assertEquals(59_999_968, border("world").getSize());
        assertEquals("Current size | 500 blocks wide", slot(steve, 13));

        click(27);
        click(18);
        click(24); // all worlds: the Nether gets 1/8
        click(11);
        click(23); // preset 5,000
        // The Nether gets 5,000 / 8 = 625, and the End takes 5,000 as it is.
        assertEquals(625, border("world_nether").getSize());
        assertEquals(5000, border("world_the_end").getSize());
    }

    @Test
    void withoutThePermissionNothingChanges() {
        steve.setOp(false);
        steve.grant("border.use");
        run("/border");
        click(11);
        // border.use is enough to open the menu, but a preset needs border.size and is refused.
        click(24);
        assertEquals("You don't have permission (border.size).", last(steve));
        assertEquals(59_999_968, border("world").getSize());
        run("/border reset");
        assertEquals("You don't have permission (border.reset).", last(steve));
    }

    @Test
    void otherOpenMenusAreRerenderedAfterAChange() {
        StandInPlayer alex = server.join("Alex", true);
        server.dispatch(alex, "/border");
        run("/border size 2000");
        // Alex's open main menu shows the size Steve set by command.
        assertTrue(slot(alex, 4).contains("Size: 2,000 blocks"));
    }
}
