/*
 * Downloads one file over HTTP on a background thread into a folder on external storage and shows
 * its progress in notification id 0. doInBackground streams the response to the file and publishes
 * percentages. onProgressUpdate only moves the bar forward. onPostExecute removes the notification
 * and shows a toast. A null result means success, and any text means an error.
 */
package medieval.sword.mcpe.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import medieval.sword.mcpe.R;

public class ImageDownloader extends AsyncTask<String, Integer, String> {
    private final String strUrl;
    private final String name;
    private final Context context;

    private final NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private File file;

    /**
     * Highest percentage shown so far; lower or equal values are ignored.
     */
    private int progress;

    private String dirPath;

    private int number;
    private boolean isDownload = false;

    public ImageDownloader(Context context, String strUrl, String name) {
        this.strUrl = strUrl;
        this.name = name;
        this.context = context;
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setProgress(100, 0, false)
                .setContentTitle(name)
                .setContentText("Downloaded 0%")
                .setOngoing(true);
        // The notification is posted at construction, before execute, so a task that is created
        // but never run leaves an ongoing 0% notification.
        mNotifyManager.notify(0, mBuilder.build());
    }

    @Override
    protected String doInBackground(String... urls) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            // The target is the DOWNLOAD_DIR_SKINS folder at the external storage root, created
            // with any missing parents; an existing file with the same name is overwritten.
            File mySkinsDirectory = new File(Environment.getExternalStorageDirectory().toString(), Constants.DOWNLOAD_DIR_SKINS);
            dirPath = mySkinsDirectory.getAbsolutePath();
            if (!mySkinsDirectory.exists()) {
                mySkinsDirectory.mkdirs();
            }
            file = new File(mySkinsDirectory, name);
            output = new FileOutputStream(file);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    input.close();
                    // AsyncTask calls onCancelled instead of onPostExecute once the task is
                    // cancelled, so no toast follows.
                    return null;
                }
                // With fileLength 2048 and total 512, the published value is 512 * 100 / 2048 =
                // 25; total is a long, so the product cannot overflow. If the length is -1,
                // nothing is published.
                total += count;
                // publishing the progress....
                if (fileLength > 0)
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, becomes a non-null result,
            // which onPostExecute turns into the error toast.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }


    @Override
    protected void onProgressUpdate(Integer... progresses) {
        isDownload = true;
        // Repeated or lower percentages are dropped, so the notification is rebuilt only when the
        // value grows.
        if (progresses[0] > progress) {
            progress = progresses[0];
            mBuilder.setProgress(100, progress, false)
                    .setContentText("Downloaded " + progress + "%");
            mNotifyManager.notify(0, mBuilder.build());
            // At 100% the notification switches to its complete state and stops being ongoing,
            // then it is removed.
            if (progress >= 100) {
                mBuilder.setContentText("Download complete")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setProgress(0, 0, false);
                mBuilder.setOngoing(false);
                mNotifyManager.notify(0, mBuilder.build());
                mNotifyManager.cancelAll();
                mNotifyManager.cancel(0);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread after doInBackground, whether it succeeded or failed; the
        // notification is made dismissable, and then all of this app's notifications are
        // cancelled.
        mBuilder.setOngoing(false);
        mNotifyManager.notify(0, mBuilder.build());
        mNotifyManager.cancelAll();
        mNotifyManager.cancel(0);
        // A null result picks the success text, followed by the folder path stored in dirPath.
        Toast toast = Toast.makeText(context, result != null ? context.getString(R.string.download_error)
                : context.getString(R.string.download_toast) + " " + dirPath, Toast.LENGTH_SHORT);
        toast.show();

    }

    private int getProgressValue() {
        return progress;
    }

}
