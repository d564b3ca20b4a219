/*
 * Folder view that lays its items out inside a scroll view and shows a back item. It finds the
 * item container and back view inside the scroll view and posts a minimum-height update after
 * construction and after each size change. From API 11 on, a subclass also keeps the back view at
 * the scroll position, saves the scroll position before entering a folder and animates to the
 * saved position of the folder entered.
 */
package com.sydato.android.folderview.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sydato.android.folderview.R;
import com.sydato.android.folderview.adapter.DefaultFolderAdapter;
import com.sydato.android.folderview.model.DefaultFolderItem;
import com.sydato.android.folderview.presenter.ScrollDefaultFolderPresenter;

public class ScrollDefaultFolderView<ID> extends FolderView<ID, DefaultFolderItem<ID>> {
    protected final ObservableScrollView scrollView;
    protected final View backView;
    /**
     * Posted rather than run at once so the scroll view has been measured by the time its height
     * is read.
     */
    private final Runnable setMinimumHeight = new Runnable() {
        @Override
        public void run() {
            final int height = scrollView.getMeasuredHeight();
            setMinimumHeight(height);
        }
    };

    public static <ID> ScrollDefaultFolderView<ID> create(LayoutInflater inflater,
                                                          ObservableScrollView scrollView,
                                                          int frameResId,
                                                          int assetResId,
                                                          int backResId,
                                                          ScrollDefaultFolderPresenter<ID, DefaultFolderItem<ID>> persistence){
        // Below API 11 the plain version is used, since the subclass depends on ObjectAnimator,
        // which arrived in API 11.
        if(Build.VERSION.SDK_INT < 11) {
            return new ScrollDefaultFolderView<ID>(inflater, scrollView, frameResId, assetResId, backResId, persistence);
        } else {
            return new ScrollDefaultFolderViewHoneycomb<ID>(inflater, scrollView, frameResId, assetResId, backResId, persistence);
        }
    }

    public void notifySizeChanged() {
        ((DefaultBackItemView) backView.getTag()).refreshPosition();
        postMinimumHeight();
    }

    protected ScrollDefaultFolderView(LayoutInflater inflater,
                                      ObservableScrollView scrollView,
                                      int frameResId,
                                      int assetResId,
                                      int backResId,
                                      ScrollDefaultFolderPresenter<ID, DefaultFolderItem<ID>> persistence) {
        // The scroll view must contain views with the ids container and back.
        super(inflater, (ViewGroup) scrollView.findViewById(R.id.container),
                persistence,
                DefaultFolderAdapter.<ID>fromAdapterLinearLayout(frameResId, assetResId, backResId));

        this.scrollView = scrollView;
        this.backView = scrollView.findViewById(R.id.back);
        // The back item is kept in the view's tag so that later code can reach it through the
        // view.
        this.backView.setTag(DefaultBackItemView.create(backView));
        setBackView(backView);
        postMinimumHeight();
    }

    protected void postMinimumHeight() {
        container.post(setMinimumHeight);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static class ScrollDefaultFolderViewHoneycomb<ID> extends ScrollDefaultFolderView<ID> {

        private final ScrollDefaultFolderPresenter<ID, DefaultFolderItem<ID>> presenter;

        private final ObservableScrollView.Callbacks scrollViewCallbacks = new ObservableScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int scrollY) {
                // Example: with the container top at 120, scrollY 40 gives an offset of 120 and
                // scrollY 300 gives an offset of 300.
                int placeHolderTop = container.getTop();
                // Never place the back view above the container's top.
                int distance = Math.max(placeHolderTop, scrollY);
                ((DefaultBackItemView) backView.getTag()).setOffset(distance);
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent() {
            }
        };

        private final ViewTreeObserver.OnGlobalLayoutListener scrollViewLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, refreshing the back item position and the minimum
                // height, then recomputing the offset for the current scroll.
                notifySizeChanged();
                scrollViewCallbacks.onScrollChanged(scrollView.getScrollY());
            }
        };

        @Override
        protected void beforeFolderEntered(ID folderId) {
            // Stored relative to the container's top; scrollY 500 with top 120 saves 380.
            int scrollPosition = scrollView.getScrollY() - container.getTop();
            presenter.setScrollPosition(scrollPosition);
        }

        @Override
        protected void onFolderEntered(ID folderId) {
            int position = presenter.getScrollPosition(folderId);
            // Adds the container's top back to the saved value, so 380 with top 120 animates to
            // 500 over 500 ms through the scroll view's scrollY property.
            ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", container.getTop() + position);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        private ScrollDefaultFolderViewHoneycomb(LayoutInflater inflater,
                                                 ObservableScrollView scrollView,
                                                 int frameResId,
                                                 int assetResId,
                                                 int backResId,
                                                 ScrollDefaultFolderPresenter<ID, DefaultFolderItem<ID>> persistence) {
            super(inflater, scrollView, frameResId, assetResId, backResId, persistence);
            this.presenter = persistence;

            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(scrollViewLayoutListener);
            scrollView.addCallbacks(scrollViewCallbacks);
        }
    }

}
