/*
 * Declares an empty interface; it has no methods to implement.
 */
package app.items;

public interface Item {
}
