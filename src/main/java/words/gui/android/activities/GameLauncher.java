package words.gui.android.activities;

import android.content.Context;

import words.gui.android.activities.game.SavedGame;
import words.gui.android.util.Properties;

public class GameLauncher {
    /**
     * Migrates an older save in place, then stamps it with the installed version code so these
     * adjustments apply only to that older data.
     */
    public static void prepare(Context app, SavedGame session) {
        // The null check must come first, because the comparison below unboxes versionCode.
        if (session.versionCode == null) {
            // saves without a version code
            session.versionCode = 37;
            // ready backs recordsTime(), so times from such saves are not recorded.
            session.ready = false;
        } else {
            session.ready = true;
        }

        if (session.versionCode < 50) {
            // saves from before version code 50 need their board and hint mode adjusted
            for (int i = 0; i < (4 - session.getRotateNumber()) % 4; ++i) {
                session.getBoard().rotate();
            }
            session.gameMode = Properties.HintMode.NEVER;
        }

        session.loadVersionCode(app);
    }
}
