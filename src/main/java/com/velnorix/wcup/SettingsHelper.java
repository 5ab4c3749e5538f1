/*
 * Looks up a value by key in "#"-separated text from remote storage, cached in static fields.
 * lookupValue downloads the named file unless the same file was fetched within the last 15
 * seconds. A download is saved to a .new file and renamed to .dat. A failed download falls back to
 * the saved .dat file or, if that is missing, to the bundled asset of the same name. The split
 * entries are read under the lock, and when the text's version does not match
 * AppState.dataVersion, the key is looked up in RemoteConfig instead.
 */
package com.velnorix.wcup;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

class SettingsHelper {

    private static final Object lock = new Object();
    /**
     * Set at class load and after each successful download only, so text read from disk does not
     * restart the 15-second window.
     */
    private static long lastFetchTime;
    private static String cachedText, currentFileName;
    private static String[] entries;

    static {
        lastFetchTime = System.currentTimeMillis();
        cachedText = null;
        currentFileName = "";
        entries = null;
    }


    static String lookupValue(Activity activity, String fileName, String key) {

        try {
            String value = null;

            boolean retrieve = true;

            // The cached text is reused only for the same file name, with some text present, and
            // within 15000 ms of lastFetchTime; otherwise the file is fetched again.
            if (fileName.compareTo(currentFileName) == 0 && cachedText != null) {
                if ((System.currentTimeMillis() - lastFetchTime) <= 15000) {
                    retrieve = false;
                }
            }

            if (retrieve) {
                currentFileName = fileName;

                String path = activity.getFilesDir().toString();

                String url = "https://storage.example/data/"
                        + fileName;

                String resultText = HttpUtil.fetchText(url, true);

                // A null result means nothing was downloaded; the local .dat copy is read, and if
                // it does not exist the asset file is opened instead.
                if (resultText == null) {
                    BufferedReader in;
                    try {
                        in = new BufferedReader(new InputStreamReader(new FileInputStream(
                                path + "/" + fileName + ".dat"), "UTF-8"), 4096);
                    } catch (FileNotFoundException ex) {
                        in = new BufferedReader(new InputStreamReader(activity.getAssets().open(
                                fileName + ".dat"), "UTF-8"), 4096);
                    }

                    StringBuilder builder = new StringBuilder();

                    char[] buffer = new char[1024];

                    for (; ; ) {
                        int countRead = in.read(buffer, 0, 1024);
                        if (countRead <= 0) break;
                        builder.append(buffer, 0, countRead);
                    }

                    in.close();

                    cachedText = builder.toString();

                    synchronized (lock) {
                        entries = cachedText.split("#");
                    }
                } else {

                    lastFetchTime = System.currentTimeMillis();

                    // The .dat copy is replaced only after the new text has been fully written to
                    // .new.
                    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                            path + "/" + fileName + ".new"), "UTF-8"), 1024);
                    out.write(resultText);
                    out.close();

                    new File(path + "/" + fileName + ".new").renameTo(
                            new File(path + "/" + fileName + ".dat"));

                    synchronized (lock) {
                        cachedText = resultText;
                        entries = cachedText.split("#");
                    }
                }
            }

            // Falls back to the remote config only when the data version does not match
            boolean useRemote = false;

            synchronized (lock) {
                if (entries != null) {
                    int version = -1;

                    // entries[1] must be "version" and entries[2] its number. The file's pairs are
                    // used only when that number equals AppState.dataVersion.
                    if (entries.length > 2) {
                        try {
                            if (entries[1].compareTo("version") == 0)
                                version = Integer.parseInt(entries[2]);
                        } catch (Exception ex) {
                        }
                    }
                    if (version == AppState.dataVersion) {
                        // The scan compares every entry and returns the element after the first
                        // match. For example, "x#version#3#city#Rome" with dataVersion 3 and key
                        // "city" gives "Rome". A value starting with "null" is passed over and the
                        // scan goes on.
                        for (int i = 0; i < entries.length; ++i) {
                            if (key.compareTo(entries[i]) == 0) {
                                if (i + 1 < entries.length && !entries[i + 1].startsWith("null")) {
                                    value = entries[i + 1];
                                    return value;
                                }
                            }
                        }
                    } else {
                        useRemote = true;
                    }
                }
            }

            if (useRemote) {
                RemoteConfig remoteConfig = RemoteConfig.getInstance();
                value = remoteConfig.getValue(activity, key);
            }

            // null when the key is not found, and also after any exception or error above.
            return value;
        } catch (Exception ex) { ex.printStackTrace(); } catch (Error er) { er.printStackTrace(); }

        return null;
    }

}
