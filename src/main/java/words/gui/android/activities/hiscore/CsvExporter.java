/*
 * Exports the result database as a CSV file into the public Downloads folder on a background
 * thread. checkPermissionAndExport either starts the export at once or asks for the write-storage
 * permission, and the answer comes back through onPermissionResult from the hosting activity.
 * startExport shows a spinner dialog the user cannot cancel and runs this object on a new thread.
 * run fetches the bytes, creates a uniquely named file, writes it, registers it with the download
 * manager and posts a success or error toast. The progressDialog field is set in startExport and
 * read in run, so run relies on startExport having gone first.
 */
package words.gui.android.activities.hiscore;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.AppHelper;

import app.core.AppContainer;

import words.gui.android.R;

import app.random.RandomSource;

public class CsvExporter implements Runnable {
    private final Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Hyphens and underscores keep the timestamp usable inside a file name, and Locale.US keeps
     * its digits ASCII whatever the device locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);

    CsvExporter(Activity activity) {
        this.activity = activity;
    }

    private File createCsvFile() throws IOException {
        String baseName = activity.getString(R.string.csvFilePrefix) + dateFormat.format(new Date());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String suffix = "";
        File file;
        // Retries with a random suffix until no file of that name exists; nextInt can be negative,
        // so the suffix ranges from "_-999" to "_999".
        while (true) {
            file = new File(dir, baseName + suffix + ".csv");
            if (!file.exists()) {
                break;
            }
            suffix = "_" + RandomSource.get().nextInt() % 1000;
        }
        // createNewFile returns false if the file appeared in the meantime; that becomes an
        // IOException so run reports a failure.
        if (!file.createNewFile()) {
            throw new IOException();
        }
        return file;
    }

    private void addToDownloads(File file) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            manager.addCompletedDownload(
                file.getName(),
                file.getName(),
                true, // media scanner scannable
                "text/csv",
                file.getAbsolutePath(),
                file.length(),
                true // show notification
            );
        }
    }

    private void startExport() {
        progressDialog = new ProgressDialog(AppHelper.getInstance().themed(activity));
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.exporting);
        progressDialog.setMessage(activity.getString(R.string.exporting));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        new Thread(this).start();
    }

    private void writeFile(File file, byte[] csvData) throws IOException {
        try (FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file)) {
            fos.write(csvData);
        }
    }

    void onPermissionResult(int requestCode, int[] grantResults) {
        // Only the request code passed in checkPermissionAndExport is handled and other codes are
        // ignored; an empty grantResults array counts as a denial.
        if (requestCode == 0x1234) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startExport();
            } else {
                Toast.makeText(activity, R.string.csv_export_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void checkPermissionAndExport() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x1234);
        } else {
            startExport();
        }
    }

    @Override
    public void run() {
        // Any exception while fetching, creating, writing or registering leaves ok false, so the
        // user sees the error toast.
        boolean ok = false;
        try {
            byte[] csvData = AppContainer.get(activity).getDatabase()
                .exportCsv(activity);
            File file = createCsvFile();
            writeFile(file, csvData);
            addToDownloads(file);
            ok = true;
        } catch (Exception e) {
            // failure is reported to the user below
        }
        boolean finalOk = ok;
        // Toasts must be shown on the UI thread; finalOk is an effectively final copy that the
        // lambda can capture.
        activity.runOnUiThread(() -> showToast(finalOk ? R.string.csv_export_finished : R.string.csv_export_error));
        progressDialog.dismiss();
    }

    private void showToast(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
    }
}
