/*
 * Fills in a guide's summary metadata from one of four sources: another summary, the guide's
 * bundled SQLite database, a JSON object or an XML pull parser. The database constructor reads the
 * first row of guidebook_guide, then scans guidebook_menuitem for a Schedule entry and
 * guidebook_options for key/value feature flags. getTheme and getSponsors open the bundle again
 * through productIdentifier, so that field must already be set. SQLite, JSON and XML parser errors
 * are caught and logged, which leaves a partly filled object rather than throwing, though other
 * exceptions such as number-format errors still escape.
 */
package com.sydato.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.ScheduleUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A summary of a guide.
 */
public class GuideSummary {

    /**
     * Text id of the guide; the XML path takes it from the id attribute of a convention or
     * storeItem element.
     */
    public String id;
    public String name;
    public Date startDate;
    public Date endDate;
    public Location location;
    public String iconPath;
    public String shortName;
    public String imagePath;
    public String description;
    public String productIdentifier;
    private String downloadURL;
    public Integer guideVersion;
    /**
     * Starts at 1 and keeps that value when a source supplies none, as the copy constructor and an
     * XML document without bundleVersion do.
     */
    public Integer bundleVersion = 1;
    public TimeZone timeZone;
    public DateTimeZone dateTimeZone;
    public Date updateDate;
    /**
     * Starts at 1.0; the database path replaces it only from the minAppVersion-android option,
     * parsed with Double.parseDouble.
     */
    public Double minAppVersion = 1.0;
    public Theme theme;
    /**
     * Stays 0 when the theme_id column is NULL.
     */
    public int themeId = 0;
    /**
     * Null until getSponsors fills it, keyed by the id column of guidebook_sponsor.
     */
    public HashMap<String,Sponsor> sponsors;
    /**
     * Set by the mere presence of a theme-title-logo option, whatever its value; getTheme returns
     * null while this is false.
     */
    public boolean hasTheme = false;
    /**
     * Boxed so that null means no sharing option was read, distinct from false, which means the
     * stored value was something other than "1".
     */
    public Boolean sharing = null;
    public String twitterHash;
    public boolean mysSyncing = false;
    public boolean allowPush = false;
    public boolean allowRating = false;
    public boolean allowNotes = false;
    /**
     * Result of ScheduleUtil.addTitle for the name and url of a menu item whose purpose is
     * Schedule; null when no such item was read.
     */
    public String gbUrlSchedule = null;
    public String allowedDomains;

    /**
     * tagline and descriptionFormat are filled only by the XML path, url only by the database
     * path.
     */
    private String tagline;
    private String url;
    private String descriptionFormat;

    /**
     * Copies only id, name, dates, product id, location and the two versions; every other field
     * keeps its default, so bundleVersion is 1 and all flags are false. The Date and Location
     * references are shared with the source, not cloned.
     */
    public GuideSummary(GuideSummary convention) {
        this.id = convention.id;
        this.name = convention.name;
        this.startDate = convention.startDate;
        this.endDate = convention.endDate;
        this.productIdentifier = convention.productIdentifier;
        this.location = convention.location;
        this.guideVersion = convention.guideVersion;
        this.minAppVersion = convention.minAppVersion;
    }

    /**
     * Needs a bundle for productIdentifier that holds a guide.db file with the guidebook_guide,
     * guidebook_menuitem and guidebook_options tables.
     */
    public GuideSummary(String productIdentifier, Context c) {

        SQLiteDatabase db = null;
        Cursor guideCursor = null;
        Cursor menuItemCursor = null;
        Cursor optionsCursor = null;

        try {
            // The bundle maps the product identifier to its files; the database path is resolved
            // inside it.
            GuideBundle bundle = GuideBundleFactory.get(productIdentifier, c);
            String database_path = bundle.getFilePath("guide.db");
            db = SQLiteDatabase.openDatabase(database_path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            int index;
            // No selection, so every row is returned, but only the first row is read below.
            guideCursor = db.query("guidebook_guide", new String[] {"id", "theme_id",  "productIdentifier", "name", "description",
                    "image", "icon", "url", "rank", "guideVersion", "bundleVersion", "updateDate",
                    "startDate", "endDate", "timezone", "shortName"}, null, new String[] {}, null, null, null);
            // Positions on the first row; the reads below need the table to have at least one row.
            guideCursor.moveToFirst();

            index = guideCursor.getColumnIndex("id");
            this.id = guideCursor.getString(index);
            Log.d("Guidebook", "guide id: " + this.id);

            // Read as a string so that a NULL column can be told apart and leave themeId at 0.
            index = guideCursor.getColumnIndex("theme_id");
            String themeIdString = guideCursor.getString(index);
            if (themeIdString != null) {
                this.themeId = Integer.parseInt(themeIdString);
            }

            index = guideCursor.getColumnIndex("productIdentifier");
            this.productIdentifier = guideCursor.getString(index);
            Log.d("Guidebook", "guide productidenitifier: " + productIdentifier);

            index = guideCursor.getColumnIndex("name");
            this.name = guideCursor.getString(index);
            Log.d("Guidebook", "guide name: " + this.name);

            index = guideCursor.getColumnIndex("description");
            this.description = guideCursor.getString(index);

            index = guideCursor.getColumnIndex("image");
            this.imagePath = guideCursor.getString(index);

            index = guideCursor.getColumnIndex("icon");
            this.iconPath = guideCursor.getString(index);

            index = guideCursor.getColumnIndex("url");
            this.url = guideCursor.getString(index);

            index = guideCursor.getColumnIndex("guideVersion");
            this.guideVersion = guideCursor.getInt(index);

            index = guideCursor.getColumnIndex("bundleVersion");
            this.bundleVersion = guideCursor.getInt(index);

            // The same zone id feeds both the java.util TimeZone used for updateDate and the Joda
            // DateTimeZone kept for later use.
            index = guideCursor.getColumnIndex("timezone");
            String tzStr = guideCursor.getString(index);
            this.timeZone = TimeZone.getTimeZone(tzStr);
            this.dateTimeZone = DateTimeZone.forID(tzStr);

            index = guideCursor.getColumnIndex("updateDate");
            String updateDate = guideCursor.getString(index);
            // updateDate is parsed in the guide's own zone, with the device default as fallback.
            if (this.timeZone != null) {
                this.updateDate = DateUtil.iso8601ToDate(updateDate, this.timeZone);
            } else {
                this.updateDate = DateUtil.iso8601ToDate(updateDate, TimeZone.getDefault());
            }

            // Start and end use the one-argument parse, so no guide zone is passed, unlike
            // updateDate.
            index = guideCursor.getColumnIndex("startDate");
            this.startDate = DateUtil.iso8601ToDate(guideCursor.getString(index));

            index = guideCursor.getColumnIndex("endDate");
            this.endDate = DateUtil.iso8601ToDate(guideCursor.getString(index));

            index = guideCursor.getColumnIndex("shortName");
            this.shortName = guideCursor.getString(index);

            // Location reads from the same open database, so it must be built before the finally
            // block closes db.
            this.location = new Location(c, productIdentifier, db);

            // Own try block, so a missing menu table or a bad row only logs and the options scan
            // below still runs.
            try {
                menuItemCursor = db.query("guidebook_menuitem", new String[] {"name", "purpose", "url"}, null, new String[] {}, null, null, null);
                menuItemCursor.moveToFirst();

                int indexPurpose = menuItemCursor.getColumnIndex("purpose");
                int indexName = menuItemCursor.getColumnIndex("name");
                int indexUrl = menuItemCursor.getColumnIndex("url");
                int count = menuItemCursor.getCount();

                if (count > 0) {
                    do {
                        if (indexPurpose != -1 && indexUrl != -1) {
                            String purpose = menuItemCursor.getString(indexPurpose);
                            // A NULL purpose throws here and ends the scan through the catch
                            // below; when several rows have purpose Schedule, the last one wins.
                            if (purpose.equalsIgnoreCase("Schedule")) {
                                this.gbUrlSchedule = menuItemCursor.getString(indexUrl);
                                String title = menuItemCursor.getString(indexName);
                                this.gbUrlSchedule = ScheduleUtil.addTitle(title, this.gbUrlSchedule);
                            }
                        }
                    } while (menuItemCursor.moveToNext());
                }
            } catch (Exception e) {
                Log.e("Guidebook", "vxa GuideSummary menuitem exception: " + e);
            }

            // Not wrapped like the menu query, so an SQLException here goes to the outer catch and
            // leaves the fields read so far in place.
            optionsCursor = db.query("guidebook_options", new String[] {"key", "value"}, null, new String[] {}, null, null, null);
            optionsCursor.moveToFirst();

            int indexKey = optionsCursor.getColumnIndex("key");
            int indexValue = optionsCursor.getColumnIndex("value");
            int count = optionsCursor.getCount();

            if (count > 0) {
                do {
                    // Keys match case-insensitively and a repeated key is applied again, so its
                    // last row wins; a flag is true only when the value is exactly "1", so "1"
                    // gives true while "true" gives false.
                    if (indexKey != -1) {
                        String key = optionsCursor.getString(indexKey);
                        if (key.equalsIgnoreCase("twitterHash")) {
                            this.twitterHash = optionsCursor.getString(indexValue);
                        }

                        if (key.equalsIgnoreCase("sharing")) {
                            this.sharing = optionsCursor.getString(indexValue).equals("1");
                        }

                        if (key.equalsIgnoreCase("theme-title-logo")) {
                            this.hasTheme = true;
                        }

                        if (key.equalsIgnoreCase("minAppVersion-android")) {
                            this.minAppVersion = Double.parseDouble(optionsCursor.getString(indexValue));
                        }

                        if (key.equalsIgnoreCase("mysSyncing")) {
                            this.mysSyncing = optionsCursor.getString(indexValue).equals("1");
                        }

                        if (key.equalsIgnoreCase("allowPush")) {
                            this.allowPush = optionsCursor.getString(indexValue).equals("1");
                        }

                        if (key.equalsIgnoreCase("allowRating")) {
                            this.allowRating = optionsCursor.getString(indexValue).equals("1");
                        }

                        if (key.equalsIgnoreCase("allowNotes")) {
                            this.allowNotes = optionsCursor.getString(indexValue).equals("1");
                        }

                        if (key.equalsIgnoreCase("allowedDomains")) {
                            this.allowedDomains = optionsCursor.getString(indexValue);
                        }
                    }
                } while (optionsCursor.moveToNext());
            }

        } catch (SQLException e) {
            Log.e("Guidebook", "SQLLite exception: " + e);
        } finally {

            if (optionsCursor != null) {
                optionsCursor.close();
            }
            if (guideCursor != null) {
                guideCursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (menuItemCursor != null) {
                menuItemCursor.close();
            }

        }
    }

    /**
     * Every key is read with a getter that throws on a missing key, so the first absent key stops
     * filling and leaves the fields set before it.
     */
    public GuideSummary(JSONObject json) {
        try {
            this.id = json.getString("id");

            // The id is stored before this check; for any type other than guide, id is the only
            // field set.
            if (json.getString("type").equalsIgnoreCase("guide")) {
                this.name = json.getString("name");
                String start = json.getString("startDate");
                String end = json.getString("endDate");

                if (start != null && end != null) {
                    this.startDate = DateUtil.iso8601WithT_ToDate(start);
                    this.endDate = DateUtil.iso8601WithT_ToDate(end);
                }

                this.productIdentifier = json.getString("productIdentifier");
                this.guideVersion = json.getInt("guideVersion");
                this.bundleVersion = json.getInt("bundleVersion");
                // Note the capital A in this key, which differs from the option key the database
                // path matches.
                this.minAppVersion = json.getDouble("minAppVersion-Android");
                this.location = new Location(json.getJSONObject("venue"), id);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the Guide from an XMLPullParser.
     *
     * @param xpp the XMLPullParser
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    public GuideSummary(XmlPullParser xpp) throws XmlPullParserException, IOException {

        // init catches IOException and XmlPullParserException itself, so this constructor does not
        // pass them on.
        this.init(xpp);

    }

    /**
     * Ends parsing at the end of the document or at a closing convention or storeItem tag. Because
     * of the short-circuit, tag is dereferenced only for END_TAG events, where getName is not
     * null.
     */
    private static boolean isAtEnd(int eventType, String tag) {
        return eventType == XmlPullParser.END_DOCUMENT ||
                (eventType == XmlPullParser.END_TAG &&
                        (tag.equalsIgnoreCase("convention") || tag.equalsIgnoreCase("storeItem")));
    }

    /**
     * Starts from the parser's current event, so the caller positions it at or before the
     * convention or storeItem start tag. For example, a convention element with id 42 and a name
     * child reading X gives id "42" and name "X".
     */
    private void init(XmlPullParser xpp) {
        try {
            int eventType = xpp.getEventType();
            String tag = xpp.getName();

            while (!isAtEnd(eventType, tag)) {
                // Case-sensitive matches here, while isAtEnd matches the closing tags
                // case-insensitively.
                if ("convention".equals(tag))
                {
                    this.id = xpp.getAttributeValue("", "id");
                }
                if ("storeItem".equals(tag)) {
                    this.id = xpp.getAttributeValue("", "id");
                }
                // Known children are read with nextText, which moves to their end tag; unknown
                // elements are just stepped through, so their children are still visited and
                // matched.
                if (eventType == XmlPullParser.START_TAG) {
                    if (tag.equalsIgnoreCase("name")) {
                        this.name = xpp.nextText();

                    } else if (tag.equalsIgnoreCase("tagline")) {
                        this.tagline = xpp.nextText();

                    } else if (tag.equalsIgnoreCase("description")) {
                        // Concatenating with "" turns an absent format attribute into the text
                        // "null" rather than a null reference.
                        this.descriptionFormat = "" + xpp.getAttributeValue("", "format");
                        this.description = xpp.nextText();

                    } else if (tag.equalsIgnoreCase("startDate")) {
                        this.startDate = DateUtil.iso8601WithT_ToDate(xpp.nextText());

                    } else if (tag.equalsIgnoreCase("endDate")) {
                        this.endDate = DateUtil.iso8601WithT_ToDate(xpp.nextText());

                    } else if (tag.equalsIgnoreCase("productIdentifier")) {
                        this.productIdentifier = xpp.nextText();

                    } else if (tag.equalsIgnoreCase("guideVersion")) {
                        // A non-numeric value throws NumberFormatException, which the catches
                        // below do not handle.
                        this.guideVersion = Integer.parseInt(xpp.nextText());

                    } else if (tag.equalsIgnoreCase("bundleVersion")) {
                        this.bundleVersion = Integer.parseInt(xpp.nextText());

                    } else if (tag.equalsIgnoreCase("minAppVersion-android")) {
                        this.minAppVersion = Double.parseDouble(xpp.nextText());

                    } else if (tag.equalsIgnoreCase("downloadURL")) {
                        this.downloadURL = xpp.nextText();

                    } else if (tag.equalsIgnoreCase("venue")) {
                        // Location consumes the venue element's events from the parser before the
                        // loop continues.
                        this.location = new Location(xpp);

                    } else if (tag.equalsIgnoreCase("shortName")) {
                        this.shortName = xpp.nextText();

                    } else if (tag.equalsIgnoreCase("venue")) {
                        while (eventType != XmlPullParser.END_TAG) {
                            eventType = xpp.next();
                        }

                    }
                }
                // Advance first, then read the name, because isAtEnd checks both for the new
                // event.
                eventType = xpp.next();
                tag = xpp.getName();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean hasStartDate() {
        return startDate != null;
    }

    public boolean hasEndDate() {
        return endDate != null;
    }

    public boolean hasLocation() {
        return location != null;
    }

    /**
     * Null with no start date, a single date when only the start is set, and a range formatted
     * with the context when both are set.
     */
    public String getDateString(Context mContext) {
        String result = null;
        if (!hasStartDate()) {
            result = null;
        } else if (!hasEndDate()) {
            result = DateUtil.getDateString(this.startDate);
        } else {
            result = DateUtil.formatDateRange(mContext, this.startDate, this.endDate);
        }

        return result;
    }

    /**
     * Builds a new Theme for this product identifier on each call and stores it in theme; returns
     * null when no theme-title-logo option was read.
     */
    public Theme getTheme(Context c) {
        Theme result = null;

        if (this.hasTheme) {
            this.theme = new Theme(c, this.productIdentifier);
            result = this.theme;
        }

        return result;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns nothing; replaces the sponsors map on each call with one entry per guidebook_sponsor
     * row.
     */
    public void getSponsors(Context c) {
        GuideBundle bundle = GuideBundleFactory.get(this.productIdentifier, c);
        sponsors = new HashMap<String, Sponsor>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(bundle.getFilePath("guide.db"), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        Cursor cursor = db.query("guidebook_sponsor", new String[] {"id"}, null, new String[] {}, null, null, null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            // Each Sponsor gets the row position i and the still-open database; a repeated id
            // overwrites the earlier entry.
            sponsors.put(cursor.getString(0), new Sponsor(i, db));
            cursor.moveToNext();
        }

        // The database is closed once the loop ends, so each Sponsor has it open only while its
        // constructor runs.
        cursor.close();
        db.close();

    }
}
