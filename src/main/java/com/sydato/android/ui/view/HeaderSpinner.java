package com.sydato.android.ui.view;

import android.view.View;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;

/**
 * A spinner in a screen's header whose items tell a listener when the user picks them.
 */
public class HeaderSpinner<T> {

    public interface Listener<T> {
        void onItemClicked(T item);
    }

    private final IcsSpinner spinner;
    private final ArrayAdapter<T> adapter;
    private Listener<T> listener;

    public HeaderSpinner(IcsSpinner spinner) {
        this.spinner = spinner;
        this.adapter = new ArrayAdapter<T>(spinner.getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClicked(adapter.getItem(position));
                }
            }

            @Override
            public void onNothingSelected(IcsAdapterView<?> parent) {
            }
        });
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public void addItem(T item) {
        adapter.add(item);
    }

    /** Selects the item equal to the given one, which tells the listener. */
    public void setSelectedItem(T item) {
        int position = adapter.getPosition(item);
        if (position == spinner.getSelectedItemPosition() && listener != null) {
            listener.onItemClicked(adapter.getItem(position));
        } else if (position >= 0) {
            spinner.setSelection(position);
        }
    }
}
