/*
 * Hosts the per-cup tabs. onCreate reads the cup position from the arguments. onViewCreated adds
 * Matches, Groups and Scorers tabs to the activity's TabLayout, then swaps the matching child
 * fragment into frame_container whenever a tab is selected. Each child fragment is built with the
 * same cup position, and every selection asks InterstitialManager to show an ad before the swap.
 */
package com.velnorix.wcup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

public class MainTabsFragment extends Fragment {

    private int cupIndex;

    /**
     * The cup position travels as "Arg1" and is read back in onCreate. Without arguments it stays
     * 0.
     */
    public static MainTabsFragment newInstance(int cupNo0) {
        MainTabsFragment fragment = new MainTabsFragment();
        Bundle args = new Bundle();
        args.putInt("Arg1", cupNo0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle bundle){
        // The container is cleared first, and the layout is inflated without attaching because the
        // fragment manager attaches the returned view.
        if(vg!=null) vg.removeAllViews();
        return inflater.inflate(R.layout.main_fragment,vg, false);
    }

    @Override
    public void onViewCreated(View view, Bundle state){
        super.onViewCreated(view,state);
        TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
        TabLayout.Tab tab0=tabLayout.newTab().setText(getResources().getText(R.string.matches)).setTag("1");
        tabLayout.addTab(tab0);
        TabLayout.Tab tab1=tabLayout.newTab().setText(getText(R.string.groups)).setTag("4");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2=tabLayout.newTab().setText(getResources().getText(R.string.scorers)).setTag("3");
        // The Scorers tab is added already selected before the listener exists, so that selection
        // opens nothing. The tab0.select() call at the end then fires the listener, so the Matches
        // list is shown first.
        tabLayout.addTab(tab2,true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Object tagObj=tab.getTag();
                // Only the first character of the tag picks the screen: "1" is Matches, "4" is
                // Groups and "3" is Scorers. A null tag gives a space, which matches no case, so
                // the ad is still requested but the frame is left as it was.
                char keyChar=(tagObj!=null)?tagObj.toString().charAt(0):' ';
                InterstitialManager.getInstance().showAd(getActivity(), true);
                switch(keyChar){
                    case '3':
                        // replace removes whatever child fragment is in frame_container, so only
                        // one tab's fragment lives there at a time.
                        getChildFragmentManager().beginTransaction().replace(R.id.frame_container,ScorersFragment.newInstance(cupIndex),"Scorers").commit();
                    break;
                    case '4':
                        getChildFragmentManager().beginTransaction().replace(R.id.frame_container,GroupListFragment.newInstance(cupIndex),"Groups").commit();
                    break;
                    case '1':
                        getChildFragmentManager().beginTransaction().replace(R.id.frame_container,MatchesFragment.newInstance(cupIndex),"Matches").commit();
                    break;
                }
            }
        });
        tab0.select();
    }

    @Override
    public void onCreate(Bundle save){
        super.onCreate(save);
        // onCreate runs before onViewCreated, so cupIndex is set before any tab can be selected.
        if(getArguments()!=null) cupIndex=getArguments().getInt("Arg1");
    }


}
