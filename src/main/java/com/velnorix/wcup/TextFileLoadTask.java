/*
 * Reads a whole text file into the lines list on a background thread, holding the shared lock for
 * the entire open and read. Sources are tried in a fixed order and only the first one that opens
 * is read; if none opens, lines stays empty. Subclasses pick up the result from lines in their own
 * onPostExecute.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

class TextFileLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Filled only by doInBackground; AsyncTask makes it visible to onPostExecute on the main
     * thread.
     */
    ArrayList<String> lines;
    Activity activity;
    private String fileName;
    private String encoding;
    private final Object lock;
    /**
     * When true, a bundled fileName + d.dat asset takes precedence over the downloaded file;
     * DataUpdateTask likewise skips writing when that asset exists.
     */
    private boolean useAssets;

    TextFileLoadTask(Activity activity, String fileName,
                     Object lock, String encoding,
                     boolean useAssets) {
        super();
        this.activity = activity;
        this.fileName = fileName;
        lines = new ArrayList<String>();
        this.lock = lock;
        this.encoding = encoding;
        this.useAssets = useAssets;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected synchronized Void doInBackground(Void... params) {
        File filesDir;
        BufferedReader br;
        String root = "";

        // With no activity there is no files directory and no assets, so the task ends with lines
        // empty.
        if (activity == null) {
            return null;
        }

        filesDir = activity.getFilesDir();
        if (filesDir != null) {
            root = filesDir.toString();
        }

        // Held through open and read, so DataUpdateTask's rename under the same lock waits until
        // the file has been read fully.
        synchronized (lock) {
            br = null;

            // Try the bundled default first (if allowed), then the downloaded
            // copy, then the bundled fallback.
            if (useAssets) {
                try {
                    br = new BufferedReader(
                            new InputStreamReader(
                                    activity.getAssets().open(
                                            fileName + "d.dat"), encoding),
                            8192);
                }
                catch (Exception e) {
                    br = null;
                }
            }
            if (br == null) {
                try {
                    br = new BufferedReader(
                            new InputStreamReader(
                                    new FileInputStream(root + '/' + fileName + '.'
                                            + "dat"), encoding),
                            8192);
                }
                catch (Exception e) {
                    br = null;
                }
            }
            if (br == null) {
                try {
                    br = new BufferedReader(
                            new InputStreamReader(
                                    activity.getAssets().open(fileName + "."
                                            + "dat"), encoding),
                            8192);
                }
                catch (Exception e) {
                    // No source opened: lines stays empty, and callers such as renderGroups return
                    // early.
                    return null;
                }
            }

            try {
                String line = null;
                do {
                    // readLine drops line terminators, so each entry holds one line's text.
                    line = br.readLine();
                    if (line != null) {
                        lines.add(line);
                    }
                } while (line != null);
                br.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onCancelled() {}
}
