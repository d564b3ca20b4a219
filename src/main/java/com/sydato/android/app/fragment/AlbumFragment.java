/*
 * Shows one album's photos in a three-column grid, always filled from the copy AlbumPersistence
 * keeps for that album. onCreateView shows the stored copy at once, then refresh asks the photo
 * API for the album. A successful answer is written to persistence and the grid is reloaded from
 * there, while a failed one leaves the grid as it was. A tap swaps this fragment for a
 * GalleryFragment at that photo's index. The upload menu item and activity results go to
 * PhotoUploader, whose state is saved and restored with the instance.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.JsonObject;
import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.controller.PhotoUploader;
import com.sydato.android.controller.Sharer;
import com.sydato.android.model.Album;
import com.sydato.android.model.AlbumShareable;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.AlbumPersistence;

import java.util.List;

import retrofit.RetrofitError;

/**
 * A photo album of a guide (its id in "id"): its photos from the server; a photo opens the
 * viewer, and the user may add a photo with a caption.
 */
public class AlbumFragment extends ModuleFragment {

    /**
     * Null until onCreateView runs; the album id comes from the "id" argument.
     */
    public Album album;
    private AlbumPersistence persistence;
    private PhotoUploader uploader;
    private ArrayAdapter<GuidePhoto> photos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        album = new Album(getArguments().getInt("id"));
        persistence = new AlbumPersistence(getGuide(), getActivity());
        uploader = new PhotoUploader(getGuide(), album);
        // Reads back what saveState wrote in onSaveInstanceState.
        uploader.restoreState(savedInstanceState);
        photos = new ArrayAdapter<GuidePhoto>(inflater.getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only when it is an ImageView. Picasso shows the
                // placeholder until the photo's URL has loaded into it.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                view.setAdjustViewBounds(true);
                PicassoWithFixedSSL.with(getContext()).load(getItem(position).getUrl())
                    .placeholder(R.drawable.photo_placeholder).into(view);
                return view;
            }
        };
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(3);
        grid.setAdapter(photos);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPhoto(position);
            }
        });
        // The stored photos show at once so the grid is not empty while refresh waits on the
        // server.
        showPhotos();
        refresh();
        return grid;
    }

    /** Asks the server for the album's photos and shows them. */
    public void refresh() {
        final String productIdentifier = getGuide().getProductIdentifier();
        new Task<JsonObject>() {
            @Override
            protected JsonObject execute() {
                try {
                    return ApiUtil.newPhotoApi(getActivity()).getPhotos(productIdentifier, album.id);
                } catch (RetrofitError e) {
                    // A failed request yields null, so onPostExecute skips the update and the
                    // stored photos stay on screen.
                    return null;
                }
            }

            @Override
            protected void onPostExecute() {
                if (hasResult()) {
                    // The server's JSON is stored first, and showPhotos then reads it back as
                    // GuidePhoto rows.
                    persistence.setPhotos(album.id, getResult());
                    showPhotos();
                }
            }
        }.queue();
    }

    private void showPhotos() {
        List<GuidePhoto> stored = persistence.getPhotos(album.id);
        photos.clear();
        // Clearing first makes the stored list replace the shown one rather than extend it.
        photos.addAll(stored);
    }

    private void openPhoto(int index) {
        GalleryFragment gallery = new GalleryFragment();
        // Copies this fragment's arguments and adds the tapped position and album id: tapping the
        // third photo gives index 2.
        Bundle args = new Bundle(getArguments());
        args.putInt("index", index);
        args.putLong("albumId", album.id);
        gallery.setArguments(args);
        // Replaces this fragment in its own container and adds the change to the back stack, so
        // Back returns to the album.
        getFragmentManager().beginTransaction().replace(getId(), gallery).addToBackStack(null).commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group 0, order 10, shown in the action bar when there is room.
        menu.add(0, R.id.add, 10, R.string.UPLOAD_PHOTO).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // Returns whatever the uploader reports as handled.
            return uploader.uploadPhoto(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // null while the album waits in the back stack with no view made yet
        if (uploader != null) {
            uploader.saveState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the uploader does not claim go to the default handling.
        if (!uploader.handleActivityResult(requestCode, resultCode, data, this)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected Sharer.Shareable getShareable() {
        return new AlbumShareable(this);
    }
}
