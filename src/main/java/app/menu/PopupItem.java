/*
 * Holds a menu entry's title and icon resources and the action run when it is chosen.
 */
package app.menu;

public class PopupItem {
    public final int titleRes;
    public final int iconRes;
    public final Runnable action;

    public PopupItem(int titleRes, int iconRes, Runnable action) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.action = action;
    }
}
