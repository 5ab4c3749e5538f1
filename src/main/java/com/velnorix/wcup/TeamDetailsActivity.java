/*
 * Shows one team per page in a swipeable pager, ordered by a ranking list, with the team's flag,
 * name, logo and ranking. onCreate fills static state that the static nested TeamFragment reads
 * later: the logo loader, the wiki name array, the page-to-team order array and the split ranking
 * strings. The ranking list comes from remote config key "rank1" or a built-in fallback, and it
 * sorts teamOrder. The adapter then maps each page position through teamOrder to a team index,
 * which each fragment carries in its arguments. Tapping the logo opens a page in
 * NavigatorActivity, and the Up button shows an interstitial before finishing.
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
public class TeamDetailsActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Replaced on every onCreate. Each TeamFragment reads it in onActivityCreated to load its
     * logo, so fragments depend on onCreate having set it first.
     */
    public static FlagImageLoader imageCache;

    /**
     * Holds 32 entries, passed to FlagImageLoader together with the "t_" prefix. loadCachedBitmap
     * is later called with a team index, not a page position.
     */
    private static final String[] flagUrls = {
            "https://upload.wikimedia.org/wikipedia/pt/f/fc/230px-Afa_logo.svg.png",
            "https://upload.wikimedia.org/wikipedia/commons/thumb/c/cf/" +
                    "Australia_national_football_team_badge.svg/238px-Australia_national_football_team_badge.svg.png",
            "https://upload.wikimedia.org/wikipedia/pt/b/b0/" +
                    "Royal_Belgian_FA_logo_2019.png",
            "https://upload.wikimedia.org/wikipedia/en/thumb/9/99/" +
                    "Brazilian_Football_Confederation_logo.svg/169px-Brazilian_Football_Confederation_logo.svg.png",
            "https://upload.wikimedia.org/wikipedia/pt/e/e8/Cameroon_2010crest.png",
            "https://upload.wikimedia.org/wikipedia/pt/7/7a/Logotipo_Sele%C3%A7%C3%A3o_Canad%C3%A1.png",
            "https://upload.wikimedia.org/wikipedia/commons/c/ce/Novo_escudo_da_Sele%C3%A7%C3%A3o_da_Costa_Rica.png",
            "https://upload.wikimedia.org/wikipedia/pt/c/cf/Croatia_football_federation.png",
            "https://upload.wikimedia.org/wikipedia/commons/thumb/9/9d/" +
                    "Dansk_boldspil_union_logo.svg/240px-Dansk_boldspil_union_logo.svg.png",
            "https://upload.wikimedia.org/wikipedia/commons/thumb/6/66/FEF_logo.svg/195px-FEF_logo.svg.png",
            "https://upload.wikimedia.org/wikipedia/pt/2/2e/England_crest_2009.svg.png",
            "https://upload.wikimedia.org/wikipedia/pt/f/fb/France_national_football_team_seal.png",
            "https://upload.wikimedia.org/wikipedia/en/thumb/e/e3/DFBEagle.svg/195px-DFBEagle.svg.png",
            "https://upload.wikimedia.org/wikipedia/pt/6/67/Ghana_Football_Association.png",
            "https://upload.wikimedia.org/wikipedia/pt/a/a6/Football_Federation_Islamic_Republic_of_Iran.png",
            "https://upload.wikimedia.org/wikipedia/pt/3/32/JapanFA.png",
            "https://upload.wikimedia.org/wikipedia/pt/b/b3/SeleccionMexico.png",
            "https://upload.wikimedia.org/wikipedia/pt/7/71/F%C3%A9d%C3%A9ration_Royale_Marocaine_de_Football.png",
            "https://upload.wikimedia.org/wikipedia/pt/a/a1/Netherlands_national_football_team_logo_2017.png",
            "https://upload.wikimedia.org/wikipedia/commons/thumb/c/c9/Herb_Polski.svg/204px-Herb_Polski.svg.png",
            "https://upload.wikimedia.org/wikipedia/pt/7/75/Portugal_FPF.png",
            "https://upload.wikimedia.org/wikipedia/pt/a/a9/Associa%C3%A7%C3%A3o_do_Qatar_de_Futebol.png",
            "https://upload.wikimedia.org/wikipedia/pt/0/01/SAFF.png",
            "https://upload.wikimedia.org/wikipedia/pt/7/7c/FSenegalaiseF.png",
            "https://upload.wikimedia.org/wikipedia/pt/f/f6/FSSrbije.png",
            "https://upload.wikimedia.org/wikipedia/pt/a/a7/South_Korea_national_football_team_logo.png",
            "https://upload.wikimedia.org/wikipedia/pt/3/31/Spain_National_Football_Team_badge.png",
            "https://upload.wikimedia.org/wikipedia/pt/9/96/SFV_Logo.svg.png",
            "https://upload.wikimedia.org/wikipedia/pt/8/88/F%C3%A9d%C3%A9ration_Tunisienne_de_Football.png",
            "https://upload.wikimedia.org/wikipedia/commons/8/86/Crest_of_the_United_States_Soccer_Federation.png",
            "https://upload.wikimedia.org/wikipedia/pt/0/04/AUF.png",
            "https://upload.wikimedia.org/wikipedia/en/thumb/d/dc/" +
                    "Wales_national_football_team_logo.svg/214px-Wales_national_football_team_logo.svg.png",
    };

    /**
     * Per-team pieces placed between the wiki0 and wiki3 strings to build the logo link. Indexed
     * by team index.
     */
    private static String[] teamNamesWiki;
    /**
     * Raw comma-separated ranking list. It is empty until onCreate reads remote config.
     */
    static String rankingCsv = "";
    /**
     * teamOrder[page] gives the team index shown on that page. It starts as 0..n-1, with n =
     * AppState.searchNames.length, and is then reordered by ranking.
     */
    private static int[] teamOrder;
    /**
     * Split ranking entries. Entry 0 is skipped, so team i's value sits at i + 1, both when
     * sorting and when a fragment shows its ranking.
     */
    private static String[] teamRankings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_slide);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.team);
        }

        // Started before the pager is built, so the loader exists before any fragment asks it for
        // a bitmap.
        imageCache = new FlagImageLoader(flagUrls, "t_");
        imageCache.downloadFlags(this);

        teamNamesWiki = getResources().getStringArray(R.array.team_names_wiki);

        // Identity order comes first, so without a usable ranking list page i shows team i.
        teamOrder = new int[AppState.searchNames.length];
        for (int i = 0; i < AppState.searchNames.length; i++)
            teamOrder[i] = i;

        // A null result selects the built-in fallback below. The fallback has 33 entries, so it
        // passes the length check only when there are at most 32 teams.
        rankingCsv = RemoteConfig.getInstance().getValue(this, "rank1");
        if (rankingCsv == null)
            rankingCsv = "0,3,39,2,1,38,43,34,15,10,44,5,4,11,60,22,24,12,23,8," +
                    "26,9,48,53,18,25,28,6,16,31,14,13,19";
        if (rankingCsv != null) {
            // Spaces around a comma are not part of an entry.
            teamRankings = rankingCsv.split("\\s*,\\s*");
            // A list no longer than the team count, or with an entry that is no integer, leaves
            // teamOrder unsorted.
            if (teamRankings.length > teamOrder.length) {
                // The first entry is skipped; the rest hold one ranking per team
                int[] rankings = new int[teamOrder.length];
                try {
                    // Only entries 1..n are read; any entries past n are ignored.
                    for (int i = 0; i < teamOrder.length; i++)
                        rankings[i] = Integer.parseInt(teamRankings[i + 1]);
                } catch (NumberFormatException e) {
                    // Equal rankings are never swapped, so the pages keep index order.
                    rankings = new int[teamOrder.length];
                }
                // Order the teams by ascending ranking value
                for (int i = 0; i < teamOrder.length - 1; i++) {
                    for (int j = i + 1; j < teamOrder.length; j++) {
                        // Rankings are compared through teamOrder, because rankings is indexed by
                        // team while teamOrder is indexed by page. Example with rankings {5, 2,
                        // 9}: at i=0, 5 > 2 swaps pages 0 and 1, giving {1, 0, 2}, and 5 < 9 keeps
                        // it. At i=1, 5 < 9, so there is no swap. Page 0 now shows team 1.
                        if (rankings[teamOrder[i]] > rankings[teamOrder[j]]) {
                            int temp = teamOrder[i];
                            teamOrder[i] = teamOrder[j];
                            teamOrder[j] = temp;
                        }
                    }
                }
            }
        }

        // The extra holds a team index, not a page position, and defaults to 0 when absent.
        int team = getIntent().getIntExtra("Team", 0);

        // Translate the team index into its page position
        for (int i = 0; i < teamOrder.length; i++) {
            // Example: with teamOrder {1, 0, 2} and team 0, the loop stops at i = 1, so the pager
            // opens on page 1. If no entry matches, the team index is used unchanged as the page
            // position.
            if (teamOrder[i] == team) {
                team = i;
                break;
            }
        }

        ViewPager pager = findViewById(R.id.cup_pager);
        // The adapter maps positions through teamOrder when it creates fragments, so it is
        // attached only after the sort has finished.
        TeamPagerAdapter pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager());
        if (pager != null) {
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(team);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For the Up arrow, this shows the interstitial, closes the screen and returns true so the
        // event goes no further. Any other item goes to the superclass.
        if (id == android.R.id.home) {
            InterstitialManager.getInstance().showAd(TeamDetailsActivity.this, true);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps page positions to team indices through teamOrder. Fragments that the state adapter
     * recreates rebuild themselves from their arguments.
     */
    private class TeamPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        TeamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TeamFragment.newInstance(teamOrder[position]);
        }

        @Override
        public int getCount() {
            // Matches teamOrder.length, which onCreate sizes from the same array, so every
            // position getItem receives has a teamOrder entry.
            return AppState.searchNames.length;
        }
    }

    /**
     * One page per team. The team index is kept in the arguments and read in onCreate, the view is
     * inflated in onCreateView, and onActivityCreated fills it from the activity's static fields.
     */
    public static class TeamFragment extends Fragment {

        int teamIndex;
        /**
         * Kept from onCreateView so that onActivityCreated, which runs after it, can find the
         * child views.
         */
        View rootView;

        public static TeamFragment newInstance(int teamIndex) {
            TeamFragment selectedFragment = new TeamFragment();
            Bundle args = new Bundle();
            // The team index travels in the arguments under "Team" and is read back in onCreate.
            // Without arguments it falls back to 0.
            args.putInt("Team", teamIndex);
            selectedFragment.setArguments(args);
            return selectedFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null)
                teamIndex = getArguments().getInt("Team");
            else
                teamIndex = 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            rootView = inflater.inflate(R.layout.activity_team_details,
                    container, false);

            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Any Exception or Error in these steps stops the remaining ones and is only printed.
            try {
                // An index past the team list falls back to team 0 instead of reading outside the
                // per-team arrays.
                if (teamIndex >= AppState.searchNames.length)
                    teamIndex = 0;

                // The flag uses AppState.flagBitmaps at the team index, whatever that entry holds
                // at this moment.
                ImageView flag = rootView.findViewById(R.id.team_flag);
                if (flag != null)
                    flag.setImageBitmap(AppState.flagBitmaps[teamIndex]);

                String name = TeamNames.getTeamName(rootView.getContext(), teamIndex);
                TextView view = rootView.findViewById(R.id.team_details_title);
                if (view != null)
                    view.setText(name);
                // The logo size is ten times the textSize dimension in pixels. applyDimension with
                // COMPLEX_UNIT_PX returns its value unchanged, so a 16 px textSize gives a 160 px
                // request.
                float iconSize = getResources().getDimensionPixelSize(R.dimen.textSize) * 10;
                iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, iconSize,
                        getResources().getDisplayMetrics());
                ImageView logo = rootView.findViewById(R.id.team_logo);
                if (logo != null) {
                    // The cast requires the logo's parent to be a LinearLayout. Any other parent
                    // throws, and the catch below ends the setup.
                    LinearLayout logoPanelLayout = (LinearLayout)logo.getParent();
                    logoPanelLayout.setBackgroundColor(AppState.getBackgroundColor());
                    Bitmap bitmap = imageCache.loadCachedBitmap(rootView.getContext(),
                            teamIndex, (int)iconSize);
                    // A null result leaves the layout's own image on the logo.
                    if (bitmap != null)
                        logo.setImageBitmap(bitmap);

                    logo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Context context = view.getContext();
                                // TeamFragment.this.teamIndex is read at click time. The team's
                                // primaryFlagPaths entry is logged as the event name before the
                                // page opens.
                                EventLogger.logEvent(context,
                                        AppState.primaryFlagPaths[TeamFragment.this.teamIndex]);
                                Intent intent = new Intent(context, NavigatorActivity.class);
                                // The link is wiki0 + the team's wiki name + wiki3. It opens in
                                // NavigatorActivity with the localized team name as title.
                                intent.putExtra("URL",
                                        context.getResources().getString(R.string.wiki0) +
                                        teamNamesWiki[TeamFragment.this.teamIndex] +
                                        context.getResources().getString(R.string.wiki3));
                                intent.putExtra("Title", TeamNames.getTeamName(context,
                                        TeamFragment.this.teamIndex));
                                context.startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
                view = rootView.findViewById(R.id.team_ranking);
                if (view != null) {
                    view.setTextColor(AppState.getTextColor());
                    // Shows the raw ranking string at teamIndex + 1, the same offset used for
                    // sorting. It is shown whether or not the sort ran.
                    view.setText(teamRankings[teamIndex + 1]);

                    // team_ranking1 and team_ranking2 are only recolored; their text comes from
                    // the layout.
                    view = rootView.findViewById(R.id.team_ranking1);
                    view.setTextColor(AppState.getTextColor());
                    view = rootView.findViewById(R.id.team_ranking2);
                    view.setTextColor(AppState.getTextColor());
                }
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }
        }
    }
}
