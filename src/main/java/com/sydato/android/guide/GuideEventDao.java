/*
 * Maps GuideEvent entities to and from the guidebook_event SQLite table for greenDAO's
 * AbstractDao. The same 17-column order appears four times and must stay in step: the Properties
 * ordinals, the CREATE TABLE column list, the 1-based bind indexes in bindValues and the cursor
 * offsets in both readEntity methods. Writes go through bindValues, while reads build new entities
 * or refill existing ones from a cursor. Each entity the base class attaches receives this DAO's
 * session, so its own delete, update and refresh work.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_event".
*/
public class GuideEventDao extends AbstractDao<GuideEvent, Long> {

    /**
     * createTable and dropTable repeat this name literally, so a rename has to change all three.
     */
    public static final String TABLENAME = "guidebook_event";

    /**
     * Properties of entity GuideEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * Ordinals equal the cursor offsets and sit one below the bind indexes. Several column
         * names differ from their field names, such as imageString stored in image, allowAdd in
         * addToSchedule and localStartTimeString in startTime.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property ImportId = new Property(2, String.class, "importId", false, "import_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        public final static Property ImageString = new Property(5, String.class, "imageString", false, "image");
        public final static Property AllowRating = new Property(6, Boolean.class, "allowRating", false, "allowRating");
        public final static Property AllowAdd = new Property(7, Boolean.class, "allowAdd", false, "addToSchedule");
        public final static Property Deleted = new Property(8, Boolean.class, "deleted", false, "deleted");
        public final static Property LastUpdatedString = new Property(9, String.class, "lastUpdatedString", false, "last_updated");
        public final static Property LocationString = new Property(10, String.class, "locationString", false, "locations");
        public final static Property LinkString = new Property(11, String.class, "linkString", false, "links");
        public final static Property LocalStartTimeString = new Property(12, String.class, "localStartTimeString", false, "startTime");
        public final static Property LocalEndTimeString = new Property(13, String.class, "localEndTimeString", false, "endTime");
        public final static Property Tracks = new Property(14, String.class, "tracks", false, "tracks");
        public final static Property Rank = new Property(15, Integer.class, "rank", false, "rank");
        public final static Property AllDay = new Property(16, Boolean.class, "allDay", false, "allday");
    };

    /**
     * Handed to each attached entity; it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Without a session, attachEntity passes null to each entity, which leaves it detached, so its
     * delete, update and refresh throw DaoException.
     */
    public GuideEventDao(DaoConfig config) {
        super(config);
    }
    
    public GuideEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested, so calling with false on an existing table
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match Properties. Because id is declared INTEGER PRIMARY KEY, SQLite
        // uses it as the rowid, so an insert with no id bound gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_event' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'guide_id' INTEGER," + // 1: guideId
                "'import_id' TEXT," + // 2: importId
                "'name' TEXT," + // 3: name
                "'description' TEXT," + // 4: description
                "'image' TEXT," + // 5: imageString
                "'allowRating' INTEGER," + // 6: allowRating
                "'addToSchedule' INTEGER," + // 7: allowAdd
                "'deleted' INTEGER," + // 8: deleted
                "'last_updated' TEXT," + // 9: lastUpdatedString
                "'locations' TEXT," + // 10: locationString
                "'links' TEXT," + // 11: linkString
                "'startTime' TEXT," + // 12: localStartTimeString
                "'endTime' TEXT," + // 13: localEndTimeString
                "'tracks' TEXT," + // 14: tracks
                "'rank' INTEGER," + // 15: rank
                "'allday' INTEGER);"); // 16: allDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_event'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideEvent entity) {
        // Clearing first turns every parameter into NULL. The null checks below can then skip a
        // field and still store NULL rather than a value left over from the entity previously
        // bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one more than the Property ordinals because SQLiteStatement
            // parameters start at 1. An unbound id stays NULL, which lets SQLite choose the row
            // id.
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String importId = entity.getImportId();
        if (importId != null) {
            stmt.bindString(3, importId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String imageString = entity.getImageString();
        if (imageString != null) {
            stmt.bindString(6, imageString);
        }
 
        Boolean allowRating = entity.getAllowRating();
        if (allowRating != null) {
            // Booleans are stored as INTEGER 1 or 0; readEntity turns them back with getShort !=
            // 0, so any non-zero value reads as true.
            stmt.bindLong(7, allowRating ? 1L: 0L);
        }
 
        Boolean allowAdd = entity.getAllowAdd();
        if (allowAdd != null) {
            stmt.bindLong(8, allowAdd ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted ? 1L: 0L);
        }
 
        String lastUpdatedString = entity.getLastUpdatedString();
        if (lastUpdatedString != null) {
            stmt.bindString(10, lastUpdatedString);
        }
 
        String locationString = entity.getLocationString();
        if (locationString != null) {
            stmt.bindString(11, locationString);
        }
 
        String linkString = entity.getLinkString();
        if (linkString != null) {
            stmt.bindString(12, linkString);
        }
 
        String localStartTimeString = entity.getLocalStartTimeString();
        if (localStartTimeString != null) {
            stmt.bindString(13, localStartTimeString);
        }
 
        String localEndTimeString = entity.getLocalEndTimeString();
        if (localEndTimeString != null) {
            stmt.bindString(14, localEndTimeString);
        }
 
        String tracks = entity.getTracks();
        if (tracks != null) {
            stmt.bindString(15, tracks);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // rank, like guideId, is an Integer field bound through bindLong, which widens it
            // without loss.
            stmt.bindLong(16, rank);
        }
 
        Boolean allDay = entity.getAllDay();
        if (allDay != null) {
            stmt.bindLong(17, allDay ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(GuideEvent entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity; giving it the session is what makes
        // GuideEvent.delete, update and refresh usable.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start within the cursor row, so the key column is
        // read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideEvent readEntity(Cursor cursor, int offset) {
        // Arguments follow the GuideEvent constructor order, which matches the column order. Each
        // column is checked with isNull first, so SQL NULL becomes a Java null rather than 0 or
        // false. Only stored columns are read; the parsed times and the interval stay unset until
        // setLocalDates and setInterval run.
        GuideEvent entity = new GuideEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageString
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // allowRating
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // allowAdd
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // deleted
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastUpdatedString
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // locationString
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // linkString
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localStartTimeString
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localEndTimeString
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tracks
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // rank
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0 // allDay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideEvent entity, int offset) {
        // Overwrites an existing instance column by column. Parsed times and the interval are left
        // as they were, so after changed startTime or endTime text is reloaded, they keep
        // describing the old values until setLocalDates is called again. setInterval alone
        // reparses only when no start time is set.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setImportId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAllowRating(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAllowAdd(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastUpdatedString(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocationString(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLinkString(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalStartTimeString(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalEndTimeString(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTracks(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRank(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAllDay(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideEvent entity, long rowId) {
        // Copies the SQLite row id into the entity. Since id is the INTEGER PRIMARY KEY, the row
        // id and the id column hold the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideEvent entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }
    
}
