package com.sydato.android.ui.view;

/**
 * A map whose targets can be selected.
 */
public interface MapView {

    /** Hears the selection of targets of type T. */
    interface Listener<T> {
        void onSelected(T value);

        void onSelectionChanged(T value);

        void onUnselected();
    }

    /** The map image is too large to be held at this sample size. */
    class BitmapTooLargeException extends Exception {
        public BitmapTooLargeException(String message) {
            super(message);
        }
    }
}
