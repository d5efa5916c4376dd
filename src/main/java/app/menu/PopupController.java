package app.menu;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ui.GuardedClickListener;

/**
 * The slide-in menu of a screen: filled from the screen's items, opened and closed by its menu button,
 * the menu key and the back key, closed by a touch outside it.
 */
public class PopupController<T extends Activity & PopupTarget> {
    private final T target;
    ViewGroup container;
    private final Menu menu = new Menu();

    public PopupController(T target) {
        this.target = target;
    }

    /** Fills the container with the screen's items and lets the button, if any (not 0), open it. */
    public void handleEvent(int buttonId, int containerId) {
        container = target.findViewById(containerId);
        container.removeAllViews();
        target.addMenuItems(new MenuBuilder(this));
        if (buttonId != 0) {
            target.findViewById(buttonId).setOnClickListener(new GuardedClickListener() {
                @Override
                protected void onAccepted(View v) {
                    menu.toggle();
                }
            });
        }
    }

    void select(PopupItem item) {
        menu.close();
        target.onPopupItem(item);
        item.action.run();
    }

    public Menu getMenu() {
        return menu;
    }

    /** Closes the menu if it is open; true if it was. */
    public boolean handleBack() {
        if (menu.isOpen()) {
            menu.close();
            return true;
        }
        return false;
    }

    /** Closes the open menu on a touch outside it, and takes that touch. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || !menu.isOpen()) {
            return false;
        }
        Rect bounds = new Rect();
        container.getGlobalVisibleRect(bounds);
        if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
            return false;
        }
        menu.close();
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && container != null) {
            menu.toggle();
            return true;
        }
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            menu.close();
        }
    }

    public class Menu {
        boolean isOpen() {
            return container != null && container.getVisibility() == View.VISIBLE;
        }

        void close() {
            if (isOpen()) {
                container.setVisibility(View.GONE);
            }
        }

        public void toggle() {
            if (isOpen()) {
                close();
            } else {
                container.setVisibility(View.VISIBLE);
                container.bringToFront();
            }
        }

        public void alignTop() {
            align(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        public void alignBottom() {
            align(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_TOP);
        }

        private void align(int verb, int opposite) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.removeRule(opposite);
            params.addRule(verb);
            container.setLayoutParams(params);
        }
    }
}
