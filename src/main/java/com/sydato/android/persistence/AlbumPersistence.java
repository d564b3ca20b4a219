/*
 * Caches the photos of a guide's albums in the app database and reads them back per album.
 * setPhotos() replaces one album's rows with the photos in a server answer. getPhotos() returns
 * what was stored last, in id order.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.android.appguidedatabase.DaoMaster;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.appguidedatabase.GuidePhotoDao;
import com.sydato.android.util.Guide;

import java.util.List;

/**
 * The photos of a guide's albums as last fetched, kept in the app database.
 */
public class AlbumPersistence {

    private final GuidePhotoDao dao;

    public AlbumPersistence(Guide guide, Context context) {
        GuidebookDatabase database = new GuidebookDatabase(context);
        // The true flag creates the photo tables only if they do not exist, and this runs before
        // the dao is used.
        DaoMaster.createAllTables(database.getDatabase(), true);
        dao = database.newGuideSession().getGuidePhotoDao();
    }

    public List<GuidePhoto> getPhotos(long albumId) {
        return dao.queryBuilder().where(GuidePhotoDao.Properties.AlbumId.eq(albumId)).orderAsc(GuidePhotoDao.Properties.Id).list();
    }

    /** Keeps the album's photos as the server sent them: {"data": [{id, url, caption}]}. */
    public void setPhotos(long albumId, JsonObject answer) {
        // The album's old rows are deleted first, so photos missing from the answer do not linger;
        // rows of other albums stay.
        dao.queryBuilder().where(GuidePhotoDao.Properties.AlbumId.eq(albumId)).buildDelete().executeDeleteWithoutDetachingEntities();
        JsonArray photos = answer.getAsJsonArray("data");
        for (JsonElement element : photos) {
            JsonObject photo = element.getAsJsonObject();
            // A caption that is absent or JSON null is stored as null. Id and url must be present,
            // or reading them fails.
            dao.insertOrReplace(new GuidePhoto(photo.get("id").getAsLong(), albumId, photo.get("url").getAsString(),
                photo.has("caption") && !photo.get("caption").isJsonNull() ? photo.get("caption").getAsString() : null));
        }
    }
}
