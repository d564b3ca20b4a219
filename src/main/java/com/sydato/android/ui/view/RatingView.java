/*
 * Shows an average rating as a row of five star images inside a container view. The constructor
 * finds five image views by id and pairs each with its zero-based position. setRating passes the
 * same average to every star. Each star then picks empty, half or full artwork by comparing that
 * average with its own position.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Ratings;

import java.util.ArrayList;
import java.util.List;

public class RatingView {

    /**
     * Drawable ids for the three star states that Star.setRating chooses between.
     */
    private static final int EMPTY = R.drawable.star_small_empty;
    private static final int HALF = R.drawable.star_small_half;
    private static final int FULL = R.drawable.star_small_filled;

    private final List<Star> stars = new ArrayList<>();
    private final View container;

    public RatingView(View container) {
        this.container = container;
        // Floors 0 to 4 follow the stars from first to fifth, so the star with floor n covers the
        // rating range n to n+1.
        addStar(R.id.curRate1, 0);
        addStar(R.id.curRate2, 1);
        addStar(R.id.curRate3, 2);
        addStar(R.id.curRate4, 3);
        addStar(R.id.curRate5, 4);
    }

    public void setEnabled(boolean enabled) {
        container.setEnabled(enabled);
    }

    public void setVisibility(boolean visible) {
        if (visible) {
            container.setVisibility(View.VISIBLE);
        }
        else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * A null rating leaves the stars showing their previous images.
     */
    public void setRating(Ratings rating) {
        if (rating != null) {
            for (Star star : stars) {
                star.setRating(rating.getAverageRating());
            }
        }
    }

    private void addStar(int resourceId, int floor) {
        View view = container.findViewById(resourceId);
        stars.add(new Star(view, floor));
    }

    private static class Star {

        private final ImageView imageView;
        private final float floor;
        private final float half;

        private Star(View view, int floor) {
            // The cast requires each of the five ids to name an ImageView.
            this.imageView = (ImageView) view;
            this.floor = floor;
            this.half = this.floor + 0.5f;
        }

        /**
         * Both comparisons are strict. For an average of 3.5, stars with floors 0 to 2 are full
         * (3.5 > 2.5), floor 3 is half (3.5 is not above 3.5 but is above 3), and floor 4 is
         * empty. An average of exactly 3.0 leaves floor 3 empty, and 0 empties every star.
         */
        private void setRating(float rating) {
            if (rating > half) {
                imageView.setImageResource(FULL);
            }
            else if (rating > floor) {
                imageView.setImageResource(HALF);
            }
            else {
                imageView.setImageResource(EMPTY);
            }
        }
    }
}
