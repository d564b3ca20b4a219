/*
 * A ViewPager adapter whose pages are layout resource ids, inflated when the pager asks for them.
 * instantiateItem inflates the id at the given position, adds the view to the pager and returns
 * the view itself as the page key. isViewFromObject compares that key by identity, and destroyItem
 * removes the same view.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages that are each a layout, in the order they are added.
 */
public class SimpleViewPagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final List<Integer> layouts = new ArrayList<Integer>();

    public SimpleViewPagerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void add(int layout) {
        layouts.add(layout);
        // Tells an attached pager that the count has grown, so pages added later appear.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return layouts.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added by hand on the next line.
        View view = inflater.inflate(layouts.get(position), container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
