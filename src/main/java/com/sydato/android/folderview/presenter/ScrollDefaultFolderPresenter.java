/*
 * Adds to the folder presenter a way to save a scroll position and to read one back for an id.
 */
package com.sydato.android.folderview.presenter;

public interface ScrollDefaultFolderPresenter<ID, ITEM> extends FolderPresenter<ID, ITEM> {
    void setScrollPosition(int position);
    int getScrollPosition(ID id);
}
