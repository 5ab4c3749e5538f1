/*
 * Reads a list of keys and values from a fixed URL, split on '#', and keeps a copy in aws.dat
 * under the files directory. When the fetch returns nothing, it falls back to that copy, or to the
 * aws.dat asset if no copy exists yet. getValue reloads the data when it is old enough and answers
 * lookups. abbreviate, resolveVenue and resolveTvChannel split '@' lists on first use and map
 * numeric codes to names. The first abbreviate after each reload also copies the configured values
 * into AppState through applyRemoteConfig and applyDatLists.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();
    /**
     * Held both while new data replaces the sections and while a lookup walks them, so each lookup
     * sees one whole set of sections.
     */
    private static final Object LOCK = new Object();

    /**
     * The result of splitting cachedData on '#'; each key is followed by its value in the next
     * slot.
     */
    private String[] sections;
    private String cachedData = null;
    private boolean usingBundled = false; // set when the stored copy is used instead of a download; allows a reload after 30 s instead of 5 min
    private long lastLoadTime = System.currentTimeMillis();
    /**
     * Split lists for the three lookup methods; each reload sets them back to null so the next
     * lookup splits the new data.
     */
    private String[] abbrevs = null;
    private String[] venues = null;
    private String[] tvChannels = null;

    private RemoteConfig() {
    }

    /**
     * Copies configured values into AppState one key at a time, and an absent key leaves the
     * current AppState value as it is. It passes null for the activity, so getValue answers from
     * the sections already held. Order matters: flagKeys and seriesNames are read before the
     * blocks that size arrays from them.
     */
    private void applyRemoteConfig(Activity a) {
        String s = getValue(null, "abbrev");
        if (s != null) {
            AppState.flagKeys = s.split("@");
        }
        s = getValue(null, "series");
        if (s != null) {
            AppState.seriesNames = s.split("@");
        }
        String vrs = getValue(null, "logo_vrs");
        if (vrs != null && vrs.compareTo(AppState.logoVersion) != 0) {
            // A changed logo version resizes the flag arrays to the current flagKeys length and
            // clears the loading flags and cached bitmaps, so flags are fetched again; storing the
            // version stops this from repeating until the value changes.
            AppState.flagBitmaps = new android.graphics.Bitmap[AppState.flagKeys.length];
            AppState.cachedBitmaps = new android.graphics.Bitmap[AppState.flagKeys.length];
            AppState.flagLoading = new boolean[AppState.flagKeys.length];
            for (int i = 0; i < AppState.flagKeys.length; i++) {
                AppState.flagLoading[i] = false;
                AppState.cachedBitmaps[i] = null;
            }
            AppState.logoVersion = vrs;
        }
        String string = getValue(null, "lgs");
        if (string != null) {
            AppState.teamIds = string.split("@");
        }
        string = getValue(null, "teams");
        if (string != null) {
            AppState.searchNames = string.split("@");
        }
        string = getValue(null, "live");
        if (string != null) {
            AppState.roundNames = string.split("@");
        }
        string = getValue(null, "logos1");
        if (string != null) {
            AppState.primaryFlagPaths = string.split("@");
            // The base URL is read only when its path list is present, and it falls back to an
            // empty string.
            string = getValue(null, "prefixl1");
            AppState.primaryBaseUrl = string == null ? "" : string;
        }
        string = getValue(null, "logos2");
        if (string != null) {
            AppState.fallbackFlagPaths = string.split("@");
            s = getValue(null, "prefixl2");
            AppState.fallbackBaseUrl = s != null ? s : "";
        }
        string = getValue(null, "act");
        if (string != null) {
            final String[] activatedColumns = string.split("@");
            AppState.flagAvailable = new boolean[activatedColumns.length];
            for (int i = 0; i < activatedColumns.length; i++) {
                // Each '@' entry becomes one flag, and only a leading '1' marks it available; for
                // example "1@0@1x" gives true, false, true.
                AppState.flagAvailable[i] = activatedColumns[i].charAt(0) == '1';
            }
        }
        string = getValue(null, "urlstdw");
        if (string != null) {
            AppState.userToken = string;
        }
        string = getValue(null, "rnd");
        if (string != null) {
            try {
                // Every entry must parse before any takes effect, and only the first becomes
                // fontSize; for example "14@x" fails and leaves fontSize unchanged.
                final String[] fontScales = string.split("@");
                final int[] rndValues = new int[fontScales.length];
                for (int vi = 0; vi < fontScales.length; vi++) {
                    rndValues[vi] = Integer.parseInt(fontScales[vi]);
                }
                if (fontScales.length >= 1) {
                    AppState.fontSize = rndValues[0];
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error er) {
                er.printStackTrace();
            }
        }
        string = getValue(null, "mdt");
        if (string != null) {
            try {
                final String[] scoreStrings = string.split("@");
                // The array is replaced before parsing, so a bad number leaves it and the entries
                // after it at 0.
                AppState.scores = new int[scoreStrings.length];
                for (int mi = 0; mi < scoreStrings.length; mi++) {
                    AppState.scores[mi] = Integer.parseInt(scoreStrings[mi]);
                }
            } catch (Exception ex) {
            } catch (Error er) {
            }
        }
        // Both label lists must be present, because a missing one makes split throw and the
        // handler skips the rest of this block, so scoreGrid is not rebuilt.
        try {
            AppState.matchLabels = getValue(null, "urldet0").split("@");
            AppState.detailLabels = getValue(null, "urldet1").split("@");
            // One row per series, read from the key 'detex' plus the series name; a series with no
            // value keeps a null row.
            AppState.scoreGrid = new int[AppState.seriesNames.length][];
            for (int ti = 0; ti < AppState.seriesNames.length; ti++) {
                String detex = getValue(null, "detex" + AppState.seriesNames[ti]);
                if (detex != null && detex.length() > 0) {
                    final String[] detexValues = detex.split("@");
                    if (detexValues.length > 0) {
                        AppState.scoreGrid[ti] = new int[detexValues.length];
                        for (int xi = 0; xi < detexValues.length; xi++) {
                            AppState.scoreGrid[ti][xi] = Integer.parseInt(detexValues[xi]);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } catch (Error ignored) {
            ignored.printStackTrace();
        }
        string = getValue(null, "ads");
        if (string != null) {
            try {
                final String[] adsValues = string.split("@");
                // The three thresholds are set together and only when at least three values are
                // given; for example "10@3@5" sets 10 actions per ad, 3 actions per timed ad and 5
                // minutes.
                if (adsValues.length >= 3) {
                    AppState.actionsPerAd = Integer.parseInt(adsValues[0]);
                    AppState.actionsPerTimedAd = Integer.parseInt(adsValues[1]);
                    AppState.minutesPerTimedAd = Integer.parseInt(adsValues[2]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error er) {
                er.printStackTrace();
            }
        }
        string = getValue(null, "adt");
        if (string != null) {
            AppState.sortOrder = string;
        }
        string = getValue(null, "exit");
        if (string != null) {
            try {
                AppState.exitAdLevel = Integer.parseInt(string);
            } catch (Exception ex) {
            }
        }
        // Each '@' entry has the form name!ext. When files/name.ext is missing, files/name.png is
        // deleted, and if that works an empty name.ext is created as a marker so the image is not
        // deleted again. For example "aa!v2" removes aa.png once and leaves aa.v2 behind.
        string = getValue(null, "logo_del");
        if (string != null) {
            try {
                final String[] dirEntries = string.split("@");
                for (int di = 0; di < dirEntries.length; di++) {
                    final String[] dirFlags = dirEntries[di].split("!");
                    if (dirFlags.length >= 2) {
                        final String imgDir = a.getFilesDir().toString();
                        final File f = new File(imgDir + "/" + dirFlags[0] + "." + dirFlags[1]);
                        if (!f.exists()) {
                            final File fo = new File(imgDir + "/" + dirFlags[0] + ".png");
                            if (fo.delete()) {
                                f.createNewFile();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        string = getValue(null, "version");
        if (string != null) {
            try {
                AppState.dataVersion = Integer.parseInt(string);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns the value after key in the held sections, or null when the key is absent, is in the
     * last slot, or its value starts with "null". It first considers a reload when no data is
     * held, five minutes have passed, or the data came from the stored copy. In each of these
     * cases it reloads only if no data is held or 30 s have passed since the last attempt. With a
     * null activity the reload throws inside the try, and the held sections answer instead.
     */
    String getValue(Activity a, String key) {
        if (usingBundled || cachedData == null || System.currentTimeMillis() - lastLoadTime > 5 * 60000L) {
            try {
                if (cachedData == null || System.currentTimeMillis() - lastLoadTime > 30 * 1000) {
                    // The attempt time is stamped before fetching, so a failed fetch also waits 30
                    // s before the next try.
                    lastLoadTime = System.currentTimeMillis();
                    String imgDir = a.getFilesDir().toString();
                    String base_url = "https://storage.example/data/config";
                    String body = HttpUtil.fetchText(base_url, true);
                    if (body != null) {
                        // The body goes to aws.new first and is renamed onto aws.dat only after
                        // the writer is closed, so an interrupted write leaves the earlier copy in
                        // place.
                        BufferedWriter stream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(imgDir + "/aws.new"), "UTF-8"), 1024);
                        try {
                            stream.write(body);
                        } finally {
                            stream.close();
                        }
                        new File(imgDir + "/aws.new").renameTo(new File(imgDir + "/aws.dat"));
                        synchronized (RemoteConfig.LOCK) {
                            cachedData = body;
                            sections = cachedData.split("#");
                            abbrevs = null;
                            venues = null;
                            tvChannels = null;
                            usingBundled = false;
                        }
                    } else {
                        // With no download, the last saved copy is read. If none has been saved
                        // yet, the aws.dat bundled in the app assets is used, and usingBundled
                        // then lets the network be retried every 30 s.
                        BufferedReader reader;
                        try {
                            reader = new BufferedReader(new InputStreamReader(new FileInputStream(imgDir + "/aws.dat"), "UTF-8"), 4096);
                        } catch (FileNotFoundException nf) {
                            reader = new BufferedReader(new InputStreamReader(a.getAssets().open("aws.dat"), "UTF-8"), 4096);
                        }
                        final StringBuilder sb = new StringBuilder();
                        char[] cbuf = new char[1024];
                        int rc;
                        while ((rc = reader.read(cbuf, 0, 1024)) > 0) {
                            sb.append(cbuf, 0, rc);
                        }
                        reader.close();
                        synchronized (RemoteConfig.LOCK) {
                            cachedData = sb.toString();
                            sections = cachedData.split("#");
                            abbrevs = null;
                            venues = null;
                            tvChannels = null;
                            usingBundled = true;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error ex) {
                ex.printStackTrace();
            }
        }
        synchronized (RemoteConfig.LOCK) {
            if (sections != null) {
                for (int i = 0; i < sections.length; i++) {
                    // For example, the data "abbrev#ARG@BRA#series#A@B" gives "ARG@BRA" for the
                    // key abbrev.
                    if (key.compareTo(sections[i]) == 0 && i + 1 < sections.length && !sections[i + 1].startsWith("null")) {
                        return sections[i + 1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps a numeric team code to its abbreviation, for example '2' to the third '@' entry. Any
     * other name comes back unchanged, as it does on any failure. The first call after a reload
     * also reapplies the whole configuration to AppState. A flag download starts when the first
     * flag bitmap is missing or a session is active.
     */
    String abbreviate(Activity a, String name) {
        try {
            if (abbrevs == null) {
                String string = getValue(a, "abbrev");
                if (string != null) {
                    abbrevs = string.split("@");
                    applyRemoteConfig(a);
                    applyDatLists(a);
                }
            }
            if (AppState.flagBitmaps[0] == null || MainActivity.sessionActive)
              FlagViewFactory.startDownload(a);
            if (abbrevs != null && TextUtils.isDigitsOnly(name) && Integer.parseInt(name) < abbrevs.length) {
                name = abbrevs[Integer.parseInt(name)];
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } catch (Error ignored) {
            ignored.printStackTrace();
        }
        return name;
    }

    /**
     * Works like abbreviate but uses the 'tvs' list and leaves AppState alone; a code past the end
     * of the list comes back unchanged.
     */
    String resolveTvChannel(Activity a, String code) {
        try {
            if (tvChannels == null) {
                String string = getValue(a, "tvs");
                if (string != null) {
                    tvChannels = string.split("@");
                }
            }
            if (tvChannels != null && TextUtils.isDigitsOnly(code) && Integer.parseInt(code) < tvChannels.length) {
                code = tvChannels[Integer.parseInt(code)];
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } catch (Error ignored) {
            ignored.printStackTrace();
        }
        return code;
    }

    /**
     * Works like resolveTvChannel but uses the 'venues' list.
     */
    String resolveVenue(Activity a, String code) {
        try {
            if (venues == null) {
                String string = getValue(a, "venues");
                if (string != null) {
                    venues = string.split("@");
                }
            }
            if (venues != null && TextUtils.isDigitsOnly(code) && Integer.parseInt(code) < venues.length) {
                code = venues[Integer.parseInt(code)];
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } catch (Error ignored) {
            ignored.printStackTrace();
        }
        return code;
    }

    /**
     * Builds date strings from the key 'dat' plus each series name. An entry under 8 characters
     * gets the current suffix appended, while a longer entry keeps its text and makes its
     * characters from index 4 the new suffix. With year '2022', "0611@12052023@0107" gives
     * '06112022', '12052023' and '01072023'. The suffix starts again from the year for each
     * series.
     */
    void applyDatLists(Activity a) {
        String defDatSuffix = getValue(a, "year");
        // The default suffix used when no 'year' key is held.
        if (defDatSuffix == null) defDatSuffix = "2022";
        for (int s = 0; s < AppState.seriesNames.length; s++) {
            final String datValue = getValue(null, "dat" + AppState.seriesNames[s]);
            if (datValue != null) {
                final String[] datParts = datValue.split("@");
                String datSuffix = defDatSuffix;
                for (int p = 0; p < datParts.length; p++) {
                    if (datParts[p].length() < 8) {
                        datParts[p] += datSuffix;
                    } else {
                        datSuffix = datParts[p].substring(4);
                    }
                }
                // Only the first series' result is stored in groupNames.
                if (s == 0) {
                    AppState.groupNames = datParts;
                }
            }
        }
    }

    static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Marks the held data as the stored copy, so the next getValue may fetch again once 30 s have
     * passed since the last attempt.
     */
    void markStale() {
        usingBundled = true;
    }
}
