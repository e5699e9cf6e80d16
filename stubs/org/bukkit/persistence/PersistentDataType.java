// Stand-in for Paper's org.bukkit.persistence.PersistentDataType: only the STRING and DOUBLE types.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {

    PersistentDataType<String, String> STRING = () -> String.class;
    PersistentDataType<Double, Double> DOUBLE = () -> Double.class;

    Class<C> getComplexType();
}
