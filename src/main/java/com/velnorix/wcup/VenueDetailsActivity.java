/*
 * Shows one stadium per page in a swipeable pager, with its name, picture, city, coordinates and
 * capacity, plus two tap targets that open pages in NavigatorActivity. onCreate loads the city and
 * wiki name arrays into static fields, starts the image loader and opens the pager at the page
 * given by the "Venue" extra. Unlike the team screen, the page position and the venue index are
 * the same number. The static arrays here and the resource arrays are all read by that index, and
 * coordinates.length sets the page count.
 */
package com.velnorix.wcup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

@SuppressWarnings("all")
public class VenueDetailsActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Built on each onCreate from VenueListFragment.venueImageUrls with the "v_" prefix. Fragments
     * query it by venue index.
     */
    private static FlagImageLoader imageCache;

    /**
     * Holds eight entries, one per venue index. Its length sets the page count, so capacities and
     * mapQueries keep the same length and order. Each entry splits latitude and longitude with a
     * newline so they show on two lines.
     */
    static final String[] coordinates = {"25°25′15.1″N\n51°29′25.4″E", "25°39′08″N\n51°29′15″E",
            "25°17′24″N\n51°33′54″E", "25°14′07″N\n51°31′56″E", "25°15′49″N\n51°26′53″E",
            "25°18′39″N\n51°25′28″E", "25°19′47″N\n51°20′32″E", "25°09′35.2″N\n51°34′26.7″E"};

    static final String[] mapQueries = {"Lusail+Stadium/@25.4226332,51.488954,16z",
            "Al+Bayt+Stadium/@25.6519666,51.4820214,15.92z", "Stadium+974/@25.2894745,51.5627396,15z",
            "Al+Thumama+Stadium/@25.233149,51.5280163,15.92z",
            "Estádio+Internacional+Khalifa/@25.2645559,51.4424986,15.92z",
            "Education+City+FIFA+2022/@25.3131236,51.4214632,16z", "Ahmed+bin+Ali+Stadium/@25.3294372,51.3400615,17z",
            "Al+Janoub+Stadium/@25.1611651,51.5693766,16z"};

    /**
     * Display text with the thousands separator already inside the string; the values are never
     * parsed.
     */
    static final String[] capacities = {"80,000", "60,000", "40,000", "40,000", "45,416",
            "45,350", "44,740", "40,000"};

    /**
     * Suffixes appended after the wiki4 string to build the picture's link, read by venue index.
     */
    static String[] venueNamesWiki;
    /**
     * Shown only for venue indices below its length. Venues past it skip the city, coordinates and
     * capacity blocks.
     */
    static String[] cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_slide);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.venues);
        }

        cities = getResources().getStringArray(R.array.cities);

        imageCache = new FlagImageLoader(VenueListFragment.venueImageUrls, "v_");
        imageCache.downloadFlags(this);

        venueNamesWiki = getResources().getStringArray(R.array.venues_names_wiki);

        // Used directly as the page position, with 0 when absent.
        int venue = getIntent().getIntExtra("Venue", 0);

        ViewPager pager = findViewById(R.id.cup_pager);
        VenuePagerAdapter pagerAdapter = new VenuePagerAdapter(getSupportFragmentManager());
        if (pager != null) {
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(venue);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Same handling as the team screen: interstitial, finish, then return true for the Up
        // arrow only.
        if (id == android.R.id.home) {
            InterstitialManager.getInstance().showAd(VenueDetailsActivity.this, true);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class VenuePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        VenuePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position i becomes venue index i; there is no reordering.
            return VenueFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return coordinates.length;
        }
    }

    public static class VenueFragment extends Fragment {

        int venueIndex;
        View rootView;

        public static VenueFragment newInstance(int venueIndex) {
            VenueFragment selectedFragment = new VenueFragment();
            Bundle args = new Bundle();
            // Stored under "Venue" and read back in onCreate. Missing arguments mean venue 0.
            args.putInt("Venue", venueIndex);
            selectedFragment.setArguments(args);
            return selectedFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null)
                venueIndex = getArguments().getInt("Venue");
            else
                venueIndex = 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Kept in rootView because onActivityCreated looks up every child view through it.
            rootView = inflater.inflate(R.layout.activity_venue_details,
                    container, false);

            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            try {
                // Both click listeners capture this name as the title of the page they open.
                String venue = VenueNames.getVenueName(rootView.getContext(), venueIndex);
                TextView view = rootView.findViewById(R.id.venue_details_title);
                if (view != null)
                    view.setText(venue);
                // Requests ten times the textSize dimension in pixels, the same size as the team
                // logo.
                float iconSize = getResources().getDimensionPixelSize(R.dimen.textSize) * 10;
                iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, iconSize,
                        getResources().getDisplayMetrics());
                ImageView img = rootView.findViewById(R.id.venue_img);
                if (img != null) {
                    // The cast requires the picture's parent to be a LinearLayout. Any other
                    // parent throws and skips everything after it.
                    LinearLayout logoPanelLayout = (LinearLayout)img.getParent();
                    logoPanelLayout.setBackgroundColor(AppState.getBackgroundColor());
                    Bitmap bitmap = imageCache.loadCachedBitmap(rootView.getContext(),
                            venueIndex, (int)iconSize);
                    if (bitmap != null)
                        img.setImageBitmap(bitmap);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Context context = view.getContext();
                            // The event name is "Wiki_Cup_Venue_" plus the index, for example
                            // Wiki_Cup_Venue_3. The link is the wiki4 string followed by the
                            // venue's wiki name. Any failure here is swallowed without printing.
                            EventLogger.logEvent(context, "Wiki_Cup_Venue_" + venueIndex);
                            Intent intent = new Intent(context, NavigatorActivity.class);
                            String space = context.getString(R.string.wiki4);
                            intent.putExtra("URL", space +
                                    venueNamesWiki[venueIndex]);
                            intent.putExtra("Title", venue);
                            context.startActivity(intent);
                            } catch (Exception | Error ex) {}
                        }
                    });
                }
                // The three detail blocks run only when cities has an entry for this index.
                // coordinates and capacities are read with the same index.
                if (venueIndex < cities.length) {
                    TextView tv = rootView.findViewById(R.id.city);
                    if (tv != null) {
                        tv.setTextColor(AppState.getTextColor());
                        tv.setText(cities[venueIndex]);

                        // The label views city1 and city2 are only recolored; their text comes
                        // from the layout.
                        tv = rootView.findViewById(R.id.city1);
                        tv.setTextColor(AppState.getTextColor());
                        tv = rootView.findViewById(R.id.city2);
                        tv.setTextColor(AppState.getTextColor());
                    }

                    tv = rootView.findViewById(R.id.coordinates);
                    if (tv != null) {
                        tv.setTextColor(AppState.getTextColor());
                        tv.setText(coordinates[venueIndex]);

                        tv = rootView.findViewById(R.id.coordinates1);
                        tv.setTextColor(AppState.getTextColor());
                        tv = rootView.findViewById(R.id.coordinates2);
                        tv.setTextColor(AppState.getTextColor());
                    }

                    tv = rootView.findViewById(R.id.capacity);
                    if (tv != null) {
                        tv.setTextColor(AppState.getTextColor());
                        tv.setText(capacities[venueIndex]);

                        tv = rootView.findViewById(R.id.capacity1);
                        tv.setTextColor(AppState.getTextColor());
                        tv = rootView.findViewById(R.id.capacity2);
                        tv.setTextColor(AppState.getTextColor());
                    }
                }
                // The map block runs for every venue, outside the cities check.
                img = rootView.findViewById(R.id.map);
                if (img != null) {
                    TextView tv = rootView.findViewById(R.id.map1);
                    tv.setTextColor(AppState.getTextColor());

                    tv = rootView.findViewById(R.id.map2);
                    tv.setTextColor(AppState.getTextColor());

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Context context = view.getContext();
                                // Example: venue 0 opens the maps place URL followed by
                                // mapQueries[0], titled with the venue name.
                                EventLogger.logEvent(context, "Map_Venue_" + venueIndex);
                                Intent intent = new Intent(context, NavigatorActivity.class);
                                intent.putExtra("URL",
                                    "https://www.google.com/maps/place/" + mapQueries[venueIndex]);
                                intent.putExtra("Title", venue);
                                context.startActivity(intent);
                            } catch (Exception | Error ex) { ex.printStackTrace(); }
                        }
                    });
                }
            } catch (Exception | Error ex) {}
        }
    }
}
