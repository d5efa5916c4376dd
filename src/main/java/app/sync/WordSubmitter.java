package app.sync;

import android.app.Activity;

import java.util.Collection;

import app.core.AppContainer;
import app.ui.AppHelper;
import words.gui.android.R;

public final class WordSubmitter {
    private WordSubmitter() { }

    /**
     * Sends the user's dictionary changes to the server and marks them sent; a failure is shown
     * when the user sent them by hand, the words go again the next time otherwise.
     */
    public static void submit(Activity activity, Collection<String> added, Collection<String> deleted, boolean manually) {
        if (added.isEmpty() && deleted.isEmpty()) {
            return;
        }
        CloudSync.getInstance(activity).sendWords(added, deleted, manually,
                () -> AppContainer.get(activity).getDatabase().markAllSent(added, deleted),
                new ActivityCallback<Result<ErrorCode, Exception>>(activity) {
                    @Override
                    public void onResult(Result<ErrorCode, Exception> result) {
                        if (manually) {
                            AppHelper.getInstance().showToast(activity, R.string.export_import_network_error);
                        }
                    }
                });
    }
}
