/*
 * Groups links under a category title, parsed from a JSON array whose entries each hold
 * categoryTitle and links. Within a category, links are sorted by rank only when at least one has
 * a rank, and then each link is given its position in the final list.
 */
package com.sydato.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.persistence.GuideBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkCategory {

    private String title;

    private List<Link> links = new ArrayList<>();

    /**
     * Keeps the JSON order of the categories; any JSONException stops the whole list.
     */
    public static List<LinkCategory> parseList(final JSONArray jsonCategories, final GuideBundle bundle, final Context context) throws JSONException {
        final List<LinkCategory> categories = new ArrayList<>();
        for (int i = 0; i < jsonCategories.length(); i++) {
            categories.add(parse(jsonCategories.getJSONObject(i), bundle, context));
        }
        return categories;
    }

    /**
     * A missing categoryTitle or links key throws JSONException.
     */
    public static LinkCategory parse(final JSONObject jsonCategory, final GuideBundle bundle, final Context context) throws JSONException {
        final LinkCategory category = new LinkCategory();
        category.setTitle(jsonCategory.getString("categoryTitle"));
        final List<Link> links = parse(jsonCategory.getJSONArray("links"), bundle, context);
        category.setLinks(links);
        return category;
    }

    /**
     * Positions are assigned after any sort, so the TOP and BOTTOM flags follow the sorted order.
     */
    private static List<Link> parse(final JSONArray jsonLinks, final GuideBundle bundle, final Context context) throws JSONException {
        final List<Link> links = new ArrayList<>();
        boolean sort = false;
        for (int i = 0; i < jsonLinks.length(); i++) {
            final Link link = Link.parse(jsonLinks.getJSONObject(i), bundle, context);
            links.add(link);
            // Becomes true once any link has a rank; with none ranked, the links keep their JSON
            // order.
            sort |= link.hasRank();
        }
        if (sort) Collections.sort(links);
        for (int i = 0; i < links.size(); i++) {
            links.get(i).setPosition(i, links.size());
        }
        return links;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    /**
     * False for both a null title and an empty one.
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
