package com.sydato.android.folderview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.sydato.android.folderview.R;

/**
 * A linear layout that is bound to a given adapter.
 */
public class AdapterLinearLayout extends IcsLinearLayout {
    /** Tag used to remember the type of a given View, type defined by an Adapter */
    private final static int VIEW_TYPE = "VIEW_TYPE".hashCode();

    /**
     * Attribute ids in the order of the two index constants below; obtainStyledAttributes returns
     * values by position in this array.
     */
    private static final int[] R_styleable_LinearListView = new int[]{android.R.attr.entries,
            R.attr.dividerThickness};

    private static final int LinearListView_entries = 0;
    private static final int LinearListView_dividerThickness = 1;
    /**
     * Any adapter change rebuilds every child, so views stay in step with adapter data.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };
    private ListAdapter mAdapter;
    private View mEmptyView;
    private boolean mAreAllItemsSelectable;
    private OnItemClickListener mOnItemClickListener;

    public AdapterLinearLayout(Context context) {
        this(context, null);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R_styleable_LinearListView);

        final int thickness = a.getDimensionPixelSize(LinearListView_dividerThickness, 0);

        if (thickness != 0) {
            setDividerThickness(thickness);
        }

        final CharSequence[] entries = a.getTextArray(LinearListView_entries);
        if (entries != null) {
            setAdapter(new ArrayAdapter<CharSequence>(context,
                    android.R.layout.simple_list_item_1, entries));
        }

        a.recycle();
    }

    @Override
    public void setOrientation(final int orientation) {
        // Divider thickness is stored per axis, so switching orientation swaps the two values to
        // keep the same thickness along the new axis.
        if (orientation != getOrientation()) {
            final int thickness = mDividerHeight;
            mDividerHeight = mDividerWidth;
            mDividerWidth = thickness;
        }
        super.setOrientation(orientation);
    }

    public void setDividerThickness(int thickness) {
        // Thickness applies to the axis items are stacked along: height for vertical, width for
        // horizontal.
        if (getOrientation() == VERTICAL) {
            mDividerHeight = thickness;
        } else {
            mDividerWidth = thickness;
        }
        requestLayout();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Set the adapter that feeds this layout. The child views are rebuilt from the given adapter,
     * which is observed for further data changes.
     */
    public void setAdapter(ListAdapter adapter) {
        // Detach from the old adapter first so its later changes no longer rebuild this layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }

        mAdapter = adapter;

        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
            // Cached once per adapter; if true, every child gets a click listener without asking
            // isEnabled per position.
            mAreAllItemsSelectable = mAdapter.areAllItemsEnabled();
        }

        setupChildren();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Returns false and plays no sound when no listener is set.
     */
    public boolean performItemClick(View view, final int position, final long id) {
        boolean handled = false;

        if (mOnItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mOnItemClickListener.onItemClick(this, view, position, id);
            handled = true;
        }

        return handled;
    }

    /**
     * Assigns an empty view to this view. While the adapter is missing or empty, the empty view
     * is shown in place of this layout; without an empty view this layout stays visible.
     *
     * @param emptyView to set to this layout.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;

        final ListAdapter adapter = getAdapter();
        final boolean empty = ((adapter == null) || adapter.isEmpty());
        updateEmptyStatus(empty);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    private void updateEmptyStatus(boolean empty) {
        if (empty) {
            if (mEmptyView != null) {
                // If we have an empty view, hide ourselves and show the empty view
                mEmptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                // If there is no empty view, make sure we are visible
                setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmptyView != null) {
                // If have an empty view, hide it
                mEmptyView.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
        }
    }

    private void setupChildren() {

        // Runs before the null check so a null adapter still updates visibility against the empty
        // view.
        updateEmptyStatus((mAdapter == null) || mAdapter.isEmpty());

        if (mAdapter == null) {
            return;
        }

        // Extra children are dropped from the front, so with 5 children and 3 items, children 0
        // and 1 go and old children 2 to 4 become positions 0 to 2.
        removeExtraViews();

        for (int i = 0; i < mAdapter.getCount(); i++) {
            View oldView = getChildAt(i);
            final int viewType = getViewType(oldView);
            // check if the existing view already fits the new adapter offered entry
            // if not, it is not offered for reuse
            View convertView = oldView;
            // A child whose stored type differs from the adapter's type for this position is not
            // passed in for reuse; untagged views report -1 and are never reused.
            if (viewType != mAdapter.getItemViewType(i)) {
                convertView = null;
            }
            View newView = mAdapter.getView(i, convertView, this);
            // A null view from the adapter leaves the existing child at this position in place.
            if (newView != null) {
                setViewType(newView, mAdapter.getItemViewType(i));
                if (mAreAllItemsSelectable || mAdapter.isEnabled(i)) {
                    // The listener keeps position i; it goes stale if items move without another
                    // rebuild.
                    newView.setOnClickListener(new InternalOnClickListener(i));
                } else {
                    newView.setOnClickListener(null);
                }

                // When the adapter returns the convert view itself, nothing is added or removed.
                if (oldView != newView) {
                    if (oldView != null) {
                        removeView(oldView);
                    }
                    // Added without an immediate layout pass; the single requestLayout after the
                    // loop covers all children.
                    addViewInLayout(newView, i, newView.getLayoutParams(),
                            true);
                }
            }
        }

        requestLayout();
    }

    private void removeExtraViews() {
        while (mAdapter.getCount() < getChildCount()) {
            removeViewAt(0);
        }
    }

    private void setViewType(final View view, final int type) {
        view.setTag(VIEW_TYPE, type);
    }

    private int getViewType(final View view) {
        // -1 marks a view with no recorded type, so it never matches an adapter view type.
        int result = -1;
        if (view != null) {
            Integer viewType = (Integer) view.getTag(VIEW_TYPE);
            if (viewType != null) {
                result = viewType;
            }
        }

        return result;
    }

    private class InternalOnClickListener implements OnClickListener {
        int mPosition;

        public InternalOnClickListener(int position) {
            mPosition = position;
        }

        public void onClick(View v) {
            // The adapter is read at click time, so the id comes from whatever adapter is set
            // then.
            if (mOnItemClickListener != null && mAdapter != null) {
                mOnItemClickListener.onItemClick(AdapterLinearLayout.this, v, mPosition,
                        mAdapter.getItemId(mPosition));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterLinearLayout parent, View view, int position,
                long id);
    }
}
