package app.menu;

/** A screen that may have a slide-in menu. */
public interface PopupTarget {
    /** Adds the items of the screen's menu; a screen without a menu adds none. */
    default void addMenuItems(MenuBuilder menu) {
    }

    /** Called when an item is chosen, before its action runs. */
    default void onPopupItem(PopupItem item) {
    }
}
