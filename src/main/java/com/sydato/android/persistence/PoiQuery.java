package com.sydato.android.persistence;

/**
 * The points of interest of one category of a guide, all or those whose name matches a pattern.
 * A POI's categories are its category ids joined by "|".
 */
public class PoiQuery {

    private static final String COLUMNS = "SELECT id AS _id, id, name AS name, label AS label, thumbnail AS thumbnail, image AS image FROM guidebook_poi";
    /**
     * Both sides are wrapped in "|" so whole ids are matched. For example, "3|12" becomes
     * "|3|12|", which matches '%|12|%' but not '%|1|%'. Each %% formats to one %.
     */
    private static final String IN_CATEGORY = "('|' || categories || '|') LIKE ('%%|' || %s || '|%%')";

    private final long category;

    public PoiQuery(long category) {
        this.category = category;
    }

    public String getCategory() {
        return String.valueOf(category);
    }

    public String getFullQuery() {
        // category is a long, so only digits are formatted into the SQL.
        return COLUMNS + " WHERE " + String.format(IN_CATEGORY, category) + " ORDER BY name";
    }

    /** Takes the name pattern (GLOB) and the category as arguments. */
    public String getSearchQuery() {
        // Arguments are bound in order: the name pattern first, then the category.
        return COLUMNS + " WHERE name GLOB ? AND " + String.format(IN_CATEGORY, "?") + " ORDER BY name";
    }

    public String getThumbnailsExistQuery() {
        // Any returned row means at least one POI in the category has a non-empty thumbnail.
        return "SELECT id FROM guidebook_poi WHERE thumbnail IS NOT NULL AND thumbnail != '' AND "
            + String.format(IN_CATEGORY, category) + " LIMIT 1";
    }
}
