// Stand-in for the shaded Gson TypeAdapter that the gson pieces under libs/gson extend (a real build shades Gson in).
package fr.quanevel.border.libs.gson;

/**
 * Gson's TypeAdapter declares read and write, but this stub declares nothing.
 */
public abstract class TypeAdapter<T> {
}
