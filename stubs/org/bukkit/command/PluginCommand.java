// Stand-in for Paper's org.bukkit.command.PluginCommand: a plugin.yml command and its handlers.
package org.bukkit.command;

/**
 * A null executor stays null here; Bukkit falls back to the owning plugin.
 */
public final class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) {
        super(name);
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
