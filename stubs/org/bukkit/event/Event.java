// Stand-in for Paper's org.bukkit.event.Event: something listeners are told of.
package org.bukkit.event;

public abstract class Event {
}
