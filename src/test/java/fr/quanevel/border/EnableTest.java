package fr.quanevel.border;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class EnableTest extends PluginTestBase {

    @Test
    void enablesWithCommandListenerAndMetricsThenShutsMetricsDown() {
        // Start-up logs exactly these two lines.
        assertEquals(List.of("INFO: Metrics ready (stand-in: nothing is sent)", "INFO: Border plugin has been enabled"),
                server.log());
        run("/border");
        assertEquals("World Border", menu(steve));
        click(26); // the listener acts on the menu's Close button
        assertNull(menu(steve));

        server.stop();
        assertEquals(List.of("INFO: Metrics shut down", "INFO: Border plugin has been disabled"),
                server.log().subList(2, 4));
    }

    @Test
    void disablesItselfWhenPluginYmlLacksTheCommand() throws Exception {
        StandInServer bare = new StandInServer();
        Map<String, Object> description = new HashMap<>(StandInServer.pluginYml());
        description.remove("commands");
        JavaPlugin border = bare.load(description);

        // The log has no 'Metrics ready' line, yet disabling still logs 'Metrics shut down'.
        assertFalse(border.isEnabled());
        assertEquals(List.of("SEVERE: Command 'border' is missing from plugin.yml - disabling.",
                "INFO: Metrics shut down", "INFO: Border plugin has been disabled"), bare.log());
    }
}
