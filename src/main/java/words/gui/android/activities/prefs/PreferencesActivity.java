/*
 * Settings screen that binds each preference item to its handler and drives cloud backup export
 * and import. It also shows the monthly subscription state, and it hosts the ad consent form until
 * a subscription exists. Export and import each build a non-cancelable progress dialog that the
 * result callbacks must dismiss. A long press on backup or restore runs the same flow but copies a
 * failure's stack trace to the clipboard, and a long press on the version item uploads a log.
 * Billing callbacks reach the UI through runOnUiThread helpers, and they update the
 * SubscriptionPreference and remove the consent item.
 */
package words.gui.android.activities.prefs;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.sync.CloudSync;

import app.ui.AppHelper;
import app.ui.Dialogs;

import app.ui3.BaseActivity;
import app.ui3.LayoutHelper;
import app.ui3.StateActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.billing.BillingManager;
import app.billing.Subscription;

import app.sync.ActivityCallback;

import ads.AdsInitializer;

import app.sync.ErrorCode;

import app.theme.ColorProvider;

import app.activity.IntentLauncher;
import app.graphics.ColorUtil;
import app.activity.ScreenSetup;

import app.sync.Result;

import words.gui.android.R;
import words.gui.android.activities.GameSession;
import words.gui.android.activities.dictedit.DictionaryEditorActivity;
import words.gui.android.activities.info.InfoActivity;
import words.gui.android.activities.info.InfoItem;
import words.gui.android.activities.mainmenu.MainMenuActivity;
import words.gui.android.util.Properties;
import words.gui.android.views.GameInfoHeaderView;

public class PreferencesActivity extends PreferenceActivity implements
    SharedPreferences.OnSharedPreferenceChangeListener, ColorProvider {

    private Preference versionPreference;
    private Preference backupPreference;
    private Preference restorePreference;

    private Preference consentPreference;
    private SubscriptionPreference subscriptionPreference;
    /**
     * Filled in onCreate, indexes 0 to 5, one per player name key; refreshSummaries reads it by
     * index.
     */
    private Preference[] playerPreferences;

    private BillingManager billingHelper;
    private AdsInitializer adController;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so the display setup is in place before the activity creates
        // its content.
        BaseActivity.setupDisplay(this);

        super.onCreate(savedInstanceState);

        // Ads are enabled only while Properties reports no monthly subscription; both callbacks
        // passed here do nothing.
        adController = new AdsInitializer(this, getString(R.string.admob_app_id),
                !Properties.getInstance(this).hasMonthlySubscription(), true, this::onAdsToggled,
                PreferencesActivity::doNothing);

        addPreferencesFromResource(R.xml.preferences);
        LayoutHelper.inflateLayout(this, R.layout.activity_preferences);
        ((GameInfoHeaderView) findViewById(R.id.headerLayout)).populate(R.drawable.preferences,
            R.string.preferences, 0xfff1b68a, null, null);

        // Darkens the same accent colour used for the header and by getTextColor.
        ScreenSetup.applyFlags(this, AppHelper.getInstance().darken(0xfff1b68a));

        playerPreferences = new EditTextPreference[GameSession.roundLabels.size()];
        playerPreferences[0] = findPreference(R.string.playerName1);
        playerPreferences[1] = findPreference(R.string.playerName2);
        playerPreferences[2] = findPreference(R.string.playerName3);
        playerPreferences[3] = findPreference(R.string.playerName4);
        playerPreferences[4] = findPreference(R.string.playerName5);
        playerPreferences[5] = findPreference(R.string.playerName6);

        versionPreference = findPreference(R.string.versionKey);
        versionPreference.setOnPreferenceClickListener(this::onVersionClicked);

        backupPreference = findPreference(R.string.backupKey);
        backupPreference.setOnPreferenceClickListener(this::onBackupClicked);

        restorePreference = findPreference(R.string.restoreKey);
        restorePreference.setOnPreferenceClickListener(this::onRestoreClicked);

        findPreference(R.string.sensorOrientationKey).setOnPreferenceChangeListener(this::onSensorOrientationChanged);

        findPreference(R.string.privacyPolicyKey).setOnPreferenceClickListener(this::showInfo);

        consentPreference = findPreference(R.string.consentDialogKey);
        consentPreference.setOnPreferenceClickListener(this::onConsentClicked);

        findPreference(R.string.customDictKey).setOnPreferenceClickListener(this::onCustomDictClicked);

        subscriptionPreference = (SubscriptionPreference) findPreference(R.string.subscriptionKey);
        subscriptionPreference.setOnPreferenceClickListener(this::onSubscriptionClicked);

        // The billing manager reports back through three hooks: updated subscription, error, and a
        // check that refreshes the price.
        billingHelper = new BillingManager(this, this::runUpdateSubscription, this::showSubscriptionError,
            this::runCheckSubscription);
        // Refreshes the subscription display once more after a one second delay, independent of
        // the billing callbacks.
        new Handler().postDelayed(this::runUpdateSubscription, 1000);

        setLongClickListener();

        // Needs playerPreferences and versionPreference, which are assigned above.
        refreshSummaries();
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection that onCreate opened.
        billingHelper.endConnection();
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        refreshSummaries();
        // Registered here and removed in onPause, so summaries update only while the screen is in
        // the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    private boolean onVersionClicked(Preference preference) {
        IntentLauncher.openStorePage(this, R.string.browserNotFound);
        return true;
    }

    private boolean onBackupClicked(Preference preference) {
        // A plain tap exports without copying errors; a long press passes true through
        // handleItemLongClick.
        startExport(false);
        return true;
    }

    private boolean onRestoreClicked(Preference preference) {
        startImport(false);
        return true;
    }

    private boolean onSensorOrientationChanged(Preference p, Object value) {
        // The change listener receives the new checkbox value as a Boolean; returning true lets
        // the preference store it.
        ScreenSetup.applyOrientation(this, (Boolean) value);
        return true;
    }

    private boolean showInfo(Preference p) {

        Intent intent = new Intent(this, InfoActivity.class);
        // InfoActivity receives which page to show as an extra keyed by StateActivity.getExtraKey.
        intent.putExtra(StateActivity.getExtraKey(InfoActivity.class), new InfoItem.PrivacyPolicyInfo());
        startActivity(intent);

        return true;
    }

    private boolean onConsentClicked(Preference p) {
        adController.showConsentForm();
        return true;
    }

    private boolean onCustomDictClicked(Preference p) {
        startActivity(new Intent(this, DictionaryEditorActivity.class));

        return true;
    }

    private boolean onSubscriptionClicked(Preference p) {
        return startSubscription();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences p, String key) {
        refreshSummaries();
    }

    /**
     * Uploads a log through CloudSync. On success, a long toast shows the returned subject; on
     * failure, the error code picks the toast text through showErrorToast.
     */
    private void sendLog() {

        CloudSync.getInstance(this).sendLog(new ActivityCallback<String>(this) {
            @Override
            public void onResult(String subject) {
                Toast.makeText(PreferencesActivity.this,
                        PreferencesActivity.this.getString(R.string.sendlog_message, subject),
                        Toast.LENGTH_LONG
                ).show();
            }
        }, new ActivityCallback<Result<ErrorCode, Exception>>(this) {
            @Override
            public void onResult(Result<ErrorCode, Exception> errorCodeExceptionResult) {
                showErrorToast(errorCodeExceptionResult.code, R.string.sendlog_error);
            }
        });
    }

    private static void doNothing() {
        // Empty callback passed to the ad controller.
    }

    /**
     * Shows the monthly price. If the launching intent carries the showSubscription extra set to
     * true, it also starts the subscription flow right away.
     */
    private void refreshSubscription() {
        subscriptionPreference.setPrice(billingHelper.getMonthlyPrice());
        if (getIntent().getBooleanExtra("showSubscription", false)) {
            startSubscription();
        }
    }

    private void runCheckSubscription() {
        // Runs the refresh through runOnUiThread, so the billing manager may call this from any
        // thread.
        runOnUiThread(this::refreshSubscription);
    }

    private void runUpdateSubscription() {
        runOnUiThread(this::updateSubscriptionUi);
    }

    private void updateSubscriptionUi() {
        Subscription subscription = Properties.getInstance(this).getMonthlySubscription();
        hideConsentPreference(subscription);
        subscriptionPreference.setSubscription(subscription);
    }

    /**
     * If a monthly subscription is already stored, opens the subscription settings. If none is
     * stored and the billing manager reports no subscription, shows an error toast. If the billing
     * manager reports a subscription that Properties has not stored, nothing happens. It always
     * returns true, so the click counts as handled.
     */
    private boolean startSubscription() {

        if (Properties.getInstance(this).hasMonthlySubscription()) {
            billingHelper.openSubscriptionSettings();
        }
        else if (!billingHelper.isSubscribed()) {
            AppHelper.getInstance().showToast(this, R.string.subscribe_error);
        }

        return true;
    }

    /**
     * Once any subscription exists, the consent item is removed from the "other" group; a null
     * subscription leaves it in place.
     */
    private void hideConsentPreference(Subscription subscription) {
        if (subscription != null) {
            PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference(R.string.otherKey);
            preferenceGroup.removePreference(consentPreference);
        }
    }

    private void showSubscriptionError() {
        subscriptionPreference.showError();
    }

    private void onAdsToggled(boolean enabled) {
        // Do nothing.
    }

    private void setLongClickListener() {
        getListView().setOnItemLongClickListener(this::handleItemLongClick);
    }

    /**
     * The adapter item at the pressed position is compared by identity with the three stored
     * preferences. Only those three items consume the long press; any other returns false, so
     * normal handling goes on.
     */
    private boolean handleItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        Object item = ((ListView) adapter).getAdapter().getItem(position);
        if (item instanceof Preference) {
            if (item == backupPreference) {
                startExport(true);
                return true;
            }
            else if (item == restorePreference) {
                startImport(true);
                return true;
            }
            else if (item == versionPreference) {
                sendLog();
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the progress dialog but does not show it. The dialog is shown later, in
     * importDictionary, only after the id the user enters passes its checks.
     */
    private void startImport(final boolean copyErrorOnFailure) {
        ProgressDialog dialog = new ProgressDialog(AppHelper.getInstance().themed(this));
        dialog.setCancelable(false);
        dialog.setTitle(R.string.importing);
        dialog.setMessage(getString(R.string.importing_in_progress));
        dialog.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        Dialogs.showImportDialog(this, backupId -> importDictionary(dialog, copyErrorOnFailure, backupId));
    }

    /**
     * Gives up quietly on an empty id and shows a toast for an id already recorded in Properties.
     * Otherwise it shows the dialog and starts the download, with four callbacks that share it:
     * success, not found, error and progress.
     */
    private void importDictionary(
            final ProgressDialog dialog,
            final boolean copyErrorOnFailure,
            final String backupId
    ) {

        if (backupId.isEmpty()) {
            return;
        }

        if (Properties.getInstance(this).hasBackupId(backupId)) {
            Toast.makeText(this, R.string.import_id_already_used, Toast.LENGTH_LONG).show();
            return;
        }

        dialog.show();

        CloudSync.getInstance(this).downloadBackup(
                backupId,
                new ImportSuccessCallback(this, this, backupId, dialog),
                new ImportNotFoundCallback(this, this, dialog),
                new ImportErrorCallback(this, this, dialog, copyErrorOnFailure),
                new ImportProgressCallback(this, dialog)
        );
    }

    /**
     * Shows a spinner dialog while the backup uploads. On success, it records the returned id, so
     * this device will refuse to import that id, and shows it in the export dialog. On failure, it
     * shows the error toast and, when started by a long press, copies the stack trace.
     */
    private void startExport(final boolean copyErrorOnFailure) {
        final ProgressDialog dialog = new ProgressDialog(AppHelper.getInstance().themed(this));
        dialog.setCancelable(false);
        dialog.setTitle(R.string.exporting);
        dialog.setMessage(getString(R.string.exporting));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();

        CloudSync.getInstance(this).uploadBackup(new ActivityCallback<String>(this) {
            @Override
            public void onResult(String result) {
                dialog.dismiss();
                Properties.getInstance(PreferencesActivity.this).addBackupId(result);
                Dialogs.showExportDialog(PreferencesActivity.this, result);
            }
        }, new ActivityCallback<Result<ErrorCode, Exception>>(this) {
            @Override
            public void onResult(Result<ErrorCode, Exception> errorCodeExceptionResult) {
                dialog.dismiss();
                showErrorToast(errorCodeExceptionResult.code, R.string.export_error);

                if (copyErrorOnFailure) {
                    copyErrorToClipboard(errorCodeExceptionResult);
                }
            }
        });
    }

    /**
     * Two codes replace the caller's message with network texts: NETWORK_ACCESS_DENIED and
     * NO_NETWORK. For example, NO_NETWORK during export shows export_import_network_error instead
     * of export_error. Any other code keeps the caller's message.
     */
    final void showErrorToast(ErrorCode errorCode, int toastMessage) {

        switch (errorCode) {
            case NETWORK_ACCESS_DENIED:
                toastMessage = R.string.export_import_network_access_denied;
                break;
            case NO_NETWORK:
                toastMessage = R.string.export_import_network_error;
                break;
            default:
                break;
        }

        Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Turns the exception's stack trace into plain text and puts it on the primary clip. The
     * confirmation toast appears even when no clipboard service is returned.
     */
    final void copyErrorToClipboard(Result<ErrorCode, Exception> errorCodeExceptionResult) {

        StringWriter writer = new StringWriter();
        errorCodeExceptionResult.error.printStackTrace(new PrintWriter(writer));
        String error = writer.toString();

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("Error", error));
        }

        Toast.makeText(this, R.string.error_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and opens the main menu in its place, instead of going back to
        // whatever screen came before.
        finish();
        startActivity(new Intent(this, MainMenuActivity.class));
    }

    /**
     * Preference keys are string resources, so the resource id is resolved to its text before the
     * lookup.
     */
    private Preference findPreference(int key) {
        return getPreferenceScreen().findPreference(getResources().getString(key));
    }

    private void refreshSummaries() {

        for (int i = 0; i < playerPreferences.length; i++) {
            // Each player item's summary shows the name Properties stores for the same index.
            playerPreferences[i].setSummary(Properties.getInstance(this).getPlayerName(i));
        }

        // The title is the app name, a space, then the version label.
        versionPreference.setTitle(getResources().getString(R.string.app_name) + ' ' +
                AppHelper.getVersionLabel(this));
    }

    @Override
    public int getBackgroundColor() {
        return 0xffb0b0b0;
    }

    @Override
    public int getTextColor() {
        // Shades the accent colour 0xfff1b68a by -0.58 for text on the grey background.
        return ColorUtil.shade(0xfff1b68a, -0.58f);
    }
}
