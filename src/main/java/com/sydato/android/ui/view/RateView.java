/*
 * Five-star rating input with a text summary of existing ratings. Touches on the stars container
 * are hit-tested against each star's bounds, and the star that was hit sets the rating, drawing
 * that star and all stars below it as filled. setRatings writes the average and count through a
 * plural resource, then restores the user's saved rating for this guide and element from
 * RatingPreferences. getRating returns the last chosen value, which is 0 until a star is set.
 */
package com.sydato.android.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Ratings;
import com.sydato.android.persistence.RatingPreferences;

import java.util.ArrayList;
import java.util.List;

public class RateView {
    private static final int EMPTY = R.drawable.star_large_empty;
    private static final int FILLED = R.drawable.star_large_filled;

    /**
     * The constructor fills this list in index order, 0 to 4.
     */
    private final List<Star> stars = new ArrayList<Star>();
    /**
     * Holds 1 to 5 once a star has been set, and 0 before.
     */
    private int mRating;

    private View container;

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (isRateAction(e)) {
                // Touch coordinates are relative to the stars container and star bounds are
                // relative to their parent, so hit-testing matches only when the stars are direct
                // children of that container.
                Star star = getStar((int) e.getX(), (int) e.getY());

                if (star != null) {
                    rate(star.index);
                }
            }

            // Every event is consumed so the container keeps receiving MOVE and UP events after
            // DOWN, which lets a drag across the stars change the rating.
            return true;
        }
    };
    private final TextView text;
    private final int guideId;
    private final long idElement;
    private final RatingPreferences ratingPreferences;

    public RateView(View anchor, int guideId, long idElement) {
        this.container = anchor;
        this.guideId = guideId;
        this.idElement = idElement;
        this.text = (TextView) container.findViewById(R.id.currentRating);
        this.container.findViewById(R.id.stars).setOnTouchListener(touchListener);
        this.ratingPreferences = new RatingPreferences(anchor.getContext());

        // Each star's index is its position from 0; the rating it gives is index + 1.
        addStar(R.id.star1, 0);
        addStar(R.id.star2, 1);
        addStar(R.id.star3, 2);
        addStar(R.id.star4, 3);
        addStar(R.id.star5, 4);
    }

    public int getRating() {
        return mRating;
    }

    public void setRatings(Ratings ratings) {
        // A NaN average is shown as 0. numRatings chooses the plural form and also fills the
        // second format argument.
        if (Float.isNaN(ratings.getAverageRating())) {
            text.setText(text.getContext().getResources().getQuantityString(R.plurals.EVENT_CURRENT_RATING,
                    ratings.numRatings, 0f, ratings.numRatings));
        } else {
            text.setText(
                    text.getContext().getResources().getQuantityString(R.plurals.EVENT_CURRENT_RATING,
                            ratings.numRatings, ratings.getAverageRating(), ratings.numRatings));
        }

        loadUserRating();
    }

    private void loadUserRating() {
        // The saved rating is read only when guideId is positive. Saved values start at 1, so a
        // saved 3 becomes index 2; a value of 0 or below leaves the stars unchanged.
        if (ratingPreferences != null && guideId > 0) {
            int userRating = ratingPreferences.getUserRating(guideId, idElement);

            if (userRating > 0) {
                this.rate(userRating - 1);
            }
        }
    }

    private void addStar(int id, int index) {
        View starView = container.findViewById(id);
        Star star = new Star(starView, index);
        stars.add(star);
    }

    private boolean isRateAction(MotionEvent e) {
        int action = e.getAction();

        return action == MotionEvent.ACTION_DOWN ||
               action == MotionEvent.ACTION_UP   ||
               action == MotionEvent.ACTION_POINTER_UP ||
               action == MotionEvent.ACTION_MOVE;
    }

    /**
     * Returns the first star whose bounds contain the point, or null for gaps between stars and
     * points outside them. Rect.contains includes the left and top edges but not the right and
     * bottom.
     */
    private Star getStar(int x, int y) {
        for (Star star : stars) {
            Rect rect = new Rect(
                star.imageView.getLeft(),
                star.imageView.getTop(),
                star.imageView.getRight(),
                star.imageView.getBottom()
            );
            if (rect.contains(x, y)) {
                return star;
            }
        }

        return null;
    }

    /**
     * Example: index 2 gives rating 3. Stars 0, 1 and 2 pass 3 > index and are filled; stars 3 and
     * 4 are drawn empty.
     */
    private void rate(int index) {
        for (Star star : stars) {
            star.setRating(index + 1);
        }

        this.mRating = index + 1;
    }

    /**
     * Pairs a star's image with its fixed index, so each star can decide for itself whether a
     * given rating fills it.
     */
    private static class Star {
        private final ImageView imageView;
        private final int index;

        private void setRating(int rating) {
            if (rating > index) {
                imageView.setImageResource(FILLED);
            } else {
                imageView.setImageResource(EMPTY);
            }
        }

        private Star(View starView, int index) {
            this.imageView = (ImageView) starView;
            this.index = index;
        }
    }
}
