package com.velnorix.wcup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import tasks.AsyncRunner;

/**
 * Lazily shows bitmaps from a remote URL, with loading placeholders.
 */
class FlagImageLoader {

    /**
     * Image view that shows a placeholder and swaps in the scaled bitmap once the download thread
     * fills its slot in bitmaps.
     */
    private class LoadingFlagView extends androidx.appcompat.widget.AppCompatImageView {

        /** Waits for its bitmap, then scales and sets it. */
        private class ScaleFlagTask extends AsyncTask<Void, Void, Long> {

            Bitmap result;
            int index;
            int targetHeight;

            /**
             * Constructs the task.
             *
             * @param index       index of the bitmap
             * @param targetHeight target height of the image
             */
            ScaleFlagTask(int index, int targetHeight) {
                this.index = index;
                this.targetHeight = targetHeight;
            }

            @Override
            protected Long doInBackground(Void... params) {
                boolean maxAttemptsReached = false;
                int count = 0;
                // Polls every 500 ms and gives up after 15 sleeps, so a missing bitmap is waited
                // for about 7.5 seconds at most.
                while (bitmaps[index] == null && !isCancelled() && !maxAttemptsReached) {
                    count++;
                    if (count > 15)
                        maxAttemptsReached = true;
                    else {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // cancel(true) interrupts this sleep; the loop then ends through
                            // isCancelled().
                            e.printStackTrace();
                        }
                    }
                }
                // With memCache true, the scaled copy replaces bitmaps[index], so later views for
                // this index show it directly without a task.
                if (bitmaps[index] != null)
                    result = scaleBitmap(index, targetHeight, bitmaps[index], true);
                else
                    return 1L;  // failure indicator
                // A null result means success; onPostExecute sets the image only in that case.
                return null;  // OK indicator
            }

            @Override
            protected void onCancelled() {
                // Cleared on cancel too, so a later view can start a new task for this index.
                loading[index] = Boolean.FALSE;
            }

            @Override
            protected void onPostExecute(Long failureCode) {
                if (failureCode == null)
                    setImageBitmap(result);
                // Cleared after both success and failure, so a later view can start a new task for
                // this index.
                loading[index] = Boolean.FALSE;
            }
        }

        ScaleFlagTask task = null;


        public LoadingFlagView(Context context) {
            super(context);
        }

        /**
         * Initiates and maintains loading of the bitmap.
         *
         * @param index      index of the bitmap
         * @param targetHeight target height of the image
         */
        public void startLoading(int index, int targetHeight) {
            // Only one task per index runs at a time; another view for the same index starts none
            // while it runs, and looks again after a poll's time.
            if (!loading[index]) {
                loading[index] = Boolean.TRUE;
                AsyncRunner.execute(task = new ScaleFlagTask(index, targetHeight), new Void[0]);
            } else
                postDelayed(() -> startLoading(index, targetHeight), 500);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Stops polling for a view that is no longer shown.
            if (task!= null)
                task.cancel(true);
        }
    }


    private String[] urls;
    private int count;
    /**
     * Slot i is written by the download thread and read by the scale tasks; the order matches
     * urls.
     */
    private Bitmap[] bitmaps;
    /**
     * Boxed Booleans start as null, so the constructor sets each to FALSE; a null entry would
     * throw on unboxing in startLoading.
     */
    private Boolean[] loading;
    private String prefix;


    /**
     * Constructs the object.
     *
     * @param urls download url of each bitmap
     * @param prefix file name prefix of the locally cached bitmaps
     */
    FlagImageLoader(String[] urls, String prefix) {
        this.urls = urls;
        count = urls.length;
        bitmaps = new Bitmap[count];
        loading = new Boolean[count];
        for (int i = 0; i < count; i++) {
            bitmaps[i] = null;
            loading[i] = Boolean.FALSE;
        }

        this.prefix = prefix;
    }


    /**
     * Scales the bitmap to a target height.
     * @param index index of the bitmap
     * @param targetHeight target height of the image
     * @param bitmap bitmap to scale
     * @param memCache indicates wether to cache the bitmap
     * @return scaled bitmap(cached or new)
     */
    private Bitmap scaleBitmap(int index, int targetHeight, Bitmap bitmap, boolean memCache) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int fixedHeight = targetHeight;
        // Keeps the aspect ratio, e.g. a 100x60 bitmap at target 30 gets width 30/60*100 = 50. The
        // float cast avoids integer division.
        int fixedWidth = (int)((float)targetHeight/height*width);

        Bitmap scaled = null;
        try {
            scaled = Bitmap.createScaledBitmap(bitmap, fixedWidth, fixedHeight, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // On OutOfMemoryError scaled stays null, and the unscaled input is returned without
        // touching the cache.
        if (scaled != null) {
            // createView can pass an index at or past count together with the placeholder bitmap.
            if (memCache && (index < count))
                bitmaps[index] = scaled;

            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * Loads and scales a locally cached bitmap.
     * @param context current context
     * @param index bitmap index
     * @param targetHeight target height of the image
     * @return the scaled bitmap
     */
    Bitmap loadCachedBitmap(Context context, int index, int targetHeight) {
        String filesDir = context.getFilesDir().toString();
        // Same name pattern, prefix + index + ".png", that downloadFlags writes.
        File flagFile = new File(filesDir + "/" + prefix + index + ".png");
        Bitmap bitmap = BitmapFactory.decodeFile(flagFile.getPath());

        Bitmap cachedBitmap = null;
        if (bitmap != null) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            int fixedHeight = targetHeight;
            int fixedWidth = (int) ((float) targetHeight / height * width);

            try {
                cachedBitmap = Bitmap.createScaledBitmap(bitmap, fixedWidth, fixedHeight, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // Null when the file is absent or undecodable, or scaling ran out of memory; bitmaps is
        // not updated.
        return cachedBitmap;
    }


    /**
     * Creates a stylable view for the bitmap.
     * @param context current context
     * @param index index of the bitmap
     * @param targetHeight target height of the image
     * @return stylable view, showing a placeholder until the bitmap is loaded
     */
    View createView(Context context, int index, int targetHeight) {
        LoadingFlagView flagView = new LoadingFlagView(context);

        Bitmap bitmap;
        if ((index < count) && (bitmaps[index] != null))
            bitmap = bitmaps[index];
        else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_world);
            if (index < count)
                flagView.startLoading(index, targetHeight);
            // memCache false keeps the placeholder out of bitmaps; otherwise the polling task
            // would take it for the real flag.
            bitmap = scaleBitmap(index, targetHeight, bitmap, false);
        }

        flagView.setImageBitmap(bitmap);
        flagView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        return flagView;
    }


    /**
     * Asynchronous download and caching of the bitmaps.
     * @param activity current activity, required to access the cache folder
     */
    void downloadFlags(Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              try {
                  String filesDir = activity.getFilesDir().toString();
                  // Fetches flags in descending index order.
                  for (int i = count -1; i >= 0; i--) {
                      File flagFile = new File(filesDir + "/" + prefix + i + ".png");
                      if (!flagFile.exists()) {
                          // Writes to a ".new" file and renames it, so a partial download never
                          // sits under the ".png" name that exists() checks.
                          File fileNew = new File(filesDir + "/" + prefix + i + ".new");
                          // Opened outside the inner try, so a failure here reaches the outer
                          // catch and ends the loop for all remaining flags.
                          OutputStream fos = new FileOutputStream(fileNew);

                          try {
                          URL url = new URL(urls[i]);
                          URLConnection connection = url.openConnection();
                          connection.setConnectTimeout(2000);

                          InputStream is = connection.getInputStream();
                          Bitmap bitmap = BitmapFactory.decodeStream(is);
                          is.close();
                          bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                              fos.close();
                              fileNew.renameTo(flagFile);

                          } catch (Exception e) {
                          } catch (Error e) {
                          } finally {
                              // Closing again after success does nothing.
                              fos.close();
                          }
                      }

                      // Decodes files from earlier runs too; if none exists, decodeFile gives null
                      // and the slot stays empty.
                      bitmaps[i] = BitmapFactory.decodeFile(flagFile.getPath());
                  }
              } catch (Exception e) {
              } catch (Error e) {}
            }
        }).start();
    }
}
