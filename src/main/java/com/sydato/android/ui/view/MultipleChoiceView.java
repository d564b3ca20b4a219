package com.sydato.android.ui.view;

/**
 * A choice among several items, each with a title and maybe a subtitle.
 */
public class MultipleChoiceView {

    public interface Item {
        String getTitle();

        String getSubtitle();

        /**
         * Tells whether the item has a subtitle to show under its title.
         */
        boolean hasSubtitle();
    }
}
