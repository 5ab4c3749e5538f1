/*
 * Regenerates a data file in the app's files directory on a background thread. The subclass
 * supplies the item count and one line per item, and doInBackground writes them to name.new, then
 * renames that to name.dat while holding the shared lock. An optional semaphore serializes whole
 * runs between tasks that share it. The progress bar is shown in onPreExecute and hidden after
 * onDataLoaded. The result is -1 when there was nothing or too little to write, and null
 * otherwise, including when a bundled default exists or the file could not be opened.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.Semaphore;

abstract class DataUpdateTask
        extends AsyncTask<Void, Void, Long> {

    Activity activity;
    private String fileName;
    private String encoding;
    /**
     * The rename is done under this lock, so a reader synchronized on the same object reads either
     * the old file or the new one, never a half-swapped state.
     */
    private final Object lock;
    private ProgressBar progressBar;
    private String key;
    /**
     * Null for the five- and six-argument constructors, in which case no run waits on another.
     */
    private Semaphore semaphore;
    private boolean showProgress;

    DataUpdateTask(Activity activity, String fileName,
                   Object lock, String encoding, String key,
                   Semaphore semaphore, boolean showProgress) {
        super();
        this.activity = activity;
        this.fileName = fileName;
        this.lock = lock;
        this.encoding = encoding;
        this.key = key;
        this.semaphore = semaphore;
        this.showProgress = showProgress;
    }

    DataUpdateTask(Activity activity, String fileName,
                   Object lock, String encoding, boolean showProgress) {
        super();
        this.activity = activity;
        this.fileName = fileName;
        this.lock = lock;
        this.encoding = encoding;
        this.key = null;
        this.semaphore = null;
        this.showProgress = showProgress;
    }

    DataUpdateTask(Activity activity, String fileName,
                   Object lock, String encoding, String key,
                   boolean showProgress) {
        super();
        this.activity = activity;
        this.fileName = fileName;
        this.lock = lock;
        this.encoding = encoding;
        this.key = key;
        this.semaphore = null;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressBar = findProgressBar();
            if (progressBar != null) {
                try {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected synchronized Long doInBackground(Void... params) {
        BufferedWriter bw = null;
        File filesDir;
        String root = "";
        int l = 0;

        filesDir = activity.getFilesDir();
        if (filesDir != null) {
            root = filesDir.toString();
        }

        // A bundled default data file means there is nothing to update.
        try {
            InputStream is = activity.getAssets().open(
                    fileName + "d" + "." + "dat");
            // A missing asset throws into the empty catch below, so the update goes on.
            if (is != null) {
                is.close();
                return null;
            }
        }
        catch (Exception e) {}

        try  {
            // When a semaphore is given, it is held from countItems to the end. Every return below
            // releases it first, so a cancel neither breaks this wait nor releases it again.
            if (semaphore != null) {
                semaphore.acquireUninterruptibly();
            }
            // An exception from countItems is swallowed and leaves l at 0, which takes the -1 path
            // below.
            l = countItems(key);
        }
        catch (Exception e) {}

        if (l == 0) {
            if (semaphore != null) {
                semaphore.release();
            }
            return (long) -1;
        }

        try {
            bw = new BufferedWriter(
                    new OutputStreamWriter(
                            new FileOutputStream(root + '/' + fileName + '.'
                                    + "new"), encoding), 4096);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (semaphore != null) {
                semaphore.release();
            }
            return null;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            if (semaphore != null) {
                semaphore.release();
            }
            return null;
        }

        int written = 0;
        try {
            String line;
            for (int i=0 ; i<l ; i++) {
                line = getLine(i);
                if (line != null) {
                    bw.write(line);
                    written++;
                }
                else if (l < 2) {
                    bw.close();
                    if (semaphore != null) {
                        semaphore.release();
                    }
                    return (long) -1;
                }
            }
            bw.close();
            // Files whose name starts with m also fail with -1 when too few lines came back. With
            // l = 10 and 5 written, 5 < 6 and 5 < 9, so the run is rejected; with l = 5 and 4
            // written it passes because 4 < 4 is false.
            if (fileName.startsWith("m")
                    && written<6 && written<l-1) {
                if (semaphore != null) {
                    semaphore.release();
                }
                return (long) -1;
            }
            // Replace the data file with the freshly written one.
            synchronized (lock) {
                File from = new File(root + '/' + fileName + '.' + "new");
                File to = new File(root + '/' + fileName + '.' + "dat");
                from.renameTo(to);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            try {
                bw.close();
            } catch (Exception ce) {}
        }

        if (semaphore != null) {
            semaphore.release();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Long result) {
        try {
            if (showProgress) {
                onDataLoaded();
                if (progressBar != null) {
                    try {
                        progressBar.setVisibility(ProgressBar.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        if (showProgress) {
            if (progressBar != null) {
                try {
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                }
                catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns how many lines to write, using the key given to the constructor (null for the
     * five-argument one); 0 means no update and gives -1.
     */
    protected abstract int countItems(String key);

    /**
     * Returns the text for item number line, written as is with no separator added; a null return
     * is handled by the write loop as described there.
     */
    protected abstract String getLine(int line);

    protected abstract void onDataLoaded();

    /**
     * Looks the bar up in the activity's layout; a null result is tolerated by onPreExecute and
     * the hide calls.
     */
    ProgressBar findProgressBar() {
        return activity.findViewById(R.id.ProgressBar);
    }
}
