package fr.quanevel.border.libs.gson.internal.bind;

import fr.quanevel.border.libs.gson.TypeAdapter;

/**
 * Type adapter that exposes a separate delegate to be used for serialization.
 */
public abstract class SerializationDelegatingTypeAdapter<T> extends TypeAdapter<T> {
    /**
     * Supplies the adapter to use when writing values, which may differ from this adapter itself.
     */
    public abstract TypeAdapter<T> getSerializationDelegate();
}
