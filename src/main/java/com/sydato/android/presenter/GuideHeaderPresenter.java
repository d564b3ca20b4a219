/*
 * Supplies the header of a guide screen (icon, cover, title and two subtitle lines), each read
 * through the persistence objects for one guide id. Icon and cover are ImageSource objects built
 * by BundlePersistence.getImage from Picasso callbacks. The subtitles come from one shared stack
 * that is rebuilt on every getter call from the guide date and the venue's city, state and street.
 * Because of that rebuild, each subtitle getter gives the same answer no matter what was called
 * before.
 */
package com.sydato.android.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sydato.android.appcore.R;
import com.sydato.android.folderview.view.ImageSource;
import com.sydato.android.folderview.view.PicassoImageSourceFactory;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.GuidePersistence;
import com.sydato.android.persistence.VenuePersistence;
import com.sydato.android.ui.picasso.BackgroundTarget;
import com.sydato.android.ui.picasso.BlurTransformation;
import com.sydato.android.ui.picasso.RequestDeferrer;
import com.sydato.android.ui.renderscript.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Stack;

public class GuideHeaderPresenter {
    /**
     * Scratch stack filled by refreshDescriptionStack: the top entry is the first subtitle and the
     * entry below it is the second.
     */
    private final Stack<String> descriptionStack = new Stack<>();
    private final GuidePersistence guidePersistence;
    private final VenuePersistence venuePersistence;
    private final BundlePersistence bundlePersistence;
    private final long guideId;

    public GuideHeaderPresenter(
            GuidePersistence guidePersistence, VenuePersistence venuePersistence,
            BundlePersistence bundlePersistence, long guideId) {
        this.guidePersistence = guidePersistence;
        this.venuePersistence = venuePersistence;
        this.bundlePersistence = bundlePersistence;
        this.guideId = guideId;
    }

    private static String makeCityStateString(GuideVenue venue) {
        String city = venue.getCity();
        String state = venue.getState();
        // Joins whichever parts are non-empty. City "A" and state "B" give "A, B", a single part
        // is returned alone, and neither gives null.
        if(TextUtils.isEmpty(city)) {
            if(TextUtils.isEmpty(state)) {
                return null;
            } else {
                return state;
            }
        } else if(TextUtils.isEmpty(state)) {
            return city;
        } else {
            return String.format("%s, %s", city, state);
        }
    }

    public ImageSource<ImageView> getIcon(Picasso picasso) {
        final String icon = guidePersistence.getIcon(guideId);
        // The icon is scaled with fit() and loaded straight into the ImageView, while a
        // resource-id image is set as the view's image resource.
        return bundlePersistence.getImage(
                picasso,
                new BundlePersistence.SetResource<ImageView>() {
                    @Override
                    public void setResource(ImageView view, int resourceId) {
                        view.setImageResource(resourceId);
                    }
                },
                new PicassoImageSourceFactory.Into<ImageView>() {
                    @Override
                    public void into(RequestCreator creator, ImageView view) {
                        creator.into(view);
                    }
                },
                new PicassoImageSourceFactory.Modifier() {
                    @Override
                    public RequestCreator modify(RequestCreator creator) {
                        return creator.fit();
                    }
                },
                guideId,
                icon
        );
    }

    public ImageSource<View> getCover(final Context context, Picasso picasso) {
        // Without RenderScript the cover is a source whose set does nothing, so no cover image is
        // loaded.
        return Util.isRenderScriptAvailable(context)
                ? getRenderscriptCover(context, picasso)
                : getEmptyCover();
    }

    public String getTitle() {
        return guidePersistence.getName(guideId);
    }

    public String getSubtitle1(Context context) {
        refreshDescriptionStack(context);

        String description;
        // With entries [date, city/state] this returns city/state, the top entry. The stack is
        // emptied afterwards and rebuilt by the next getter.
        if(descriptionStack.isEmpty()) {
            description = null;
        } else {
            description = descriptionStack.pop();
            descriptionStack.clear();
        }
        return description;
    }

    public String getSubtitle2(Context context) {
        refreshDescriptionStack(context);

        String description;
        // Needs two entries: the top one belongs to subtitle 1 and is discarded, and the next one
        // is returned. With only a date present the stack has one entry, so subtitle 2 is null.
        if(descriptionStack.size() < 2) {
            descriptionStack.clear();
            description = null;
        } else {
            descriptionStack.pop();
            description = descriptionStack.pop();
        }
        return description;
    }

    private void refreshDescriptionStack(Context context) {
        // Entries are pushed in the order date, city/state, then street, and the street is added
        // only while fewer than two entries exist, so at most two result. For example, a date and
        // street with no city or state give [date, street], so subtitle 1 is the street and
        // subtitle 2 is the date.
        descriptionStack.clear();
        GuideVenue venue = venuePersistence.getVenue(guideId);
        String date = guidePersistence.getDate(context, guideId);
        String cityState = makeCityStateString(venue);
        String street = venue.getStreet();

        if(!TextUtils.isEmpty(date)) {
            descriptionStack.push(date);
        }
        if(!TextUtils.isEmpty(cityState)) {
            descriptionStack.push(cityState);
        }
        if(descriptionStack.size() < 2 && !TextUtils.isEmpty(street)) {
            descriptionStack.push(street);
        }
    }

    private ImageSource<View> getRenderscriptCover(final Context context, Picasso picasso) {
        final int fadeColor = context.getResources().getColor(R.color.header_bgd);
        final String cover = guidePersistence.getCover(guideId);
        return bundlePersistence.getImage(
                picasso,
                new BundlePersistence.SetResource<View>() {
                    @Override
                    public void setResource(View view, int resourceId) {
                        view.setBackgroundResource(resourceId);
                    }
                },
                new PicassoImageSourceFactory.Into<View>() {
                    @Override
                    public void into(RequestCreator creator, View view) {
                        // The request goes through RequestDeferrer.resize with a BackgroundTarget
                        // on the view instead of being loaded into the view directly.
                        RequestDeferrer.resize(view, creator, new BackgroundTarget(view, null));
                    }
                },
                new PicassoImageSourceFactory.Modifier() {
                    @Override public RequestCreator modify(RequestCreator creator) {
                        // Every cover load passes through BlurTransformation, built with the
                        // header_bgd color as its fade color.
                        return creator.transform(BlurTransformation.from(context, fadeColor));
                    }
                },
                guideId,
                cover
        );
    }

    private ImageSource<View> getEmptyCover() {
        return new ImageSource<View>() {
            @Override
            public void set(View view) {
            }
        };
    }
}
