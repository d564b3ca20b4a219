/*
 * Feeds photo pages to a ViewPager. setPhotos wraps each GuidePhoto in an Item. instantiateItem
 * builds an ImageView, starts Picasso loading the photo's URL into it and keeps the view on the
 * Item, so getBitmapAtPosition can read the drawable back. Each page's ImageView is also its key
 * object.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.network.PicassoWithFixedSSL;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the photo viewer, one photo each.
 */
public class GalleryAdapter extends PagerAdapter {

    /** A page: the photo and the view that shows it. */
    public static class Item {
        private final GuidePhoto photo;
        /**
         * Set each time the page is made and kept after destroyItem, so it may hold the last view
         * made for the page.
         */
        private ImageView view;

        Item(GuidePhoto photo) {
            this.photo = photo;
        }

        public GuidePhoto getPhoto() {
            return photo;
        }
    }

    private final Context context;
    private final List<Item> items = new ArrayList<Item>();

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    public void setPhotos(List<GuidePhoto> photos) {
        items.clear();
        for (GuidePhoto photo : photos) {
            items.add(new Item(photo));
        }
        // Runs after the list is rebuilt, so the pager reads the new count.
        notifyDataSetChanged();
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    /** The loaded image of the page, or null while it loads. */
    public Bitmap getBitmapAtPosition(int position) {
        ImageView view = items.get(position).view;
        // The result is null when the page was never made, or while its drawable is still not a
        // BitmapDrawable, for example during loading.
        return view != null && view.getDrawable() instanceof BitmapDrawable
            ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Picasso loads in the background, so the image may appear after the page is added.
        PicassoWithFixedSSL.with(context).load(items.get(position).photo.getUrl()).into(view);
        items.get(position).view = view;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only its own ImageView, by identity.
        return view == object;
    }
}
