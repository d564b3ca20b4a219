/*
 * Builds a browse request for one category, or for all categories when the id is -1, with an
 * optional filter that the constructor URL-encodes once and then uses as-is in both the URL and
 * the cache key. The request travels through a Bundle as a serializable descriptor. The descriptor
 * holds the decoded filter, so rebuilding the request encodes it exactly once again.
 */
package com.sydato.android.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydato.android.appcore.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Browse request for a specific category.
 * If category ID is -1, this will return all categories
 */
public class CategoryRequest extends BrowseRequest {
    private static final String PARAM_CATEGORY_DESCRIPTOR = "CATEGORY_DESCRIPTOR";

    public static CategoryRequest fromBundle(Bundle data) {
        // addToBundle stores a descriptor, not the request itself
        Descriptor descriptor = (Descriptor) data.getSerializable(PARAM_CATEGORY_DESCRIPTOR);
        // Returns null when the bundle holds no descriptor under this key; the cast assumes the
        // stored descriptor builds a CategoryRequest.
        return descriptor == null ? null : (CategoryRequest) descriptor.makeRequest();
    }

    private final int category;
    /**
     * Stored already URL-encoded, e.g. "a b" is kept as "a+b"; an empty filter encodes to "" and
     * is then left out of both the URL and the key.
     */
    private final String filter;

    public void addToBundle(Bundle data) {
        data.putSerializable(PARAM_CATEGORY_DESCRIPTOR, getDescriptor());
    }

    @Override
    public Descriptor getDescriptor() {
        // The descriptor gets the filter decoded, since the constructor encodes it again.
        try {
            return new CategoryDescriptor(category, URLDecoder.decode(filter, "utf-8"), getContext());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public String getUrl() {
        String url = getContext().getString(R.string.url_categories);
        // For category 12 and filter "a+b" the result is the base URL + "12/?filter=a+b"; for -1
        // it is the base URL with no id segment.
        url += this.category == -1 ? "" : this.category + "/";
        url += TextUtils.isEmpty(filter) ? "" : "?filter=" + filter;

        return url;
    }

    public String makeKey() {
        String key = "category:" + category;
        // Gives e.g. "category:12:a+b", so requests for the same category with different filters
        // get distinct keys.
        key += TextUtils.isEmpty(filter) ? "" : ":" + filter;

        return key;
    }

    public CategoryRequest(int category, String filter, Context context) {
        super(context);
        this.category = category;
        try {
            // UTF-8 is always available on the JVM, so the checked exception is only rethrown
            // unchecked.
            this.filter = URLEncoder.encode(filter, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }

    private static class CategoryDescriptor implements Descriptor {
        private final int category;
        private final String filter;
        private final Context context;

        private CategoryDescriptor(int category, String filter, Context context) {
            this.category = category;
            this.filter = filter;
            this.context = context;
        }

        @Override
        public BrowseRequest makeRequest() {
            // Passing the decoded filter back through the constructor reproduces the original
            // encoded value.
            return new CategoryRequest(category, filter, context);
        }
    }
}
