package com.velnorix.wcup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import tasks.AsyncRunner;

/**
 * Creates views with content related to teams, that are consistent
 * to the current layout settings.
 */
class FlagViewFactory {

    /**
     * Flag view that shows a transparent placeholder until its AppState.flagBitmaps slot is
     * filled, then shows the scaled flag.
     */
    private class FlagImageView extends androidx.appcompat.widget.AppCompatImageView {

        /** Waits for its bitmap, then scales and sets it. */
        private class RenderFlagTask extends AsyncTask<Void, Void, Long> {

            Bitmap result;
            int index;
            int targetHeight;

            /**
             * Constructs the task.
             *
             * @param index       index of the bitmap
             * @param targetHeight target height of the image
             */
            RenderFlagTask(int index, int targetHeight) {
                this.index = index;
                this.targetHeight = targetHeight;
            }

            @Override
            protected Long doInBackground(Void... params) {
                boolean maxAttemptsReached = false;
                int count = 0;
                // Polls every 100 ms for up to 100 sleeps, about 10 seconds in all.
                while ((AppState.flagBitmaps[index] == null) && !isCancelled() && !maxAttemptsReached) {
                    count++;
                    if (count > 100)
                        maxAttemptsReached = true;
                    else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {}
                    }
                }
                // The scaled copy goes to AppState.cachedBitmaps; flagBitmaps keeps the unscaled
                // flag.
                if (AppState.flagBitmaps[index] != null)
                    result = scaleFlagBitmap(index, targetHeight, AppState.flagBitmaps[index], true);
                else
                    return 1L;  // failure indicator
                return null;  // OK indicator
            }

            @Override
            protected void onCancelled() {
              // Cleared on cancel too, so a later view can restart rendering for this index.
              AppState.flagLoading[index] = false;
            }

            @Override
            protected void onPostExecute(Long failureCode) {
                if (failureCode == null)
                    setImageBitmap(result);
                AppState.flagLoading[index] = false;
            }
        }

        RenderFlagTask task = null;


        public FlagImageView(Context context) {
            super(context);
        }

        /**
         * Initiates and maintains loading of the bitmap.
         *
         * @param index      index of the bitmap
         * @param targetHeight target height of the image
         */
        public void startRendering(int index, int targetHeight) {
          // createFlagView can pass searchNames.length when no team name matched.
          if (index < AppState.flagLoading.length) {
            if (!AppState.flagLoading[index]) {
                AppState.flagLoading[index] = true;
                AsyncRunner.execute(task = new RenderFlagTask(index, targetHeight), new Void[0]);
            } else
                // Another view's task renders this index: look again once it may have ended.
                postDelayed(() -> startRendering(index, targetHeight), 100);
          }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (task!= null)
                task.cancel(true);
        }
    }


    /**
     * Static fields are shared by all instances; each new factory replaces activity and the queue.
     */
    private static Activity activity;
    private static final Object lock = new Object();
    /**
     * Set under lock so only one download thread starts; reset without the lock when the thread
     * ends.
     */
    private static boolean downloading = false;

    /**
     * Indices requested by createFlagView; drained before each scheduled download so flags that
     * are being shown come first.
     */
    private static BlockingQueue<Integer> downloadQueue;


    /**
     * Prepares the object.
     *
     * @param activity current activity
     */
    FlagViewFactory(Activity activity) {
        this.activity = activity;
        // Drops scaled copies made by earlier factories.
        for (int i = 0; i < AppState.cachedBitmaps.length; i++)
            AppState.cachedBitmaps[i] = null;
        downloadQueue = new LinkedBlockingDeque<Integer>();
    }


    /**
     * Starts downloading the flags in the background, queued flags first.
     *
     * @param activity current activity, required to access the cache folder
     */
    static void startDownload(Activity activity) {
        ExpiryChecker ec = ExpiryChecker.getInstance();
        // No download starts while checkExpiry reports true.
        if (ec.checkExpiry(activity)) return;

        synchronized (FlagViewFactory.lock) {
            if (FlagViewFactory.downloading)
                return;
            FlagViewFactory.downloading = true;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stays false unless an exception or error ends the run or a fallback download
                    // fails.
                    MainActivity.sessionActive = false;
                    String filesDir = activity.getFilesDir().toString();

                    // teamIds entries are parsed as flag indices; a non-numeric entry throws and
                    // ends the whole run through the catch below.
                    // Polled, not taken: a new factory may swap in an empty queue at any time, and
                    // take() would then wait forever.
                    Integer queued;
                    for (int i = 0; i < AppState.teamIds.length; i++) {
                        while ((queued = downloadQueue.poll()) != null)
                            downloadFlag(filesDir, queued);
                        downloadFlag(filesDir, Integer.parseInt(AppState.teamIds[i]));
                    }
                    for (int i = 0; i < AppState.flagKeys.length; i++) {
                        while ((queued = downloadQueue.poll()) != null)
                            downloadFlag(filesDir, queued);
                        // The second pass fetches only flags marked available that are not yet
                        // decoded.
                        if (AppState.flagAvailable[i] && AppState.flagBitmaps[i] == null)
                            downloadFlag(filesDir, i);
                    }
                } catch (Exception e) {
                    MainActivity.sessionActive = true;
                } catch (Error e) {
                    MainActivity.sessionActive = true;
                }
                // Reset on both paths so a later startDownload call can run again.
                FlagViewFactory.downloading = false;
            }

        }).start();
    }


    /**
     * Downloads a single flag to the persistent storage.
     *
     * @param filesDir persistent storage to download to
     * @param index    index of target array to map index to name
     */
    static void downloadFlag(String filesDir, int index) throws FileNotFoundException {
        File flagFile = new File(filesDir + "/" + AppState.flagKeys[index] + ".png");
        // Files under 999 bytes are treated as broken and fetched again.
        if (flagFile.exists() && flagFile.length() < 999)
            flagFile.delete();
        if (!flagFile.exists()) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                File fileNew = new File(filesDir + "/" + AppState.flagKeys[index] + ".new");
                // Opened before any network access; a FileNotFoundException propagates to the
                // caller.
                OutputStream fos = new FileOutputStream(fileNew);

                boolean downloadSuccessful = false;
                try {
                    // The primary URL adds ".png" to the path; the fallback URL below uses its
                    // path as given.
                    URL primaryUrl = new URL(AppState.primaryBaseUrl + AppState.primaryFlagPaths[index] + ".png");
                    URLConnection connection = primaryUrl.openConnection();
                    connection.setConnectTimeout(2000);

                    InputStream is = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // decodeStream returns null for undecodable data; the resulting exception is
                    // caught and the fallback is tried.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                    fos.close();
                    fileNew.renameTo(flagFile);
                    downloadSuccessful = true;

                } catch (Exception e) {}

                // Reuses the same output stream, which is still open when the primary attempt
                // failed.
                if (!downloadSuccessful) try {
                    // try fallback flag download location
                    String fallbackPath = AppState.fallbackBaseUrl + AppState.fallbackFlagPaths[index];
                    URL fallbackUrl = new URL(fallbackPath);
                    URLConnection connection = fallbackUrl.openConnection();
                    connection.setConnectTimeout(4000);

                    InputStream is = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                    fos.close();
                    fileNew.renameTo(flagFile);

                } catch (Exception e) {
                    MainActivity.sessionActive = true;
                    try {
                        fos.close();
                    } catch (Exception ce) {}
                }
            }
        }

        // Decodes the file whether it was just downloaded or left by an earlier run.
        if (flagFile.exists())
            AppState.flagBitmaps[index] = BitmapFactory.decodeFile(flagFile.getPath());
    }


    /**
     * Scales the bitmap so that its longer side fits the target size.
     * @param index index of the bitmap
     * @param targetHeight target size of the image
     * @param bitmap bitmap to scale
     * @param memCache indicates wether to cache the bitmap
     * @return scaled bitmap(cached or new)
     */
    private Bitmap scaleFlagBitmap(int index, int targetHeight, Bitmap bitmap, boolean memCache) {
        // Fits the longer side to the target, e.g. 200x100 at target 50 gives 50x25.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        float ratio = (float)height;
        if (width> height)
            ratio = (float)width;
        int fixedHeight = (int)(height/ratio*targetHeight);
        int fixedWidth = (int)(width/ratio*targetHeight);

        Bitmap scaled = null;
        try {
            scaled = Bitmap.createScaledBitmap(bitmap, fixedWidth, fixedHeight, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (scaled != null) {
            if (memCache && (index < AppState.cachedBitmaps.length))
                AppState.cachedBitmaps[index] = scaled;

            bitmap = scaled;
        }
        return bitmap;
    }


    /**
     * Opens the team details on click of the view.
     * @param view view to attach the click to
     * @param index index to AppState team arrays
     */
    private void attachWikiClick(View view, int index) {
        if (index < AppState.flagKeys.length)
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  try {
                    Context context = view.getContext();
                    EventLogger.logEvent(context, "Wiki_" + AppState.flagKeys[index].replace(' ','_'));

                    Intent switchActivityIntent = new Intent(context, TeamDetailsActivity.class);
                    switchActivityIntent.putExtra("Team", index);
                    context.startActivity(switchActivityIntent);

                  } catch (Exception e) {
                    e.printStackTrace();
                  } catch (Error e) {
                    e.printStackTrace();
                  }
                }
            });
    }


    /**
     * Creates a clickable and stylable image view for the flag corresponding to
     * the team.
     *
     * @param teamRef string equal to a team search name
     * @param targetHeight    target height of the image
     * @return stylable flag icon view
     */
    View createFlagView(String teamRef, int targetHeight) {
        FlagImageView flagView = new FlagImageView(activity);

        // scan AppState mappings for matching team unique search key
        teamRef = teamRef.trim();
        // Takes the first name that contains teamRef as a substring; with no match index ends at
        // searchNames.length.
        int index = 0;
        while (index < AppState.searchNames.length) {
            if (AppState.searchNames[index] != null && AppState.searchNames[index].contains(teamRef))
                break;
            else
                index++;
        }

        Bitmap bitmap;
        boolean memCache = true;
        if (index < AppState.cachedBitmaps.length && AppState.cachedBitmaps[index] != null)
            bitmap = AppState.cachedBitmaps[index];
        else {
            bitmap = (index < AppState.flagBitmaps.length)
                    ? AppState.flagBitmaps[index]
                    : null;

            if (bitmap == null) {
                try {
                    // Queued so the download thread fetches this flag ahead of its scheduled
                    // order; an unmatched team has no flag to fetch.
                    if (index < AppState.flagKeys.length)
                        downloadQueue.put(Integer.valueOf(index));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Keeps the transparent placeholder out of cachedBitmaps.
                memCache = false;
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.oie_transparent);
                if (index < AppState.searchNames.length)
                    flagView.startRendering(index, targetHeight);
            }
            // A decoded but unscaled flag is scaled here and stored in cachedBitmaps.
            bitmap = scaleFlagBitmap(index, targetHeight, bitmap, memCache);
        }

        flagView.setImageBitmap(bitmap);
        flagView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        attachWikiClick(flagView, index);

        return flagView;
    }


    /**
     * Creates a clickable and stylable text view for the team.
     *
     * @param teamRef      string corresponding to a team
     * @param fontSize     text size in pixels
     * @param maxLength maximum text length
     * @return text view of the matching team name
     */
    TextView createTeamNameView(String teamRef, int fontSize, int maxLength) {
        String teamname;
        // scan AppState mappings for matching team unique search key
        teamRef = teamRef.trim();
        int index = 0;
        while (index < AppState.searchNames.length) {
            if (AppState.searchNames[index] != null && AppState.searchNames[index].contains(teamRef))
                break;
            else
                index++;
        }
        // Names past flagKeys fall back to the trimmed teamRef text.
        if (index < AppState.flagKeys.length)
            teamname = TeamNames.getTeamName(activity, index);
        else
            teamname = teamRef;

        // Keeps maxLength characters, e.g. a 15-character name with maxLength 13 becomes 12
        // characters plus "."; maxLength must be at least 1.
        if (teamname.length() > maxLength)
            teamname = teamname.substring(0, maxLength -1) + ".";
        // Names over 9 characters get 94 % of the size, e.g. 20 px becomes 18 px by integer
        // division.
        fontSize = teamname.length() > 9
                ? fontSize*94/100
                : fontSize;
        TextView tv = createStyledText(teamname, fontSize);
        attachWikiClick(tv, index);

        return tv;
    }


    /**
     * Creates a stylable text view with pixel sized text.
     *
     * @param text text to show
     * @param fontSize text size in pixels
     * @param textColor color of the text
     * @param gravity gravity of the text
     */
    TextView createTextView(String text, int fontSize, int textColor, int gravity) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        // Pixel units, so the size is not scaled again by screen density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        tv.setTextColor(textColor);
        tv.setGravity(gravity);

        return tv;
    }


    TextView createTeamLabel(String teamRef, int fontSize) {
        // Team labels are cut to 13 characters.
        return createTeamNameView(teamRef, fontSize, 13);
    }

    TextView createStyledText(String text, int fontSize) {
        return createTextView(text, fontSize, AppState.getTextColor(), Gravity.CENTER);
    }
}
