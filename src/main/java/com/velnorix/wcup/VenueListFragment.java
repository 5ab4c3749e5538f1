/*
 * Fragment that fills eight venue tiles with a localized name and an image view, and opens
 * VenueDetailsActivity with the tile's index when one is tapped. onCreateView inflates the layout
 * straight into the container. onActivityCreated then rebuilds the shared image loader from
 * venueImageUrls before populateVenues fills the tiles. Index i ties together the tile id, the
 * venue name, the image and the intent extra, so both arrays and the venues string array must keep
 * the same order.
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

public class VenueListFragment extends Fragment {

    /**
     * Tile ids in display order; each must be in the inflated layout, because a missing one throws
     * and stops the loop in populateVenues.
     */
    private static final int[] venueIds =
            {R.id.venue1, R.id.venue2, R.id.venue3, R.id.venue4, R.id.venue5,
                    R.id.venue6, R.id.venue7, R.id.venue8};

    /**
     * One image address per tile, in the same order as venueIds, handed to the loader with the v_
     * prefix.
     */
    public static final String venueImageUrls[] = {
            "https://guiadoqatar.com.br/wp-content/uploads/2020/11/qatar-12-al-lusail.jpg",
            "https://guiadoqatar.com.br/wp-content/uploads/2021/02/al-bayt-2.jpg",
            "https://guiadoqatar.com.br/wp-content/uploads/2021/02/doha-ras-abu-aboud-1.jpg",
            "https://guiadoqatar.com.br/wp-content/uploads/2020/11/qatar-12-al-altumamma.jpg",
            "https://guiadoqatar.com.br/wp-content/uploads/2021/02/khalifa-doha-1.jpg",
            "https://guiadoqatar.com.br/wp-content/uploads/2021/02/education-city-2.jpg",
            "https://guiadoqatar.com.br/wp-content/uploads/2021/02/ahmad-bin-ali-stadium-doha-2.jpg",
            "https://guiadoqatar.com.br/wp-content/uploads/2021/02/al-janoub-2.jpg"
    };

    /**
     * Static and rebuilt on every onActivityCreated call, so all instances share the most recent
     * loader.
     */
    public static FlagImageLoader imageLoader;

    private ViewGroup container;

    public VenueListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container, Bundle savedInstanceState) {
        // container must be non-null here; the layout is attached to it after its old views are
        // cleared.
        container.removeAllViews();
        inflater.inflate(R.layout.venue_list, container, true);
        this.container = container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started before populateVenues, which asks this same loader for each tile's view by
        // index.
        imageLoader = new FlagImageLoader(venueImageUrls, "v_");
        imageLoader.downloadFlags(getActivity());
        populateVenues();
    }

    private void populateVenues() {
        Activity activity = getActivity();
        // Five times the text size in pixels, so 20 px gives 100; COMPLEX_UNIT_PX leaves the value
        // unchanged.
        float scalePixel = 5 * getResources().getDimensionPixelSize(R.dimen.textSize);
        float size =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        scalePixel, getResources().getDisplayMetrics());
        try {
            for (int i = 0 ; i < venueIds.length ; i++) {
                FrameLayout fl = activity.findViewById(venueIds[i]);
                // Effectively final copy of i, captured by the click listener.
                int venueIndex = i;
                TextView nameView = fl.findViewById(R.id.venue_name);
                nameView.setTextColor(AppState.getTextColor());
                // VenueNames returns null when the venues array has fewer than i + 1 entries.
                nameView.setText(VenueNames.getVenueName(getContext(),i));
                ImageView iv = fl.findViewById(R.id.venue_logo);
                LinearLayout ll = (LinearLayout) iv.getParent();
                ll.setBackgroundColor(AppState.getBackgroundColor());
                int place = ll.indexOfChild(iv);
                if (place >= 0) {
                    // Replace the placeholder logo with the loaded venue image.
                    View v = imageLoader.createView(fl.getContext(), i, (int) size);
                    // Reusing the placeholder's id keeps R.id.venue_logo findable after the swap.
                    v.setId(R.id.venue_logo);
                    int padding = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                    v.setPadding(padding, padding, padding, padding);
                    ll.removeViewAt(place);
                    ll.addView(v, place);
                }
                fl.setClickable(true);
                fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(view.getContext(),
                                VenueDetailsActivity.class);
                        i.putExtra("Venue", venueIndex);
                        view.getContext().startActivity(i);
                    }
                });
            }
            Thread.sleep(200);
        }
        catch (Exception e) { e.printStackTrace(); }
        catch (Error e) { e.printStackTrace(); }
        // Shown even when an exception stopped the tiles partway, as the groups are.
        container.setVisibility(View.VISIBLE);
    }

    /**
     * No arguments are set; everything comes from the static arrays.
     */
    public static VenueListFragment newInstance() {
        VenueListFragment fragment = new VenueListFragment();
        return fragment;
    }
}
