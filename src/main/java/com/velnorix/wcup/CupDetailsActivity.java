/*
 * Shows a swipeable page of details for each cup, opening on the page whose index arrives in the
 * launching intent's "Cup" extra. The activity builds a pager whose adapter creates one
 * CupDetailsFragment per index, and each fragment reads its index back from its arguments. The
 * four standings arrays here are parallel, indexed by that same cup index, while title, year and
 * logo come from CupListFragment's shared arrays and loader. Tapping a logo opens
 * NavigatorActivity on a URL built from string resources and the cup year.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

public class CupDetailsActivity extends AppCompatActivity {

    /**
     * Each of the four standings arrays holds 22 entries, and the last entry of each is 0, which
     * marks a cup with no standings to show.
     */
    static final int[] champions = {R.string.uruguay, R.string.italy, R.string.italy, R.string.uruguay, R.string.germany, R.string.brazil, R.string.brazil, R.string.england, R.string.brazil, R.string.germany,
                                    R.string.argentina, R.string.italy, R.string.argentina, R.string.germany, R.string.brazil, R.string.france, R.string.brazil, R.string.italy, R.string.spain, R.string.germany, R.string.france, 0};

    static final int[] runnersUp = {R.string.argentina, R.string.czechoslovakia, R.string.hungary, R.string.brazil, R.string.hungary, R.string.sweden, R.string.czechoslovakia, R.string.germany, R.string.italy, R.string.netherlands,
                                    R.string.netherlands, R.string.germany, R.string.germany, R.string.argentina, R.string.italy, R.string.brazil, R.string.germany, R.string.france, R.string.netherlands, R.string.argentina, R.string.croatia, 0};

    static final int[] thirdPlace = {R.string.usa, R.string.germany, R.string.brazil, R.string.sweden, R.string.austria, R.string.france, R.string.chile, R.string.portugal, R.string.germany, R.string.poland, R.string.brazil,
                                     R.string.poland, R.string.france, R.string.italy, R.string.sweden, R.string.croatia, R.string.turkey, R.string.germany, R.string.germany, R.string.netherlands, R.string.belgium, 0};

    static final int[] fourthPlace = {R.string.yugoslavia, R.string.austria, R.string.sweden, R.string.spain, R.string.uruguay, R.string.germany, R.string.yugoslavia, R.string.soviet_union, R.string.uruguay, R.string.brazil,
                                      R.string.italy, R.string.france, R.string.belgium, R.string.england, R.string.bulgaria, R.string.netherlands, R.string.south_korea, R.string.portugal, R.string.uruguay, R.string.brazil, R.string.england, 0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_slide);

        // Configure the support action bar
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.history);
        }

        // The extra is a page index, not a year; when it is absent the pager opens on page 0.
        int cupIndex = getIntent().getIntExtra("Cup", 0);
        ViewPager mViewPager = findViewById(R.id.cup_pager);
        CupPagerAdapter mCupPagerAdapter = new CupPagerAdapter(this.getSupportFragmentManager());
        // The pager may be missing from the layout, in which case the screen stays empty rather
        // than failing.
        if (mViewPager != null) {
            mViewPager.setAdapter(mCupPagerAdapter);
            mViewPager.setCurrentItem(cupIndex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow is handled here; any other item goes to the default
        // handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // The ad call comes before finish() so it is started while this activity is still alive.
        InterstitialManager.getInstance().showAd(this, true);
        finish();
        return true;
    }

    /**
     * Shows the details of a single cup: title, logo and final standings.
     */
    public static class CupDetailsFragment extends Fragment {
        /**
         * Set in onCreateView and read in onActivityCreated, which runs after it.
         */
        View rootView;

        /**
         * Copied from the arguments in onCreate; falls back to 0 when no arguments were set.
         */
        int cupIndex;

        /**
         * Keeping the index in the arguments bundle rather than a field lets it survive when the
         * fragment manager recreates the fragment.
         */
        public static CupDetailsFragment newInstance(int index) {
            CupDetailsFragment fragment = new CupDetailsFragment();
            Bundle args = new Bundle();
            args.putInt("Cup", index);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (this.getArguments() != null)
                cupIndex = this.getArguments().getInt("Cup");
            else
                cupIndex = 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the pager attaches the returned view itself.
            rootView = inflater.inflate(R.layout.activity_cup_details, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            try {
                // The index also reads CupListFragment's name and year arrays; any exception here
                // falls to the outer catch, which skips every step after it on this page.
                String cupTitle = getResources().getString(CupListFragment.countryNameIds[cupIndex]) + " " + CupListFragment.cupYears[cupIndex];
                TextView titleTextView = rootView.findViewById(R.id.cup_details_title);
                if (titleTextView != null) {
                    titleTextView.setText(cupTitle);
                }

                // With COMPLEX_UNIT_PX the value passes through unchanged, so the size is ten
                // times the textSize dimension in pixels: 16 px gives 160.
                float logoSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10 * getResources().getDimensionPixelSize(R.dimen.textSize), getResources().getDisplayMetrics());
                ImageView logo = rootView.findViewById(R.id.cup_logo);

                if (logo != null) {
                    ((LinearLayout) logo.getParent()).setBackgroundColor(AppState.getBackgroundColor());
                    // A null bitmap leaves the ImageView with whatever image the layout gave it.
                    Bitmap logoBitmap = CupListFragment.logoLoader.loadCachedBitmap(rootView.getContext(), cupIndex, (int) logoSize);
                    if (logoBitmap != null) {
                        logo.setImageBitmap(logoBitmap);
                    }
                }

                // The length check plus the 0 marker decide whether standings appear: for index 21
                // champions[21] is 0, so all four rows are skipped and only title and logo show.
                if (cupIndex < champions.length && champions[cupIndex] != 0) {
                    TextView championsTextView = rootView.findViewById(R.id.champions);
                    if (championsTextView != null) {
                        championsTextView.setTextColor(AppState.getTextColor());
                        championsTextView.setText(champions[cupIndex]);
                        ((TextView) rootView.findViewById(R.id.champions1)).setTextColor(AppState.getTextColor());
                        ((TextView) rootView.findViewById(R.id.champions2)).setTextColor(AppState.getTextColor());
                    }
                    // runnersUp, thirdPlace and fourthPlace share champions' length of 22, so an
                    // index that passed the check above is in range for them too.
                    TextView runnersUpTextView = rootView.findViewById(R.id.runners_up);
                    if (runnersUpTextView != null) {
                        runnersUpTextView.setTextColor(AppState.getTextColor());
                        runnersUpTextView.setText(runnersUp[cupIndex]);
                        ((TextView) rootView.findViewById(R.id.runners_up1)).setTextColor(AppState.getTextColor());
                        ((TextView) rootView.findViewById(R.id.runners_up2)).setTextColor(AppState.getTextColor());
                    }
                    TextView thirdPlaceTextView = rootView.findViewById(R.id.third_place);
                    if (thirdPlaceTextView != null) {
                        thirdPlaceTextView.setTextColor(AppState.getTextColor());
                        thirdPlaceTextView.setText(thirdPlace[cupIndex]);
                        ((TextView) rootView.findViewById(R.id.third_place1)).setTextColor(AppState.getTextColor());
                        ((TextView) rootView.findViewById(R.id.third_place2)).setTextColor(AppState.getTextColor());
                    }
                    TextView fourthPlaceTextView = rootView.findViewById(R.id.fourth_place);
                    if (fourthPlaceTextView != null) {
                        fourthPlaceTextView.setTextColor(AppState.getTextColor());
                        fourthPlaceTextView.setText(fourthPlace[cupIndex]);
                        ((TextView) rootView.findViewById(R.id.fourth_place1)).setTextColor(AppState.getTextColor());
                        ((TextView) rootView.findViewById(R.id.fourth_place2)).setTextColor(AppState.getTextColor());
                    }
                }

                // The logo view is looked up again here only to attach the click handler.
                View cupLogo = rootView.findViewById(R.id.cup_logo);
                if (cupLogo != null) {
                    // The listener captures cupIndex and cupTitle, so each page's logo opens the
                    // page for its own cup.
                    cupLogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Context context = v.getContext();
                                EventLogger.logEvent(context, "Wiki_Cup_" + CupListFragment.cupYears[cupIndex]);
                                Intent intent = new Intent(context, NavigatorActivity.class);
                                String url;
                                // Word order depends on locale: for a language starting with "en"
                                // the year precedes wiki2, otherwise wiki2 precedes the year; in
                                // both cases wiki1 is then prepended.
                                if (Locale.getDefault().getLanguage().startsWith("en"))
                                    url = CupListFragment.cupYears[cupIndex] + context.getString(R.string.wiki2);
                                else
                                    url = context.getString(R.string.wiki2) + CupListFragment.cupYears[cupIndex];
                                url = context.getString(R.string.wiki1) + url;
                                intent.putExtra("URL", url);
                                // The title passed along is the same "name year" text shown on
                                // this page.
                                intent.putExtra("Title", cupTitle);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error err) {
                                err.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error err) {
                err.printStackTrace();
            }
        }

    }

    // Pages through the cups, one details fragment per cup.
    private class CupPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        CupPagerAdapter(FragmentManager fm) {
            // The fragment manager passed in is the activity's support manager, which owns the
            // created fragments.
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made for each requested position; its index travels in the
            // arguments, not in the adapter.
            return CupDetailsFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count follows champions, so there are 22 pages, the last one without
            // standings.
            return champions.length;
        }
    }
}
