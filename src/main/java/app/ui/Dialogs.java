/*
 * Builds and shows the app's alert dialogs. Each one is created through
 * AppHelper.newDialogBuilder, so show() returns null instead of showing once the activity is
 * finishing. Most buttons use DialogClickListener subclasses, so they vibrate before running their
 * action. Results reach the caller through Callback objects, the passed listener, or direct calls
 * on the owning activity.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Spanned;
import android.text.SpannedString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.Callback;
import app.theme.ThemeProvider;
import app.activity.IntentLauncher;
import words.gui.android.R;
import words.gui.android.activities.GameSession;
import words.gui.android.activities.game.GameActivity;
import words.gui.android.activities.result.ResultActivity;
import words.gui.android.util.Properties;

/**
 * Contains utility methods for creating and showing dialogs.
 */
public class Dialogs {
    /**
     * Creates a dialog containing a single checkbox.
     */
    public static CheckboxDialog createCheckboxDialog(Activity context, int textRes, Spanned message) {
        // Inflated without a parent because the builder attaches the view through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_checkbox, null);
        CheckBox checkBox = view.findViewById(R.id.dialogCheckbox);
        checkBox.setText(textRes);
        // Only the left padding is replaced, from a dimension resource; top, right and bottom keep
        // the checkbox's current values.
        checkBox.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dialog_checkbox_left_padding),
                checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
        TextView messageView = view.findViewById(R.id.messageTextView);
        messageView.setText(message);
        AlertDialog.Builder builder = AppHelper.getInstance().newDialogBuilder(context);
        builder.setView(view);
        // Returns the builder unshown, so the caller can add a title and buttons before calling
        // show.
        return new CheckboxDialog(builder, messageView, checkBox);
    }

    /**
     * Shows a dialog for entering a single line of text, which is trimmed and lowercased.
     *
     * @param callback the function called when the user presses the OK button
     */
    public static void showInputDialog(final Activity context, int titleRes, final Callback<String> callback) {
        // A themed context, so the field matches the dark dialog theme.
        final EditText input = new EditText(AppHelper.getInstance().themed(context));
        input.setSingleLine();
        AppHelper.getInstance().newDialogBuilder(context)
                .setTitle(titleRes)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogClickListener(context) {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which) {
                        // For example, "  Apple " becomes "apple" in the app locale; a null
                        // callback means the text is simply discarded.
                        String name = input.getText().toString().trim().toLowerCase(ThemeProvider.locale());
                        if (callback != null) {
                            callback.call(name);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogClickListener(context) {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which) { }
                })
                .show();
        // Focus is requested after show so the field is active when the dialog appears.
        input.requestFocus();
    }

    /** Shows a confirmation dialog to finish the game. */
    public static AlertDialog showFinishDialog(Activity context, boolean isMultiPlayer, DialogInterface.OnClickListener finishListener) {
        // Not cancelable, so the user must choose. The positive button calls finishListener
        // directly, so it vibrates only if that listener does; returns null when the activity is
        // finishing.
        return AppHelper.getInstance().newDialogBuilder(context)
            .setTitle(R.string.finish)
            .setMessage(isMultiPlayer ? R.string.confirm_finish_multi : R.string.confirm_finish)
            .setCancelable(false)
            .setNegativeButton(context.getResources().getString(R.string.no), new DialogClickListener(context) {
                @Override
                protected void onConfirm(DialogInterface dialog, int which) { }
            })
            .setPositiveButton(context.getResources().getString(R.string.yes), finishListener)
            .show();
    }

    /**
     * Shows that an export has finished, displaying the specified ID.
     */
    public static AlertDialog showExportDialog(Activity context, String exportId) {
        Context ctx = AppHelper.getInstance().themed(context);
        TextView textId = new TextView(ctx);
        textId.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        textId.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // getDimensionPixelSize already gives pixels, so COMPLEX_UNIT_PX stops the size from being
        // scaled a second time.
        textId.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.act_prefs_id_textSize));
        textId.setTextColor(Color.WHITE);
        textId.setText(exportId);

        // Not cancelable, so the ID stays on screen until OK is pressed.
        return AppHelper.getInstance().newDialogBuilder(context)
                .setTitle(R.string.exporting)
                .setMessage(R.string.export_finished)
                .setView(textId)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogClickListener(context) {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** Shows a give up dialog for confirmation. */
    public static AlertDialog showGiveUpDialog(final GameActivity activity) {
        return AppHelper.getInstance().newDialogBuilder(activity)
            .setTitle(R.string.give_up)
            .setMessage(R.string.confirm_give_up)
            .setPositiveButton(R.string.yes, new DialogClickListener(activity) {
                @Override
                public void onConfirm(DialogInterface dialog, int which) {
                    // Runs only from the Yes button; No and dismissal leave the game running.
                    activity.finishGame(false);
                }
            })
            .setNegativeButton(R.string.no, new DialogClickListener(activity) {
                @Override
                public void onConfirm(DialogInterface dialog, int which) { }
            })
            .show();
    }

    /**
     * Shows a rename player dialog.
     */
    public static void showRenameDialog(final Activity context, final GameSession session, final int index, final Callback<String> callback) {
        // index must refer to an existing round in the session.
        final String currentName = session.getRounds().get(index).getPlayerName();
        final EditText input = new EditText(AppHelper.getInstance().themed(context));
        input.setSingleLine();
        input.setText("");
        // The field starts out holding the current name, so the user edits it instead of typing
        // from scratch.
        input.append(currentName);
        AppHelper.getInstance().newDialogBuilder(context)
                .setTitle(R.string.player_name)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogClickListener(context) {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        // An empty name or one equal to the current name changes nothing; for
                        // example, "  Bob " trims to "Bob" and is ignored if the player is already
                        // Bob.
                        if (name.length() == 0 || currentName.equals(name)) {
                            return;
                        }
                        // The session is updated even when callback is null, but the confirmation
                        // toast is shown only together with the callback.
                        session.setRoundName(context, index, name);
                        if (callback != null) {
                            callback.call(name);
                            AppHelper.getInstance().showToast(context, R.string.name_changed);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogClickListener(context) {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which) { }
                })
                .show();
    }

    /**
     * Both buttons finish the result activity; the positive one first records that the app was
     * rated and opens the store page, passing errorRes along.
     */
    public static AlertDialog showRateDialog(final ResultActivity activity, final int errorRes) {
        return AppHelper.getInstance().newDialogBuilder(activity)
            .setTitle(R.string.rateAppTitle)
            .setMessage(R.string.rateAppMessage)
            .setCancelable(false)
            .setPositiveButton(R.string.rateAppPositiveButton, new DialogClickListener(activity) {
                @Override
                public void onConfirm(DialogInterface dialog, int which) {
                    // Marked as rated before the store is opened, so the flag is saved even if
                    // opening the page fails.
                    Properties.getInstance(activity).setAppRated();
                    IntentLauncher.openStorePage(activity, errorRes);
                    activity.finish();
                }
            })
            .setNegativeButton(R.string.rateAppNegativeButton, new DialogClickListener(activity) {
                @Override
                public void onConfirm(DialogInterface dialog, int which) {
                    activity.finish();
                }
            })
            .show();
    }

    /** Shows the import dialog with a numeric input. */
    public static void showImportDialog(final Activity context, final Callback<String> callback) {
        final EditText input = new EditText(AppHelper.getInstance().themed(context));
        // Number-only input; the callback is called without a null check, so callers must pass
        // one.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        input.setSingleLine();
        // The layout exists to add horizontal padding, so the field is inset from the dialog
        // edges.
        LinearLayout layout = new LinearLayout(AppHelper.getInstance().themed(context));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.import_dialog_padding);
        layout.setPadding(padding, 0, padding, 0);
        layout.addView(input);
        AppHelper.getInstance().newDialogBuilder(context)
                .setTitle(R.string.import_dialog_title)
                .setMessage(R.string.import_dialog_message)
                .setView(layout)
                .setPositiveButton(R.string.ok, new DialogClickListener(context) {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which) {
                        String id = input.getText().toString().trim();
                        // Only an OK button is offered; dismissing the dialog any other way never
                        // calls the callback.
                        callback.call(id);
                    }
                })
                .show();
        input.requestFocus();
    }

    public static void showRewardedDialog(final GameActivity context) {
        String message = context.getString(R.string.rewardedDialogMessage);
        if (context.isTimedMode()) {
            // The timer note is added after a blank line only in timed mode.
            message += "\n\n" + context.getString(R.string.rewardedDialogTimerMessage);
        }
        final Dialogs.CheckboxDialog  dialog = createCheckboxDialog(context, R.string.rewardedDialogDontShow, new SpannedString(message));
        // Starts checked, and both buttons store the inverse. Leaving it checked stores false for
        // showing this dialog again; unchecking stores true.
        dialog.checkBox.setChecked(true);
        final Properties props = Properties.getInstance(context);
        // Cancelable, so closing with back dismisses the dialog without running either button and
        // leaves the setting unchanged.
        AlertDialog.Builder builder = dialog.builder
                .setTitle(R.string.rewardedDialogTitle)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogClickListener(context) {
                    @Override
                    protected void onConfirm(DialogInterface dialogInterface, int which) {
                        // Ads are restored only from OK; Cancel just saves the checkbox choice.
                        context.restoreAds();
                        props.setShowRewardedDialog(!dialog.checkBox.isChecked());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogClickListener(context) {
                    @Override
                    protected void onConfirm(DialogInterface dialogInterface, int which) {
                        props.setShowRewardedDialog(!dialog.checkBox.isChecked());
                    }
                });
        builder.show();
    }


    /**
     * Holds the unshown builder and its views, so callers can read or change the checkbox and
     * message after building.
     */
    public static class CheckboxDialog {
        public final AlertDialog.Builder builder;
        public final TextView messageView;
        public final CheckBox checkBox;

        public CheckboxDialog(AlertDialog.Builder builder, TextView messageView, CheckBox checkBox) {
            this.builder = builder;
            this.messageView = messageView;
            this.checkBox = checkBox;
        }
    }
}
