/*
 * Declares one method, call, which takes a value of T and returns nothing.
 */
package app.util;

public interface Callback<T> {
    void call(T value);
}
