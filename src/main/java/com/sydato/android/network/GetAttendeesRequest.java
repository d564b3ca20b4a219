/*
 * Fetches the attendees of a guide changed since a timestamp and streams the response body into a
 * temporary file in the app cache. The File is returned to the ApiRequestImpl caller.
 */
package com.sydato.android.network;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAttendeesRequest extends ApiRequestImpl<File> {

    private final int guideId;
    private final String gbst;
    private final long since;
    private final Context context;

    public GetAttendeesRequest(int guideId, String gbst, long since, Context context) {
        this.guideId = guideId;
        this.gbst = gbst;
        this.since = since;
        this.context = context;
    }

    @Override
    protected File executeRequest(AccountApi api) {
        Response response = api.getAttendees(guideId, gbst, since);
        return saveToDiskCache(response);
    }

    /**
     * Copies the body straight to disk without holding it in memory. Any IOException is rethrown
     * as an unexpected RetrofitError, so callers see one failure type for both the HTTP call and
     * the disk write.
     */
    private File saveToDiskCache(final Response response) {
        try {
            InputStream attendeesInputStream = response.getBody().in();

            File cacheDirectory = context.getExternalCacheDir();
            // getExternalCacheDir returns null when external storage is unavailable, so the
            // internal cache directory is used instead.
            if (cacheDirectory == null) {
                cacheDirectory = context.getCacheDir();
            }

            File file = File.createTempFile("ATTENDEES", "", cacheDirectory);

            try (OutputStream fileOutputStream = new FileOutputStream(file)) {
                IOUtils.copyLarge(attendeesInputStream, fileOutputStream);
            }

            return file;
        } catch (IOException e) {
            throw RetrofitError.unexpectedError("", e);
        }
    }
}
