/*
 * Wraps the inflated photo layout: a ViewPager backed by a GalleryAdapter, plus a loading view. It
 * answers position, current-photo and bitmap queries from the pager's current item. Instances come
 * only from inflate, which inflates without attaching to the container so that the fragment can
 * return the root from onCreateView. setPhotos and showLoading switch the pager and loading view
 * to opposite visibilities.
 */
package com.sydato.android.app.fragment;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.ui.adapter.GalleryAdapter;

import java.util.List;

public class GalleryFragmentView {
    
    private final GalleryAdapter adapter;
    private final View view;
    private final ViewPager viewPager;
    private final View loadingView;
    
    public static GalleryFragmentView inflate(LayoutInflater inflater, ViewGroup container) {
        // Passing false for attach matters because the fragment framework attaches the returned
        // root itself.
        View view = inflater.inflate(R.layout.fragment_photo_view, container, false);
        return new GalleryFragmentView(view);
    }
    
    public View getView() {
        return view;
    }
    
    public int getPositionPager() {
        return viewPager.getCurrentItem();
    }
    
    public Bitmap getBitmapPosition(int position) {
       return adapter.getBitmapAtPosition(position);
    }
    
    public void setCurrentPage(int position) {
        this.viewPager.setCurrentItem(position);
    }
    
    public void setPhotos(List<GuidePhoto> photos) {
        this.viewPager.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.adapter.setPhotos(photos);
    }
    
    public void showLoading() {
        this.viewPager.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Uses the pager's current item as the adapter position, so it relies on setPhotos having
     * given the adapter an entry there.
     */
    public GuidePhoto getCurrentPhoto() {
        int position = viewPager.getCurrentItem();
        return adapter.getItem(position).getPhoto();
    }
    
    private GalleryFragmentView(final View view) {
        this.view = view;
        this.adapter = new GalleryAdapter(view.getContext());
        this.viewPager = initViewPager(adapter, view);
        // The margin between pages comes from a dimension resource, converted to whole pixels.
        this.viewPager.setPageMargin(view.getContext().getResources().getDimensionPixelOffset(R.dimen.view_pager_fragment_margin));
        this.loadingView = view.findViewById(R.id.loading);
    }

    private ViewPager initViewPager(GalleryAdapter adapter, View view) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        return viewPager;
    }
}
