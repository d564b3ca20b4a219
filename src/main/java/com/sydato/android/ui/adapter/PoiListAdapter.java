/*
 * Shows points of interest as list rows, each with an optional rounded thumbnail and a checkmark
 * for items added to the to-do list. Rows are inflated from the pois_row layout. The thumbnail
 * column appears only when the thumbnailsExist flag is set.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.PoiItem;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PoiQuery;
import com.sydato.android.util.RoundedTransformation;

public class PoiListAdapter extends PoiAdapter {

    public PoiListAdapter(Context context, String guideId, GuideDatabase guideDatabase, PoiQuery poiQuery, GuideBundle bundle, CheckableAdapter.ActionModeListener actionModeListener) {
        super(context, guideId, guideDatabase, poiQuery, bundle, actionModeListener);
    }

    @Override
    protected View createView(ViewGroup parent) {
        final View view = inflater.inflate(R.layout.pois_row, parent, false);
        new PoiAdapter.ItemView(view);
        return view;
    }

    protected void setThumbnail(PoiItem poiItem, PoiAdapter.ItemView itemView) {
        ImageView thumbnail = itemView.thumbnail;
        // When thumbnailsExist is false, the image view is GONE on every row and no image is
        // loaded.
        thumbnail.setVisibility(thumbnailsExist ? View.VISIBLE : View.GONE);

        if (thumbnailsExist) {
            // The 50dp height and 5dp corner radius are converted to pixels for the screen
            // density; at density 2.0, 50dp becomes 100px.
            int thumbnailHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.height = thumbnailHeight;
            int borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

            String photoUrl = poiItem.getPoiThumbnail();

            if (!TextUtils.isEmpty(photoUrl)) {
                thumbnail.setBackgroundResource(0); // clear the previous item's background
                // Loads the thumbnail URI into the view with rounded corners, cropped to fill the
                // view's size.
                PicassoWithFixedSSL.with(context.getApplicationContext())
                        .load(getThumbnailUri(photoUrl))
                        .transform(new RoundedTransformation(borderRadius, 0))
                        .fit()
                        .centerCrop()
                        .into(thumbnail);
            } else {
                // Rows without a photo get a placeholder. Rows with a photo clear this background
                // first, because views are reused; a reused row's pending photo is cancelled.
                PicassoWithFixedSSL.with(context.getApplicationContext()).cancelRequest(thumbnail);
                thumbnail.setBackgroundResource(R.drawable.photo_placeholder_bgd);
                thumbnail.setImageResource(R.drawable.photo_placeholder);
            }
        }
    }

    /**
     * Visibility is set both ways because row views are reused; it follows whether this POI's id
     * is on the to-do list.
     */
    protected void setCheckmarkVisibility(PoiItem poiItem, PoiAdapter.ItemView itemView) {
        if (isTodoAdded(poiItem.getPoiId())) {
            itemView.checkmark.setVisibility(View.VISIBLE);
        } else {
            itemView.checkmark.setVisibility(View.GONE);
        }
    }

}
