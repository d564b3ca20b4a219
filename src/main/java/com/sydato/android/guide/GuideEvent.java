/*
 * Holds one guide event row as a greenDAO entity. The plain fields mirror the table columns and
 * are filled and read by GuideEventDao, which also attaches a session so delete, update and
 * refresh can reach the database. On top of the stored text it derives times: setLocalDates parses
 * the start and end strings with a fixed pattern, and setInterval (or setDates) turns those local
 * times into a zoned Interval. The parsed times and the interval live in separate fields, so they
 * stay unset after loading until derived and do not follow later changes to the strings unless
 * setLocalDates runs again.
 */
package com.sydato.android.guide;

import com.sydato.android.model.Details;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Entity mapped to table "guidebook_event".
 */
public class GuideEvent implements Serializable, Details {

    private Long id;
    private Integer guideId;
    private String importId;
    private String name;
    private String description;
    private String imageString;
    private Boolean allowRating;
    private Boolean allowAdd;
    private Boolean deleted;
    private String lastUpdatedString;
    private String locationString;
    private String linkString;
    private String localStartTimeString;
    private String localEndTimeString;
    private String tracks;
    private Integer rank;
    private Boolean allDay;

    // KEEP FIELDS - put your custom fields here
    private transient DaoSession daoSession;
    /**
     * Set together with daoSession by __setDaoSession. Both are transient, so a deserialized
     * instance comes back with myDao null, and delete, update and refresh throw DaoException until
     * a DAO attaches it again.
     */
    private transient GuideEventDao myDao;
    /**
     * Derived by setInterval from the local times and a zone; it is not a table column and stays
     * null until that runs.
     */
    private Interval interval;
    /**
     * Parsed from localStartTimeString by setLocalDates; localEndTime below is parsed the same way
     * from localEndTimeString.
     */
    private LocalDateTime localStartTime;
    private LocalDateTime localEndTime;
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One static formatter is shared by every entity, which works because Joda formatters are
     * immutable; text that does not fit FORMAT makes parsing throw.
     */
    private static final DateTimeFormatter formatter = DateTimeFormat.forPattern(FORMAT);
    // KEEP FIELDS END

    public GuideEvent() {
    }

    public GuideEvent(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is the table's column order, which GuideEventDao.readEntity follows when
     * building an entity from a cursor; the derived time fields are not set here.
     */
    public GuideEvent(Long id, Integer guideId, String importId, String name, String description, String imageString, Boolean allowRating, Boolean allowAdd, Boolean deleted, String lastUpdatedString, String locationString, String linkString, String localStartTimeString, String localEndTimeString, String tracks, Integer rank, Boolean allDay) {
        this.id = id;
        this.guideId = guideId;
        this.importId = importId;
        this.name = name;
        this.description = description;
        this.imageString = imageString;
        this.allowRating = allowRating;
        this.allowAdd = allowAdd;
        this.deleted = deleted;
        this.lastUpdatedString = lastUpdatedString;
        this.locationString = locationString;
        this.linkString = linkString;
        this.localStartTimeString = localStartTimeString;
        this.localEndTimeString = localEndTimeString;
        this.tracks = tracks;
        this.rank = rank;
        this.allDay = allDay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null and the database convenience
        // methods below throw.
        myDao = daoSession != null ? daoSession.getGuideEventDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    @Override
    public String getImportId() {
        return importId;
    }

    public void setImportId(String importId) {
        this.importId = importId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    @Override
    public Boolean getAllowRating() {
        return allowRating;
    }

    public void setAllowRating(Boolean allowRating) {
        this.allowRating = allowRating;
    }

    @Override
    public Boolean getAllowAdd() {
        return allowAdd;
    }

    public void setAllowAdd(Boolean allowAdd) {
        this.allowAdd = allowAdd;
    }

    @Override
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public String getLastUpdatedString() {
        return lastUpdatedString;
    }

    public void setLastUpdatedString(String lastUpdatedString) {
        this.lastUpdatedString = lastUpdatedString;
    }

    @Override
    public String getLocationString() {
        return locationString;
    }

    public void setLocationString(String locationString) {
        this.locationString = locationString;
    }

    @Override
    public String getLinkString() {
        return linkString;
    }

    public void setLinkString(String linkString) {
        this.linkString = linkString;
    }

    public String getLocalStartTimeString() {
        return localStartTimeString;
    }

    public void setLocalStartTimeString(String localStartTimeString) {
        this.localStartTimeString = localStartTimeString;
    }

    public String getLocalEndTimeString() {
        return localEndTimeString;
    }

    public void setLocalEndTimeString(String localEndTimeString) {
        this.localEndTimeString = localEndTimeString;
    }

    public String getTracks() {
        return tracks;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(Boolean allDay) {
        this.allDay = allDay;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Shared guard of delete, update and refresh: an entity that was never attached through a
        // DAO with a session has no DAO to call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here

    public static LocalDateTime parseLocalDateTime(String localDateTimeString){
        // Yields a wall-clock time with no zone; the zone is applied only later in setInterval.
        return formatter.parseLocalDateTime(localDateTimeString);
    }

    /**
     * Same effect as setInterval; it returns this so calls can be chained.
     */
    public GuideEvent setDates(DateTimeZone dateTimeZone) {
        setInterval(dateTimeZone);
        return this;
    }

    public GuideEvent setInterval(DateTimeZone dateTimeZone) {
        // Parsing happens here only when no start time exists yet, so once localStartTime is set,
        // later changes to the strings are ignored by this method. A start time must come out of
        // this step for the conversion below.
        if (localStartTime == null) {
            setLocalDates();
        }

        DateTime start = localStartTime.toDateTime(dateTimeZone);

        DateTime end;

        // without an end time the event lasts until the start of the next day
        if (localEndTime == null) {
            // Example: a start at 10:00 with no end gives an interval from 10:00 to 00:00 at the
            // beginning of the following day in the given zone.
            end = localStartTime.toLocalDate().plusDays(1).toDateTimeAtStartOfDay(dateTimeZone);
        } else {
            end = localEndTime.toDateTime(dateTimeZone);
        }

        // Joda's Interval rejects an end before its start. setLocalDates drops such ends, but
        // times set directly through setLocalStartTime or setLocalEndTime are not checked.
        interval = new Interval(start, end);
        return this;
    }

    public GuideEvent setLocalDates() {

        // Each string is parsed only when present, so a missing string leaves any earlier parsed
        // value in place rather than clearing it.
        if (localEndTimeString != null) {
            setLocalEndTime(parseLocalDateTime(localEndTimeString));
        }

        if (localStartTimeString != null) {
            setLocalStartTime(parseLocalDateTime(localStartTimeString));
        }

        // an end time not after the start time is discarded
        if (localEndTime != null && !localEndTime.isAfter(localStartTime)) {
            // Example: with a start of 10:00 and an end of 10:00 on the same day, isAfter is
            // false, so the end is dropped and setInterval will run the event to the next
            // midnight.
            localEndTime = null;
        }

        return this;
    }

    /**
     * Null until setInterval or setDates has been called.
     */
    public Interval getInterval() {
        return interval;
    }

    public LocalDateTime getLocalStartTime() {
        return localStartTime;
    }

    public void setLocalStartTime(LocalDateTime localStartTime) {
        this.localStartTime = localStartTime;
    }

    public LocalDateTime getLocalEndTime() {
        return localEndTime;
    }

    public void setLocalEndTime(LocalDateTime localEndTime) {
        this.localEndTime = localEndTime;
    }

    @Override
    public String toString(){
       // Returns the id as text, or the string "null" when the entity has no id yet.
       return String.valueOf(id);
    }


    @Override
    public int getType() {
        // Every GuideEvent reports this same constant through the Details interface.
        return 1;
    }
    // KEEP METHODS END

}
