/*
 * Defines the steps a folder view uses to build a frame, fill it with a back item and rows, update
 * rows and bind a back view.
 */
package com.sydato.android.folderview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.folderview.view.FolderView;

import java.util.List;

public interface FolderAdapter<ITEM> {

    View createFrame(LayoutInflater inflater, ViewGroup parent, FolderView.ItemClickDelegate<ITEM> itemClickListener);

    /**
     * The active frame receives the content; the inactive one is passed alongside so the
     * implementation can adjust both.
     */
    void populate(LayoutInflater inflater, View activeFrame, View inactiveFrame, ITEM back, List<ITEM> items);

    void refresh(View frame, ITEM back, List<ITEM> items);

    void bindBack(View view, ITEM back);
}
