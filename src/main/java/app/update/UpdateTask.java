package app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of a file over HTTP: reports progress (ProgressNotifyTask), then hands the downloaded file on
 * (ProdSettingsCopyTask) or the failure (DownloadRetryTask).
 */
public class UpdateTask implements Runnable {
    private final UpdateContext context;
    private final String url;
    private final File file;
    private final int downloadRetryCount;
    private final UpdateListener listener;
    /**
     * Non-null only while run() is writing the file, so prepare() does nothing before the download
     * starts or after it ends.
     */
    private FileOutputStream output;

    public UpdateTask(UpdateContext context, String url, File file, int downloadRetryCount, UpdateListener listener) {
        this.context = context;
        this.url = url;
        this.file = file;
        this.downloadRetryCount = downloadRetryCount;
        this.listener = listener;
    }

    public UpdateListener getListener() {
        return listener;
    }

    /** Syncs what was downloaded so far to the device, so the listener reads the file as it stands. */
    public void prepare() {
        FileOutputStream out = output;
        if (out == null) return;
        try {
            out.getFD().sync();
        } catch (IOException e) {
            // the bytes stay with the system, readable all the same
        }
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            // This is -1 when the server sends no length, and it is passed on to
            // ProgressNotifyTask as is.
            long total = connection.getContentLengthLong();
            long downloaded = 0;
            byte[] buffer = new byte[8192];
            try (InputStream input = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                output = out;
                // With a non-empty buffer read() never returns 0, so the loop stops only at the
                // end of the stream (-1).
                for (int n; (n = input.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    // Runs inline on this thread, once per chunk, before the next read.
                    new ProgressNotifyTask(context, this, downloaded, total, 0).run();
                }
            } finally {
                output = null;
            }
        } catch (IOException e) {
            // A non-200 response and a failed connection, read or write all end here; the partly
            // written file is left in place.
            new DownloadRetryTask(context, this, downloadRetryCount, url).run();
            return;
        }
        // Reached only after the whole stream was read and the file closed.
        new ProdSettingsCopyTask(context, this).run();
    }
}
