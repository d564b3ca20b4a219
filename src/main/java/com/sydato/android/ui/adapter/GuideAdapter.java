/*
 * Shows the guides of GuideSet, one cell each. GuideSet.get() is read on every call, so count and
 * items follow its current content, though the list is redrawn only after notifyDataSetChanged.
 * getView reuses a cell through the Row stored as its tag. The delete control posts a
 * GuideDeleteRequested for the guide that the Row showed last.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.messaging.event.GuideDeleteRequested;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideDownloading;
import com.sydato.android.util.GuideSet;

/**
 * The guides of GuideSet, one cell each: icon, name, download progress while downloading, and a
 * delete control.
 */
public class GuideAdapter extends BaseAdapter {

    /** The views of one cell and the guide it shows. */
    public static class Row {
        /**
         * This field is not final because it is set again on every bind, so a recycled cell's
         * delete control acts on the guide it now shows.
         */
        public Guide guide;
        public final ImageView icon;
        public final TextView name;
        public final ProgressBar progress;

        Row(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.text);
            progress = (ProgressBar) view.findViewById(R.id.progress);
        }
    }

    private final LayoutInflater inflater;

    public GuideAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return GuideSet.get().size();
    }

    @Override
    public Guide getItem(int position) {
        return GuideSet.get().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The guide id serves as the row id.
        return getItem(position).getGuideId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_guide, parent, false);
            final Row newRow = new Row(view);
            view.setTag(newRow);
            // The listener is attached once, when the cell is inflated, and reads newRow.guide at
            // click time, not at attach time.
            view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GuideDeleteRequested(newRow.guide).post();
                }
            });
        }
        Row row = (Row) view.getTag();
        row.guide = getItem(position);
        row.name.setText(row.guide.getName());
        // A guide that is still downloading shows a bar with max set to its size and progress set
        // to the amount downloaded; for example 50 of 200 fills a quarter. It shows the default
        // icon.
        if (row.guide instanceof GuideDownloading) {
            GuideDownloading downloading = (GuideDownloading) row.guide;
            row.progress.setVisibility(View.VISIBLE);
            row.progress.setMax(downloading.getSize());
            row.progress.setProgress(downloading.getDownloaded());
            row.icon.setImageResource(R.drawable.icon);
        } else {
            // Hides a bar left over from the cell's earlier use.
            row.progress.setVisibility(View.GONE);
            // With no icon path the default icon is shown; otherwise the path is resolved to a
            // file URI inside the guide's bundle.
            String icon = row.guide.getSummary().iconPath;
            if (icon == null) {
                row.icon.setImageResource(R.drawable.icon);
            } else {
                row.icon.setImageURI(row.guide.getBundle().getFileUri(icon));
            }
        }
        return view;
    }
}
