/*
 * start builds a Download for the URL and target file and queues it on one background thread. The
 * running field names the current job, and every read and write of it is synchronized. The job
 * streams the response body into the file in 8 KB chunks. It reports percent changes, then
 * completion, stop or error, to the listener, always from the worker thread. Whatever the outcome,
 * the job clears running in its finally block, so the next start is accepted.
 */
package com.quadavio.furnitures.mcpe.utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one file at a time in the background and reports the percent done as bytes arrive.
 * A start while a download runs does nothing; stop() cuts the running one short.
 */
public class Downloader {

    private final DownloadListener listener;
    /**
     * There is a single worker thread, so a start that follows a stop queues behind the old job
     * until that job ends.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Download running;

    public Downloader(DownloadListener listener) {
        this.listener = listener;
    }

    public synchronized void start(String url, File file) {
        // A second start while a job runs is dropped, not queued.
        if (running != null) return;
        running = new Download(url, file);
        executor.execute(running);
    }

    public synchronized void stop() {
        if (running != null) {
            // Only sets a flag, which the job sees at its next chunk. running is cleared at once,
            // so a new start is accepted before the old job has ended.
            running.stopped = true;
            running = null;
        }
    }

    public void shutdown() {
        stop();
        // shutdownNow interrupts the worker and drops any queued job. After it, the executor takes
        // no new jobs.
        executor.shutdownNow();
    }

    private synchronized void finished(Download download) {
        // Compared by identity, so a job that ends after a stop and a new start does not clear the
        // newer job.
        if (running == download) running = null;
    }

    private class Download implements Runnable {
        private final String url;
        private final File file;
        /**
         * Volatile because stop writes it on the caller's thread while run reads it on the worker
         * thread.
         */
        private volatile boolean stopped;

        Download(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 becomes an IOException, so it reaches onError, or
                // onStop if a stop was requested in the meantime.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                // Holds -1 when the server sends no length, and then no progress is reported at
                // all.
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    // Starts at -1 so the first chunk always reports, even at 0 percent.
                    int percent = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked after each read, so a stop takes effect once at most one more
                        // chunk has arrived. The file is not written to after that.
                        if (stopped) {
                            listener.onStop();
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        // Uses integer percent. With a total of 20000, done 8192 gives 40, so
                        // onProgress fires only when the whole percent changes, not on every
                        // chunk.
                        if (total > 0 && done * 100 / total != percent) {
                            percent = (int) (done * 100 / total);
                            listener.onProgress(percent);
                        }
                    }
                }
                // Reached only after the loop hits the end of the stream and both streams have
                // been closed.
                listener.onComplete(file);
            } catch (IOException e) {
                // When a stop was requested, an I/O failure is reported as a stop rather than as
                // an error.
                if (stopped) listener.onStop();
                else listener.onError(e);
            } finally {
                if (connection != null) connection.disconnect();
                // Runs on every path, including the early return on stop.
                finished(this);
            }
        }
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete(File file);

        void onStop();

        void onError(Exception e);
    }
}
