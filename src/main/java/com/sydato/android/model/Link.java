/*
 * Builds one link entry from JSON: parse takes the event form when a start key is present, making
 * the subtitle from the event's times, and otherwise uses the label as the subtitle. Both forms
 * share title, image, gb_url and an optional rank. compareTo orders links by rank with unranked
 * ones first, and setPosition records each link's place in its list.
 */
package com.sydato.android.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class Link implements Comparable<Link> {

    /**
     * Position codes set by setPosition: first item, last item, any other item, and the only item.
     */
    public static final int TOP = 0;

    public static final int BOTTOM = 1;

    public static final int MIDDLE = 2;

    public static final int SOLO = 3;

    /**
     * Event times in JSON use this pattern and are parsed as LocalDateTime, so no zone is applied.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    private String title;

    private String subtitle;

    private Uri image;

    private String gbUri;

    private Integer rank;

    private int position;

    /**
     * Missing required keys throw JSONException; an event needs start, while its end is optional.
     */
    public static Link parse(final JSONObject jsonLink, final GuideBundle bundle, final Context context) throws JSONException {
        return jsonLink.has("start") ? parseEvent(jsonLink, bundle, context) : parseDefault(jsonLink, bundle);
    }

    private static Link parseDefault(final JSONObject json, final GuideBundle bundle) throws JSONException {
        final Link link = parseCommon(json, bundle);
        link.setSubtitle(json.getString("label"));
        return link;
    }

    private static Link parseEvent(final JSONObject json, final GuideBundle bundle, final Context context) throws JSONException {
        final Link link = parseCommon(json, bundle);
        link.setSubtitle(getEventSubtitle(json, context));
        return link;
    }

    private static Link parseCommon(final JSONObject json, final GuideBundle bundle) throws JSONException {
        final Link link = new Link();
        String image = json.getString("image");
        // An empty image name gives no Uri, so hasImage is false; otherwise the name is resolved
        // to a file Uri inside the bundle.
        link.setImage(TextUtils.isEmpty(image) ? null : bundle.getFileUri(image));
        link.setTitle(json.getString("title"));
        link.setGbUri(json.getString("gb_url"));
        // rank stays null when the key is absent, which compareTo and the sort decision in
        // LinkCategory rely on.
        if (json.has("rank")) link.setRank(json.getInt("rank"));
        return link;
    }

    private static String getEventSubtitle(final JSONObject json, final Context context) throws JSONException {
        String startString = json.getString("start");
        // optString returns an empty string for a missing key, so the isEmpty test below covers
        // both a missing and an empty end.
        String endString = json.optString("end");
        LocalDateTime start = FORMATTER.parseLocalDateTime(startString);
        LocalDateTime end = TextUtils.isEmpty(endString) ? null : FORMATTER.parseLocalDateTime(json.getString("end"));
        // Without an end, the start is formatted against today's date; with one, as a range that
        // includes the date.
        return end == null ? ScheduleUtil.getDateTimeString(context, start, LocalDate.now()) : ScheduleUtil.getRangeStringWithDate(context, start, end);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasSubtitle() {
        return !TextUtils.isEmpty(subtitle);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean hasImage() {
        return image != null;
    }

    public Uri getImage() {
        return image;
    }

    public void setImage(Uri image) {
        this.image = image;
    }

    public boolean hasGbUri() {
        return !TextUtils.isEmpty(gbUri);
    }

    public String getGbUri() {
        return gbUri;
    }

    public void setGbUri(String gbUri) {
        this.gbUri = gbUri;
    }

    public boolean hasRank() {
        return rank != null;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getPosition() {
        return position;
    }

    /**
     * count 1 gives SOLO whatever i is; with count 3, i = 0, 1 and 2 give TOP, MIDDLE and BOTTOM.
     */
    public void setPosition(int i, int count) {
        if (count == 1) position = SOLO;
        else if (i == 0) position = TOP;
        else if (i == count - 1) position = BOTTOM;
        else position = MIDDLE;
    }

    /**
     * Unranked links sort before ranked ones, and ranked ones sort by ascending rank; ranks null,
     * 3 and 1 sort to null, 1, 3. Collections.sort is stable, so unranked links keep their input
     * order.
     */
    @Override
    public int compareTo(Link link) {
        int result;

        if (!this.hasRank()) {
            // this value was null
            if (!link.hasRank()) {
                // both values were null - return 'equal' to maintain stability!
                result = 0;
            } else {
                // this value was null, passed in value was defined
                result = -1;
            }
        } else {
            // this value was defined
            if (!link.hasRank()) {
                // passed in value was null, so it orders first
                result = 1;
            } else {
                result = this.rank.compareTo(link.rank);
            }
        }

        return (result);
    }
}
