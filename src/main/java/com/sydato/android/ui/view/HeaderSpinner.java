/*
 * Wraps an IcsSpinner with an ArrayAdapter of items and forwards each selection to one listener.
 * Items that implement Item show their getName in both the closed spinner and its drop-down; other
 * items keep the adapter's toString text. Items are added and cleared through the wrapper, and
 * setSelectedItem selects by item instead of by position.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;

/**
 * A spinner in a screen's header whose items tell a listener when the user picks them.
 */
public class HeaderSpinner<T> {

    public interface Listener<T> {
        void onItemClicked(T item);
    }

    /** An item that the spinner shows by its name. */
    public interface Item {
        String getName();
    }

    public interface ItemConverter<F, T extends Item> {
        T convert(F object);
    }

    private final IcsSpinner spinner;
    private final ArrayAdapter<T> adapter;
    private Listener<T> listener;

    public HeaderSpinner(IcsSpinner spinner) {
        this.spinner = spinner;
        this.adapter = new ArrayAdapter<T>(spinner.getContext(), android.R.layout.simple_spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return named(super.getView(position, convertView, parent), getItem(position));
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return named(super.getDropDownView(position, convertView, parent), getItem(position));
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
                // Selections made before a listener is set are dropped, not queued.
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

    public void clear() {
        adapter.clear();
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    private static View named(View view, Object item) {
        // The cast holds for the platform simple spinner layouts used here, whose root is a
        // TextView.
        if (item instanceof Item) {
            ((TextView) view).setText(((Item) item).getName());
        }
        return view;
    }

    /** Selects the item equal to the given one, which tells the listener. */
    public void setSelectedItem(T item) {
        // getPosition finds the item by equals, so a new object equal to one in the list still
        // selects it.
        int position = adapter.getPosition(item);
        // Re-selecting the current position fires no selection callback, so the listener is told
        // directly and every call of this method is reported.
        if (position == spinner.getSelectedItemPosition() && listener != null) {
            listener.onItemClicked(adapter.getItem(position));
        } else if (position >= 0) {
            // The listener hears of this change later through onItemSelected; an item not in the
            // adapter gives -1 and changes nothing.
            spinner.setSelection(position);
        }
    }
}
