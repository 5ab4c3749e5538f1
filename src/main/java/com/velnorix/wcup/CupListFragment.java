/*
 * Shows a grid of cup tiles. onCreateView inflates the cup_list layout straight into the host
 * container and hides it. onActivityCreated then builds a shared logo loader from the URL list,
 * calls downloadFlags and then populateCups. populateCups labels every tile, swaps each tile's
 * placeholder image for a loader view and makes the container visible. The four static arrays are
 * parallel, so position i names the same cup in each, and that position is what a tile click sends
 * to CupDetailsActivity.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CupListFragment extends Fragment {

    /**
     * Tile view IDs in display order. Each index must match the same index in cupLogoUrls,
     * countryNameIds and cupYears, because populateCups reads all four with one index. Adding a
     * cup therefore means adding to every array at the same position.
     */
    private final static int  [] cupIds = {R.id.cup1, R.id.cup2 ,R.id.cup3 ,R.id.cup4 ,R.id.cup5  ,R.id.cup6
            ,R.id.cup7 ,R.id.cup8 ,R.id.cup9 ,R.id.cup10  ,R.id.cup11 ,R.id.cup12 ,R.id.cup13,R.id.cup14
            ,R.id.cup15 ,R.id.cup16 ,R.id.cup17 ,R.id.cup18 ,R.id.cup19,R.id.cup20,R.id.cup21,R.id.cup22};


    /**
     * The loader is built from this array, and populateCups asks it for a view by the same index i
     * as the tile, so order here must follow cupIds.
     */
    private final static String [] cupLogoUrls = {
    "https://upload.wikimedia.org/wikipedia/commons/thumb/4/42/Uruguay_1930_World_Cup.jpg/158px-Uruguay_1930_World_Cup.jpg",
    "https://upload.wikimedia.org/wikipedia/it/thumb/3/37/WorldCup1934poster.jpg/158px-WorldCup1934poster.jpg",
    "https://upload.wikimedia.org/wikipedia/commons/8/82/1938_fifa_worldcup_poster.jpg",
    "https://upload.wikimedia.org/wikipedia/de/d/d4/WorldCup1950logo.jpg",
    "https://upload.wikimedia.org/wikipedia/en/1/1e/1954_FIFA_World_Cup.jpg?20220329000027",
    "https://upload.wikimedia.org/wikipedia/en/e/e1/1958_FIFA_World_Cup.png",
    "https://upload.wikimedia.org/wikipedia/it/9/9f/1962_Football_World_Cup_logo.png",
    "https://upload.wikimedia.org/wikipedia/en/e/e9/1966_FIFA_World_Cup.png",
    "https://upload.wikimedia.org/wikipedia/en/thumb/6/66/1970_FIFA_World_Cup.svg/167px-1970_FIFA_World_Cup.svg.png",
    "https://upload.wikimedia.org/wikipedia/commons/thumb/2/24/FIFA_World_Cup_1974_-_emblem.svg/266px-FIFA_World_Cup_1974_-_emblem.svg.png",
    "https://upload.wikimedia.org/wikipedia/commons/thumb/c/c3/Logo_Mundial_78.svg/227px-Logo_Mundial_78.svg.png",
    "https://upload.wikimedia.org/wikipedia/en/thumb/3/32/1982_FIFA_World_Cup.svg/200px-1982_FIFA_World_Cup.svg.png",
    "https://upload.wikimedia.org/wikipedia/en/thumb/7/77/1986_FIFA_World_Cup.svg/175px-1986_FIFA_World_Cup.svg.png",
    "https://upload.wikimedia.org/wikipedia/en/thumb/a/a9/1990_FIFA_World_Cup.svg/175px-1990_FIFA_World_Cup.svg.png",
    "https://upload.wikimedia.org/wikipedia/en/thumb/d/dc/1994_FIFA_World_Cup.svg/150px-1994_FIFA_World_Cup.svg.png",
    "https://upload.wikimedia.org/wikipedia/en/thumb/d/d3/1998_FIFA_World_Cup.svg/175px-1998_FIFA_World_Cup.svg.png",
    "https://upload.wikimedia.org/wikipedia/en/thumb/c/ce/2002_FIFA_World_Cup.svg/150px-2002_FIFA_World_Cup.svg.png",
    "https://upload.wikimedia.org/wikipedia/fr/thumb/6/62/FIFA2006.svg/200px-FIFA2006.svg.png",
    "https://upload.wikimedia.org/wikipedia/en/thumb/0/0d/2010_FIFA_World_Cup.svg/200px-2010_FIFA_World_Cup.svg.png",
    "https://upload.wikimedia.org/wikipedia/de/thumb/1/18/WM-2014-Brasilien.svg/200px-WM-2014-Brasilien.svg.png",
    "https://upload.wikimedia.org/wikipedia/en/thumb/6/67/2018_FIFA_World_Cup.svg/281px-2018_FIFA_World_Cup.svg.png",
    "https://upload.wikimedia.org/wikipedia/en/thumb/e/e3/2022_FIFA_World_Cup.svg/251px-2022_FIFA_World_Cup.svg.png"
    };

    /**
     * Country string per cup, joined with the year from cupYears into the two-line tile label.
     * Repeated entries are fine because every lookup goes by position.
     */
    public final static int [] countryNameIds = {R.string.uruguay,R.string.italy,R.string.france,R.string.brazil,R.string.switzerland,R.string.sweden
    ,R.string.chile, R.string.england, R.string.mexico,R.string.germany,R.string.argentina,R.string.spain
    ,R.string.mexico,R.string.italy,R.string.usa,R.string.france,R.string.korea_japan,R.string.germany
    ,R.string.south_africa,R.string.brazil,R.string.russia,R.string.qatar};

    public final static int [] cupYears = {1930,1934,1938,1950,1954,1958,1962,1966,1970,1974,1978,1982,1986,1990,1994,1998,
            2002,2006,2010,2014,2018,2022
    };

    private ViewGroup container;

    /**
     * Static and replaced on every onActivityCreated, so all instances share whichever loader was
     * built last. It must exist before populateCups runs, since every tile asks it for a view.
     */
    public static FlagImageLoader logoLoader;

    /**
     * Fills each tile with its label, logo and click handler, then shows the container that
     * onCreateView hid. Any exception or error is printed and skips the remaining tiles; the
     * container is shown all the same.
     */
    private void populateCups(){
        Activity activity=getActivity();
        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the logo size is
        // three times the textSize dimension in pixels. For example, 16 px text gives 48.
        int dim=TypedValue.COMPLEX_UNIT_PX;
        float value=TypedValue.applyDimension(dim,getResources().getDimensionPixelSize(R.dimen.textSize) *3,getResources().getDisplayMetrics());

        try {
            for (int i=cupIds.length - 1;i>=0; i--) {
                FrameLayout frame = activity.findViewById(cupIds[i]);
                TextView prompt = frame.findViewById(R.id.country_name);
                prompt.setTextColor(AppState.getTextColor());
                prompt.setText(getString(countryNameIds[i])+"\n"+cupYears[i]);
                ImageView imgv=frame.findViewById(R.id.cup_logo);
                // The placeholder's parent is cast to LinearLayout, so the tile layout must keep
                // cup_logo directly inside one. That parent also takes the app's current
                // background color.
                LinearLayout parent=(LinearLayout) imgv.getParent();
                parent.setBackgroundColor(AppState.getBackgroundColor());
                int index=parent.indexOfChild(imgv);
                if (index >=0) {
                    // The new view is added at the same child index the placeholder held, so the
                    // logo keeps its place among its siblings. It takes the team_logo ID and gets
                    // vertical-margin padding on all four sides.
                    View view=logoLoader.createView(frame.getContext(),i,(int)value);
                    view.setId(R.id.team_logo);
                    int pad=activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                    view.setPadding(pad,pad, pad,pad);
                    parent.removeViewAt(index);
                    parent.addView(view,index);
                }
                frame.setClickable(true);
                // The loop variable changes on each pass, so a final copy is taken for the
                // listener to capture. That position is sent as the int extra "Cup".
                final int cupIndex = i;
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view0) {
                        Intent intent = new Intent(view0.getContext(), CupDetailsActivity.class);
                        intent.putExtra("Cup", cupIndex);
                        view0.getContext().startActivity(intent);
                    }
                });
            }
        Thread.sleep(200);
        }catch(Exception | Error e){ e.printStackTrace(); }
        container.setVisibility(View.VISIBLE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot true, so its views go into the host container
        // directly after anything already there is cleared. The container stays invisible until
        // populateCups makes it visible.
        container.removeAllViews();
        inflater.inflate(R.layout.cup_list, container, true);
        container.setVisibility(View.INVISIBLE);
        this.container=container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static CupListFragment newInstance() {
        CupListFragment fragment = new CupListFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle save){
        super.onActivityCreated(save);
        // A new loader is made on each call with the prefix "h_". downloadFlags is called before
        // populateCups, which then asks this loader for one view per tile.
        logoLoader = new FlagImageLoader(cupLogoUrls,"h_");
        logoLoader.downloadFlags(getActivity());
        populateCups();
    }
}
