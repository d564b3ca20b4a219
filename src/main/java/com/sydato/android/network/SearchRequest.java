/*
 * Browse request for a text search, with an optional category filter. getUrl appends the encoded
 * query and category id to the search base URL, and the descriptor can rebuild an equal request
 * later from the same arguments.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.appcore.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchRequest extends BrowseRequest {

    private final String query;
    private final int categoryId;

    @Override
    public BrowseRequest.Descriptor getDescriptor() {
        return new SearchDescriptor(query, categoryId, getContext());
    }

    /**
     * Example: query "food & drink" with categoryId 5 gives base + "?q=food+%26+drink&catid=5". A
     * negative categoryId leaves off the catid part.
     */
    @Override
    public String getUrl() {
        try {
            String result = getContext().getString(R.string.url_search);

            //Add query
            result += "?q=" + URLEncoder.encode(query, "UTF-8");

            //Add category id
            if (categoryId >= 0) {
                result += "&catid=" + categoryId;
            }

            return result;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The key is built from the query alone, for example "search:food", so it is the same for any
     * categoryId.
     */
    @Override
    public String makeKey() {
        return "search:" + query;
    }

    public SearchRequest(String query, int categoryId, Context context) {
        super(context);
        this.query = query;
        this.categoryId = categoryId;
    }

    /**
     * Holds the constructor arguments so makeRequest can build a fresh SearchRequest with the same
     * query, category and context.
     */
    private static class SearchDescriptor implements BrowseRequest.Descriptor {

        private final String query;
        private final Context context;
        private int categoryId;

        private SearchDescriptor(String query, int categoryId, Context context) {
            this.query = query;
            this.context = context;
            this.categoryId = categoryId;
        }

        @Override
        public BrowseRequest makeRequest() {
            return new SearchRequest(query, categoryId, context);
        }
    }
}
