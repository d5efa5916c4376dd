/*
 * Checks PreferencesActivity against Properties and a local SyncServer: a checkbox setting, the
 * subscription row, and backup and restore by id. Each test opens the screen only after starting
 * the server. Preferences are found by the string resources that serve as their keys. Restoring
 * goes through the restore dialog and waits for the toast that ends it, so that message tells how
 * the import ended.
 */
package words.gui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppContainer;
import server.SyncServer;
import words.gui.android.activities.game.SavedGame;
import words.gui.android.activities.prefs.PreferencesActivity;
import words.gui.android.util.Properties;
import words.results.SortOrder;
import words.results.WordType;
import words.results.WordsDatabase;

public class PreferencesTest extends AppTest {
    private SyncServer server;
    private PreferencesActivity preferences;

    @Before
    public void openPreferences() throws Exception {
        server = new SyncServer(URI.create(app().getString(R.string.server_url)).getPort());
        server.start();
        // idle lets the screen finish setting up before any preference is read.
        preferences = start(new Intent(app(), PreferencesActivity.class));
        idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Preference preference(int key) {
        return preferences.findPreference(preferences.getString(key));
    }

    private void click(int key) {
        Preference preference = preference(key);
        // The listener is invoked directly, as a tap on the row would, without laying out the
        // list.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private void restore(String id) {
        click(R.string.restoreKey);
        // The restore dialog's view is a layout whose first child is the id field.
        LinearLayout layout = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) layout.getChildAt(0)).setText(id);
        // The toast is reset so that the await waits for this restore's toast and not an earlier
        // one.
        ShadowToast.reset();
        confirm();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aSettingChangedOnTheScreenChangesWhatTheGameReads() {
        assertEquals(3, Properties.getInstance(app()).getLetterCount());
        ((CheckBoxPreference) preference(R.string.twoLettersKey)).setChecked(true);
        assertEquals(2, Properties.getInstance(app()).getLetterCount());
    }

    @Test
    public void theSubscriptionShowsItsPriceAndAPurchaseAttemptLeavesTheGameUnpaid() {
        Preference subscription = preference(R.string.subscriptionKey);
        ListView list = preferences.getListView();
        ListAdapter adapter = list.getAdapter();
        View row = null;
        // The subscription's row is built from the list adapter, since the price is a view in that
        // row and not part of the preference.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == subscription) {
                row = adapter.getView(i, null, list);
            }
        }
        assertEquals(preferences.getString(R.string.free_version), subscription.getTitle());
        assertEquals("990 Ft / hó", ((TextView) row.findViewById(R.id.price)).getText().toString());

        // The purchase attempt ends with no subscription recorded and no toast shown.
        click(R.string.subscriptionKey);
        idle();
        assertFalse(Properties.getInstance(app()).hasMonthlySubscription());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBackupIsRestoredByItsIdIntoAFreshApp() {
        WordsDatabase database = AppContainer.get(app()).getDatabase();
        SavedGame game = game(BOARD, null, 1, Properties.HintMode.NEVER);
        // One saved result holding kar for 2 points, and one added user word, are what the backup
        // must carry.
        database.saveResult(game, game.updateCurrentRound(new HashSet<>(Collections.singleton("kar")), 2, new HashSet<>(), 30000));
        database.addUserWord("szókereső", WordType.ADD, false);

        click(R.string.backupKey);
        // The backup id is stored under backupIds once the backup answers, and the dialog then
        // shows a non-empty message.
        await(() -> Properties.getInstance(app()).getString("backupIds", null) != null);
        String id = Properties.getInstance(app()).getString("backupIds", null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);

        // Results, the user word and every default preference are wiped, leaving a fresh app that
        // has only the id to restore from.
        database.clearResults();
        database.removeWord("szókereső");
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        restore(id);
        assertEquals(app().getString(R.string.import_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(2, database.loadRankedResults(3, null, SortOrder.POINTS_TIME).get(0).foundScore);
        assertEquals(Collections.singletonList("szókereső"), database.loadAllWords(WordType.ADD));
    }

    @Test
    public void anUnknownIdAndAStoppedServerAreToldApart() {
        // An id the server does not know gives the not-found toast. With the server stopped, the
        // same id gives the network-error toast instead.
        restore("424242");
        assertEquals(app().getString(R.string.import_not_found), ShadowToast.getTextOfLatestToast());

        server.stop();
        restore("424242");
        assertEquals(app().getString(R.string.export_import_network_error), ShadowToast.getTextOfLatestToast());
    }
}
