/*
 * Footer bar with search, my-location and home buttons whose clicks are forwarded to an optional
 * listener; clicks made while no listener is set are dropped. Search can be shown or hidden at
 * runtime.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.ImageButton;

import com.sydato.android.appcore.R;

public class FooterView {

    private final View search;
    private final ImageButton myLocation;
    private final ImageButton home;
    private Listener listener;
    /**
     * Each listener reads the field at click time, so a later setListener takes effect on the next
     * click.
     */
    private final View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasListener()) listener.onSearchClicked();
        }
    };
    private final View.OnClickListener myLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasListener()) listener.onMyLocationClicked();
        }
    };
    private final View.OnClickListener homeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasListener()) listener.onHomeClicked();
        }
    };

    public FooterView(View container) {
        this.search = container.findViewById(R.id.search);
        this.myLocation = ((ImageButton) container.findViewById(R.id.my_location));
        this.home = ((ImageButton) container.findViewById(R.id.home));
        search.setOnClickListener(searchListener);
        myLocation.setOnClickListener(myLocationListener);
        home.setOnClickListener(homeListener);

        // My-location and home start disabled and faded, and no method here enables them again, so
        // in this class only search clicks reach the listener.
        disable(myLocation);
        disable(home);
    }

    public void showSearch() {
        search.setVisibility(View.VISIBLE);
    }

    public void hideSearch() {
        search.setVisibility(View.GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private boolean hasListener() {
        return listener != null;
    }

    private static void disable(ImageButton button) {
        button.setEnabled(false);
        // Alpha uses the 0 to 255 scale, so 100 leaves the icon partly transparent. It changes the
        // drawable, not the button itself.
        button.getDrawable().setAlpha(100);
    }

    public interface Listener {
        void onSearchClicked();
        void onMyLocationClicked();
        void onHomeClicked();
    }
}
