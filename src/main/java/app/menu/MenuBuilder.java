/*
 * Builds one clickable row per menu entry in the controller's container. Each addItem call makes a
 * styled TextView with a title and a left icon, and a click hands the matching PopupItem back to
 * the controller's select. The controller must have set its container before rows are added.
 */
package app.menu;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.ui.GuardedClickListener;

/** Adds the items of a screen's menu to its menu container. */
public class MenuBuilder {
    /**
     * Same-package access lets the builder read the controller's container field and call its
     * package-private select.
     */
    private final PopupController<?> controller;

    MenuBuilder(PopupController<?> controller) {
        this.controller = controller;
    }

    public void addItem(int titleRes, int iconRes, Runnable action) {
        // Kept final so the click listener below can hand this exact item to the controller.
        final PopupItem item = new PopupItem(titleRes, iconRes, action);
        TextView view = new TextView(controller.container.getContext());
        view.setText(titleRes);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(0xff303030);
        // 12 dp in pixels: at density 2.0 this is 24 px, giving 24 px on the top, bottom and left,
        // 48 px on the right and 24 px between icon and text.
        int padding = Math.round(12 * view.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, 2 * padding, padding);
        view.setCompoundDrawablePadding(padding);
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        view.setOnClickListener(new GuardedClickListener() {
            @Override
            protected void onAccepted(View v) {
                controller.select(item);
            }
        });
        controller.container.addView(view);
    }
}
