/*
 * Supplies folder contents to a folder view: item ids, which ids are folders, the current folder,
 * its back item and its items.
 */
package com.sydato.android.folderview.presenter;

import java.util.List;

public interface FolderPresenter<ID, ITEM> {
    ID getId(ITEM item);
    boolean isFolder(ID id);
    void setCurrentFolder(ID id);
    ITEM getBackItem();
    List<ITEM> getCurrentFolderItems();
}
