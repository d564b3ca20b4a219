/*
 * Shareable for a photo album: the share prompt, subject and link are read from the fragment once,
 * when the object is constructed.
 */
package com.sydato.android.model;

import com.sydato.android.app.fragment.AlbumFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;

public class AlbumShareable implements Sharer.Shareable {
    private final String title;
    private final String content;
    private final String message;

    public AlbumShareable(AlbumFragment fragment) {
        this.message = fragment.getString(R.string.SHARE_ON);
        this.title = fragment.getString(R.string.SHARE_MESSAGE_ALBUM_EMAIL_SUBJECT, fragment.getGuide().getName());
        // The link is built from the guide id and the album id, for example guide 12 and album 7
        // give ".../guide/12/album/7".
        this.content = "http://share-host.example/guide/" + fragment.getGuide().getGuideId() + "/album/" + fragment.album.id;
    }

    @Override
    public String getShareMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }
}
