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
     * The cup position travels as "Arg1" and is read back in x0. Without arguments it stays 0.
     */
    public static MainTabsFragment newInstance(int cupNo0) {
        MainTabsFragment fragment = new MainTabsFragment();
        Bundle args = new Bundle();
        args.putInt("Arg1", cupNo0);
        fragment.G1(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle bundle){
        // Clears the host before inflating. The view is returned rather than attached, so the host
        // adds it only once.
        if(vg!=null) vg.removeAllViews();
        return inflater.inflate(R.layout.main_fragment,vg, false);
    }

    @Override
    public void onViewCreated(View view, Bundle state){
        super.onViewCreated(view,state);
        TabLayout tabLayout = (TabLayout) r().findViewById(R.id.tabs);
        // Tags, not tab positions, pick the screen: "1" is matches, "4" is groups and "3" is
        // scorers.
        TabLayout.Tab tab0=tabLayout.newTab().t(getResources().getText(R.string.matches)).setTag("1");
        tabLayout.d(tab0);
        TabLayout.Tab tab1=tabLayout.newTab().t(b0(R.string.groups)).setTag("4");
        tabLayout.d(tab1);
        TabLayout.Tab tab2=tabLayout.newTab().t(getResources().getText(R.string.scorers)).setTag("3");
        tabLayout.f(tab2,true);
        tabLayout.c(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {
            }
            @Override
            public void b(TabLayout.Tab tab) {
            }
            @Override
            public void c(TabLayout.Tab tab) {
                Object tagObj=tab.getTag();
                // Only the first character of the tag is compared. A null tag becomes a space and
                // matches no case, so only the ad request runs.
                char keyChar=(tagObj!=null)?tagObj.toString().charAt(0):' ';
                InterstitialManager.getInstance().showAd(r(), true);
                switch(keyChar){
                    case '3':
                        // Each choice replaces the content of frame_container with a new fragment
                        // for this cup.
                        N().m().r(R.id.frame_container,ScorersFragment.newInstance(cupIndex),"Scorers").j();
                    break;
                    case '4':
                        N().m().r(R.id.frame_container,GroupListFragment.newInstance(cupIndex),"Groups").j();
                    break;
                    case '1':
                        N().m().r(R.id.frame_container,MatchesFragment.newInstance(cupIndex),"Matches").j();
                    break;
                }
            }
        });
        tab0.m();
    }

    @Override
    public void x0(Bundle save){
        super.x0(save);
        if(w()!=null) cupIndex=w().getInt("Arg1");
    }


}
