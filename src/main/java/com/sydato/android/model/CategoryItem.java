/*
 * Browse item for a category, built either from JSON or from a map. It parses a comma-separated
 * filter string into a list, and the list decides how many requests a screen makes and which
 * filter each one sends. Items travel between screens as a Serializable intent extra under one
 * fixed key.
 */
package com.sydato.android.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydato.android.network.BrowseRequest;
import com.sydato.android.network.CategoryRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItem extends BrowseItem implements Serializable{

    public static final String PARAM_CATEGORY_ITEM = "CATEGORY_ITEM";

    /**
     * This returns null when the extra is absent, and the cast fails if some other Serializable is
     * stored under this key.
     */
    public static CategoryItem fromIntent(Intent intent) {
        return (CategoryItem) intent.getSerializableExtra(PARAM_CATEGORY_ITEM);
    }

    public final String slug;
    public final ArrayList<String> filters;
    public final String description;

    /**
     * With no filters the count is 1, so callers still make one request and send an empty filter.
     */
    public int getFilterCount() {
        return hasFilters() ? filters.size() : 1;
    }

    public BrowseRequest getRequest(int index, Context context) {
        return new CategoryRequest(this.id, getFilter(index), context);
    }

    @Override
    public void setExtras(Intent intent) {
        intent.putExtra(PARAM_CATEGORY_ITEM, this);
    }

    /**
     * optString gives an empty string for absent keys, so a missing "filters" value leads to an
     * empty list, not null.
     */
    public CategoryItem(JSONObject json) throws JSONException {
        super("category", json);
        this.slug = json.optString("slug");
        this.filters = parseFilters(json.optString("filters"));
        this.description = json.optString("description");
    }

    /**
     * Map values are cast straight to String, so a non-string value throws ClassCastException
     * here.
     */
    public CategoryItem(Map<String, Object> data) {
        super("category", data);
        this.slug = (String) data.get("slug");
        this.filters = parseFilters((String) data.get("filters"));
        this.description = (String) data.get("description");
    }

    /**
     * Without filters, index 0 or 1 gives "" and any larger index throws. With filters, the index
     * goes straight to the list, where an out-of-range value throws IndexOutOfBoundsException.
     */
    private String getFilter(int index) {
        if(index > 1 && !hasFilters()){
            throw new RuntimeException("Invalid filter index: " + index);
        }

        return !hasFilters() ? "" : filters.get(index);
    }

    private boolean hasFilters() {
        return filters != null && !filters.isEmpty();
    }

    /**
     * Empty pieces are skipped, so "a,,b" gives [a, b], and a null or empty input gives an empty
     * list.
     */
    private ArrayList<String> parseFilters(String filtersString) {
        ArrayList<String> filters = new ArrayList<>();
        if (filtersString != null) {
            String[] splits = filtersString.split(",");
            for (String s : splits) {
                if (!TextUtils.isEmpty(s)) {
                    filters.add(s);
                }
            }
        }
        return filters;
    }
}
