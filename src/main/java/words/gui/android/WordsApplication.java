/*
 * Sets up the application process at start and again on each configuration change, and installs a
 * crash hook. onCreate runs the shared init, the analytics setup and the screen layout fix. It
 * then wraps whatever default uncaught-exception handler was already present, so a crash first
 * puts its stack trace on the clipboard and then goes on to that earlier handler.
 */
package words.gui.android;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.ui.AnalyticsTracker;

import app.ui3.LayoutHelper;

import platform.AppInit;

public class WordsApplication extends Application {
    private void copyStackTraceToClipboard(Throwable throwable) {
        // If the clipboard service is unavailable, the trace is dropped without any other output.
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            StringWriter writer = new StringWriter();
            PrintWriter printer = new PrintWriter(writer);
            throwable.printStackTrace(printer);
            ClipData clip = ClipData.newPlainText("Error", writer.toString());
            clipboardManager.setPrimaryClip(clip);
        }
    }

    private void handleUncaughtException(Thread.UncaughtExceptionHandler defaultHandler, Thread thread, Throwable throwable) {
        this.copyStackTraceToClipboard(throwable);
        if (defaultHandler == null) {
            // With no earlier handler, the throwable is rethrown from inside the handler, wrapped
            // in a RuntimeException.
            throw new RuntimeException(throwable); 
        }
        defaultHandler.uncaughtException(thread, throwable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutHelper.fixScreenLayout(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppInit.run();
        AnalyticsTracker.getInstance().init(this);

        LayoutHelper.fixScreenLayout(this);

        // Captured before the replacement below, so the new handler chains to the previous one
        // rather than to itself.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> this.handleUncaughtException(defaultHandler, thread, throwable));
    }
}
