/*
 * Declares an empty interface; it has no methods to implement.
 */
package app.data;

public interface Repository {
}
