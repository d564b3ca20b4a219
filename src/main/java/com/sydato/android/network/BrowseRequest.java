package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.CategoryItem;
import com.sydato.android.model.Store;
import com.sydato.android.persistence.StoreCache;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the guide directory: the categories and guides that the server lists at getUrl().
 * Answers are kept in the StoreCache under makeKey().
 */
public abstract class BrowseRequest {

    /** What it takes to make the request again, to keep in a Bundle. */
    public interface Descriptor extends Serializable {
        BrowseRequest makeRequest();
    }

    /** A page: its categories and its guides. */
    public static class Result {
        public final List<CategoryItem> categories = new ArrayList<CategoryItem>();
        public final Store guides;

        /**
         * Missing categories or guides give an empty list and an empty store rather than an error.
         */
        Result(JSONObject json) throws JSONException {
            JSONArray categories = json.optJSONArray("categories");
            for (int i = 0; categories != null && i < categories.length(); i++) {
                this.categories.add(new CategoryItem(categories.getJSONObject(i)));
            }
            JSONArray guides = json.optJSONArray("guides");
            this.guides = new Store(guides == null ? new JSONArray() : guides);
        }
    }

    private final Context context;

    protected BrowseRequest(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    public abstract String getUrl();

    public abstract String makeKey();

    public abstract Descriptor getDescriptor();

    /** Fetches the page, or takes it from the cache; runs off the main thread. */
    public Result fetch() throws IOException, JSONException {
        // The cache is checked first, so a cached page never reaches the network.
        String body = StoreCache.get(makeKey());
        if (body == null) {
            HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            // These are the same headers ApiUtils.setHeaders would set.
            for (java.util.Map.Entry<String, String> header : ApiUtils.getHeaders(context).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // An HTTP error status throws IOException here, before anything is cached.
            InputStream in = connection.getInputStream();
            try {
                body = IOUtils.toString(in, "UTF-8");
            } finally {
                in.close();
            }
            // The raw text is cached, not the parsed Result, and under the same key the lookup
            // used.
            StoreCache.put(makeKey(), body);
        }
        // A body that is not a JSON object throws JSONException.
        return new Result(new JSONObject(body));
    }
}
