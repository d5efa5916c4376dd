/*
 * Receives a total count and then progress counts, each answered with a boolean.
 */
package app.events;

public interface PageCallback {
    boolean onProgress(int done);
    void setTotal(int total);
}
