/*
 * Base list adapter over the POIs of one PoiQuery. The constructor reads every row at once into
 * PoiItems and asks whether the query has thumbnails. getView binds name and label, then calls the
 * hooks setThumbnail and setCheckmarkVisibility, which do nothing here and which subclasses fill
 * using getThumbnailUri and isTodoAdded. Checked rows are kept as positions; each change redraws
 * and passes the new count to the listener. createView must return a view tagged with an ItemView.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.PoiItem;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PoiQuery;
import com.sydato.android.persistence.TodoItemWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The POIs of a query, whose rows the user checks to act on several at once; the listener hears
 * each change of the checked rows. Subclasses make the row views.
 */
public abstract class PoiAdapter extends CheckableAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Read once, at construction, from the guide database for this query.
     */
    protected final boolean thumbnailsExist;
    /**
     * The guide id doubles as the to-do list id in isTodoAdded.
     */
    private final String guideId;
    private final GuideBundle bundle;
    private final ActionModeListener actionModeListener;
    private final List<PoiItem> items = new ArrayList<PoiItem>();
    /**
     * Holds positions, not POI ids; the list never changes after construction, so the positions
     * stay valid. TreeSet keeps them ascending, which gives getCheckedItems its list order.
     */
    private final Set<Integer> checked = new TreeSet<Integer>();

    public PoiAdapter(Context context, String guideId, GuideDatabase guideDatabase, PoiQuery poiQuery, GuideBundle bundle,
                      ActionModeListener actionModeListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.guideId = guideId;
        this.bundle = bundle;
        this.actionModeListener = actionModeListener;
        this.thumbnailsExist = guideDatabase.queryGuidePoisThumbnailsExist(poiQuery);
        Cursor cursor = guideDatabase.queryGuidePois(poiQuery, null);
        while (cursor.moveToNext()) {
            items.add(new PoiItem(cursor));
        }
        // The cursor is read to the end and closed, so the adapter holds no open cursor.
        cursor.close();
    }

    protected abstract View createView(ViewGroup parent);

    protected void setThumbnail(PoiItem poiItem, ItemView itemView) {
    }

    protected void setCheckmarkVisibility(PoiItem poiItem, ItemView itemView) {
    }

    protected boolean isTodoAdded(long poiId) {
        // Runs one database query for each call, looking for a shown to-do item in the guide's
        // list about this POI.
        return TodoItemWrapper.getTodoItemWrapper(context, guideId, String.valueOf(poiId)) != null;
    }

    protected Uri getThumbnailUri(String photoUrl) {
        return bundle.getFileUri(photoUrl);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getPoiId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView relies on createView building the view through ItemView's constructor, which
        // sets the tag read next.
        View view = convertView == null ? createView(parent) : convertView;
        ItemView itemView = (ItemView) view.getTag();
        PoiItem item = items.get(position);
        itemView.name.setText(item.getName());
        itemView.label.setText(item.getLabel());
        // A null or empty label hides its view, so recycled rows do not keep an old label's space.
        itemView.label.setVisibility(item.getLabel() == null || item.getLabel().isEmpty() ? View.GONE : View.VISIBLE);
        setThumbnail(item, itemView);
        setCheckmarkVisibility(item, itemView);
        // The activated state marks a checked row, and it is set on every bind so recycled views
        // follow the set.
        view.setActivated(checked.contains(position));
        return view;
    }

    /** The checked POIs, in list order. */
    public List<PoiItem> getCheckedItems() {
        List<PoiItem> checkedItems = new ArrayList<PoiItem>();
        for (int position : checked) {
            checkedItems.add(items.get(position));
        }
        return checkedItems;
    }

    @Override
    public boolean isChecked(int position) {
        return checked.contains(position);
    }

    @Override
    public int numChecked() {
        return checked.size();
    }

    @Override
    public void check(int position) {
        checked.add(position);
        changed();
    }

    @Override
    public void uncheck(int position) {
        // The Integer is removed as a value; unchecking a position that is not checked still
        // redraws and notifies.
        checked.remove(position);
        changed();
    }

    @Override
    public void clearChecked() {
        checked.clear();
        changed();
    }

    private void changed() {
        notifyDataSetChanged();
        // The listener may be null, and then only the redraw happens.
        if (actionModeListener != null) {
            actionModeListener.onCheckedChanged(checked.size());
        }
    }

    /** The views of a row, kept as its tag. */
    public static class ItemView {
        public final ImageView thumbnail;
        public final View checkmark;
        public final TextView name;
        public final TextView label;

        public ItemView(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.image);
            checkmark = view.findViewById(R.id.done);
            name = (TextView) view.findViewById(R.id.title);
            label = (TextView) view.findViewById(R.id.subtitle);
            // The tag is set here, so a subclass's createView only needs to construct an ItemView
            // on its view.
            view.setTag(this);
        }
    }
}
