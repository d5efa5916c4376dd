/*
 * Declares one method, isActive, whose meaning is left to implementers.
 */
package app.menu;

public interface ResumeAware {
    boolean isActive();
}
