/*
 * Browses a folder tree using two frames from a ViewSlider: the active frame shows the current
 * folder, and the other is filled ready for a slide. Item clicks go through the adapter's click
 * delegate to handleItemClick. For a folder it slides forward and makes that folder current in the
 * presenter; for anything else it reports the click to the listener. Back clicks and back() slide
 * back to the presenter's back item. Each slide start posts a Populate task that refills the
 * frames, while refresh and update fill them directly. A positive minimumHeight keeps short frames
 * at that height.
 */
package com.sydato.android.folderview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.folderview.adapter.FolderAdapter;
import com.sydato.android.folderview.adapter.ViewSliderAdapter;
import com.sydato.android.folderview.presenter.FolderPresenter;

import java.util.List;

/**
 * An adapter view that can be used to browse interleaved folders and items
 */
public class FolderView<ID, ITEM> {
    private final LayoutInflater inflater;

    private final ViewSlider viewSlider;
    private final BackView<ITEM> backView;
    private final FolderPresenter<ID, ITEM> persistence;
    private final FolderAdapter<ITEM> adapter;
    protected final ViewGroup container;

    private Listener<ID> listener;

    /**
     * False until the first refresh, which therefore does a full populate; later refresh calls
     * only rebind the active frame through adapter.refresh.
     */
    private boolean initialized = false;

    private final ViewSliderAdapter listSliderAdapter = new ViewSliderAdapter() {
        @Override
        public View createFrame(LayoutInflater inflater, ViewGroup container) {
            return adapter.createFrame(inflater, container, itemClickListener);
        }

        @Override
        public void onSlideBegin(View inflated, View active) {
            Populate task = new Populate(inflated, active);
            // The refill is posted so the slide can begin first. Populate passes the frame being
            // inflated into update as the active one.
            container.post(task);
        }

        @Override
        public void onSlideEnd(View inflated, View active) {
            // Runs only when a positive minimum height was set; the default of -1 leaves frame
            // heights alone.
            if (minimumHeight > 0) {
                setHeight(inflated, ViewGroup.LayoutParams.WRAP_CONTENT);
                setHeight(active, minimumHeight);
            }
        }
    };

    private static void setHeight(View view, int newHeight) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = newHeight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Any value of 0 or less turns off minimum-height handling.
     */
    private int minimumHeight = -1;

    private final ItemClickDelegate<ITEM> itemClickListener = new ItemClickDelegate<ITEM>() {
        @Override
        public void onItemClick(ITEM item) {
            handleItemClick(item);
        }
    };

    private final BackView.Listener<ITEM> backListener = new BackView.Listener<ITEM>() {
        @Override
        public void onClick(ITEM back) {
            handleBackClick(back);
        }
    };

    public FolderView(LayoutInflater inflater, ViewGroup container,
            FolderPresenter<ID, ITEM> persistence,
            FolderAdapter<ITEM> adapter) {
        this.container = container;
        this.inflater = inflater;
        this.viewSlider = ViewSlider.create(inflater, container);
        this.backView = new BackView<>();
        this.persistence = persistence;
        this.adapter = adapter;

        backView.setListener(backListener);
        viewSlider.setAdapter(listSliderAdapter);
        backView.setAdapter(adapter);
    }

    /**
     * Refreshes the folder view.
     */
    public void refresh() {
        final View active = viewSlider.getActiveFrame();
        final View inflated = viewSlider.getInactiveFrame();
        update(active, inflated, initialized);

        initialized = true;
    }

    /**
     * Always repopulates both frames, whatever the value of initialized, and leaves initialized
     * unchanged.
     */
    public void update() {
        final View active = viewSlider.getActiveFrame();
        final View inflated = viewSlider.getInactiveFrame();
        update(active, inflated, false);
    }

    public boolean back() {
        ITEM item = persistence.getBackItem();
        boolean handled;
        if (item == null) {
            // When there is no back item, the event is reported as unhandled and left to the
            // caller.
            handled = false;
        } else {
            handleBackClick(item);
            handled = true;
        }

        return handled;
    }

    public void setBackView(View back) {
        backView.setView(back);
    }

    public void setListener(Listener<ID> listener) {
        this.listener = listener;
    }

    public void setMinimumHeight(int minimumHeight) {
        this.minimumHeight = minimumHeight;
    }

    protected void beforeFolderEntered(ID id) { }

    protected void onFolderEntered(ID id) { }

    private void handleItemClick(ITEM item) {
        ID id = persistence.getId(item);
        boolean handled = false;
        if (persistence.isFolder(id)) {
            // The folder becomes current only if the slider actually moved forward. If forward()
            // returns false, the click falls through to onItemClicked as an ordinary item.
            handled = viewSlider.forward();
            if (handled) {
                beforeFolderEntered(id);
                persistence.setCurrentFolder(id);

                if (listener != null) {
                    listener.onFolderEntered(id);
                }

                onFolderEntered(id);
            }
        }

        if (!handled && listener != null) {
            listener.onItemClicked(id);
        }
    }

    private void handleBackClick(ITEM item) {
        // The back item's id becomes the new current folder. Unlike forward navigation, no
        // listener is told.
        if (item != null && viewSlider.back()) {
            ID id = persistence.getId(item);
            beforeFolderEntered(id);
            persistence.setCurrentFolder(id);
            onFolderEntered(id);
        }
    }

    private void update(View active, View inflated, boolean usePreinflated) {
        ITEM back = persistence.getBackItem();
        List<ITEM> items = persistence.getCurrentFolderItems();

        backView.setItem(back);
        if (usePreinflated) {
            // This path only rebinds the active frame; the inactive frame and the heights are not
            // touched.
            adapter.refresh(active, back, items);
        } else {
            adapter.populate(inflater, active, inflated, back, items);
            // Measuring with unspecified specs gives the frame's natural content height. Example:
            // with minimumHeight 400, a measured 250 pins the frame to 400, while a measured 600
            // leaves it at WRAP_CONTENT.
            active.measure(0, 0);
            if (minimumHeight > 0) {
                int newHeight;
                if (active.getMeasuredHeight() > minimumHeight) {
                    newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    newHeight = minimumHeight;
                }

                setHeight(active, newHeight);
            }
        }
    }

    /* Repopulates the frames in a later pass of the UI loop */
    private class Populate implements Runnable {
        private final View inflated;
        private final View active;

        @Override
        public void run() {
            update(inflated, active, false);
        }

        private Populate(View inflated, View active) {
            this.inflated = inflated;
            this.active = active;
        }
    }

    public interface Listener<ID> {
        void onItemClicked(ID id);
        void onFolderEntered(ID id);
    }

    /**
     * An interface that determines what the item views do for clicks.
     */
    public interface ItemClickDelegate<ITEM> {
        void onItemClick(ITEM selection);
    }
}
