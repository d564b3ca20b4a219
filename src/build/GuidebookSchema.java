import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

/**
 * The greenDAO schemas of the app. The build runs this with the generator on its class path and
 * the output folder as argument; guide.GuideEvent and guide.GuideEventDao are kept from src/main.
 */
public class GuidebookSchema {

    public static void main(String[] args) throws Exception {
        String out = args[0];
        new DaoGenerator().generateAll(app(), out);
        new DaoGenerator().generateAll(guide(), out);
        new DaoGenerator().generateAll(appGuide(), out);
    }

    /** The app's own database "data". */
    private static Schema app() {
        Schema schema = new Schema(1, "com.sydato.android");

        Entity connection = schema.addEntity("Connection");
        connection.addIdProperty().autoincrement();
        connection.addStringProperty("userId");
        connection.addStringProperty("name");
        connection.addStringProperty("state");
        connection.addIntProperty("requestStatus");
        connection.addStringProperty("requestInfo");
        connection.addLongProperty("timestamp");

        Entity sharedCard = schema.addEntity("SharedCard");
        sharedCard.addIdProperty().autoincrement();
        sharedCard.addLongProperty("connectionId");
        sharedCard.addLongProperty("cardId");
        sharedCard.addIntProperty("requestStatus");

        Entity card = schema.addEntity("Card");
        card.addIdProperty().autoincrement();
        card.addStringProperty("userId");
        card.addStringProperty("fields");
        card.addIntProperty("requestStatus");

        Entity user = schema.addEntity("CurrentUser");
        user.addStringProperty("id").primaryKey();
        user.addStringProperty("name");
        user.addStringProperty("gender");
        user.addStringProperty("avatarUrl");
        user.addStringProperty("coverUrl");

        Entity myScheduleItem = schema.addEntity("MyScheduleItem");
        myScheduleItem.addLongProperty("id").primaryKey();
        myScheduleItem.addIntProperty("guideId");
        myScheduleItem.addLongProperty("prior");
        myScheduleItem.addLongProperty("edited");
        myScheduleItem.addBooleanProperty("hidden");
        myScheduleItem.addStringProperty("productIdentifier");
        myScheduleItem.addLongProperty("received");

        // A to-do list for each guide, its id the guide's id; items have ids of their own (UUIDs)
        // so that server and device name them alike.
        Entity todoList = schema.addEntity("TodoList");
        todoList.implementsInterface("com.sydato.android.controller.sync.local.GuideProvider<String>");
        todoList.addStringProperty("id").primaryKey();
        todoList.addStringProperty("name");
        todoList.addLongProperty("edited");
        todoList.addLongProperty("received");

        Entity todoItem = schema.addEntity("TodoItem");
        todoItem.implementsInterface("com.sydato.android.controller.sync.local.GuideProvider<String>");
        todoItem.addStringProperty("id").primaryKey();
        todoItem.addStringProperty("todoListId");
        todoItem.addStringProperty("title");
        todoItem.addStringProperty("attachmentName");
        todoItem.addStringProperty("attachmentUrl");
        todoItem.addBooleanProperty("completed");
        todoItem.addBooleanProperty("hidden");
        todoItem.addLongProperty("edited");
        todoItem.addLongProperty("received");

        Entity menuState = schema.addEntity("GuideMenuState");
        menuState.addIdProperty().autoincrement();
        menuState.addIntProperty("guideId");
        menuState.addStringProperty("userId");
        menuState.addLongProperty("currentFolderId");
        menuState.addLongProperty("selectedMenuItemId");

        Entity currentSponsor = schema.addEntity("CurrentSponsor");
        currentSponsor.addLongProperty("guideId").primaryKey();
        currentSponsor.addLongProperty("sponsorId");

        Entity account = schema.addEntity("ProviderAccount");
        account.addIdProperty().autoincrement();
        account.addStringProperty("provider");
        account.addStringProperty("uuid");
        account.addStringProperty("name");
        account.addStringProperty("url");

        Entity message = schema.addEntity("Message");
        message.setSuperclass("com.sydato.android.model.MessageJson");
        message.addLongProperty("id").primaryKey();
        message.addIntProperty("inboxId");
        message.addStringProperty("title");
        message.addStringProperty("body");
        message.addStringProperty("url");
        message.addLongProperty("created");
        message.addBooleanProperty("read");

        Entity note = schema.addEntity("Note");
        note.addLongProperty("noteId").primaryKey().autoincrement();
        note.addStringProperty("id");
        note.addIntProperty("type");
        note.addIntProperty("guideId");
        note.addStringProperty("content");
        note.addLongProperty("edited");
        return schema;
    }

    /** The database of a guide bundle, guide.db; the bundle ships its tables. */
    private static Schema guide() {
        Schema schema = new Schema(1, "com.sydato.android.guide");

        Entity event = table(schema, "GuideEvent", "guidebook_event");
        event.addIdProperty().columnName("id");

        Entity guide = table(schema, "Guide", "guidebook_guide");
        guide.addIdProperty().columnName("id");
        guide.addStringProperty("productIdentifier").columnName("productIdentifier");
        guide.addStringProperty("name");
        guide.addStringProperty("description");
        guide.addStringProperty("image");
        guide.addStringProperty("icon");
        guide.addStringProperty("startDate").columnName("startDate");
        guide.addStringProperty("endDate").columnName("endDate");
        guide.addStringProperty("timezone");
        guide.addStringProperty("shortName").columnName("shortName");

        Entity menuItem = table(schema, "GuideMenuItem", "guidebook_menuitem");
        menuItem.addIdProperty().columnName("id");
        menuItem.addIntProperty("guideId").columnName("guide_id");
        menuItem.addIntProperty("parentId").columnName("parent_id");
        menuItem.addStringProperty("name");
        menuItem.addStringProperty("image");
        menuItem.addStringProperty("purpose");
        menuItem.addStringProperty("url");
        menuItem.addIntProperty("rank");

        Entity option = table(schema, "GuideOption", "guidebook_options");
        option.addIdProperty().columnName("id");
        option.addStringProperty("key");
        option.addStringProperty("value");

        Entity sponsor = table(schema, "GuideSponsor", "guidebook_sponsor");
        sponsor.addIdProperty().columnName("id");
        sponsor.addIntProperty("guideId").columnName("guide_id");
        sponsor.addStringProperty("image");
        sponsor.addStringProperty("url");
        sponsor.addIntProperty("weight");

        Entity venue = table(schema, "GuideVenue", "guidebook_venue");
        venue.addIdProperty().columnName("id");
        venue.addStringProperty("name");
        venue.addStringProperty("street");
        venue.addStringProperty("city");
        venue.addStringProperty("state");
        venue.addFloatProperty("latitude");
        venue.addFloatProperty("longitude");

        Entity poi = table(schema, "GuidePoi", "guidebook_poi");
        poi.setSuperclass("com.sydato.android.model.PoiDetails");
        poi.addIdProperty().columnName("id");
        poi.addIntProperty("guideId").columnName("guide_id");
        poi.addStringProperty("importId").columnName("import_id");
        poi.addStringProperty("name");
        poi.addStringProperty("label");
        poi.addStringProperty("description");
        poi.addStringProperty("imageString").columnName("image");
        poi.addStringProperty("thumbnail");
        poi.addBooleanProperty("allowRating").columnName("allowRating");
        poi.addBooleanProperty("allowAdd").columnName("addToTodo");
        poi.addBooleanProperty("deleted");
        poi.addStringProperty("lastUpdatedString").columnName("last_updated");
        poi.addStringProperty("locationString").columnName("locations");
        poi.addStringProperty("linkString").columnName("links");
        poi.addStringProperty("categories");

        Entity poiCategory = table(schema, "GuidePoiCategory", "guidebook_poicategory");
        poiCategory.addIdProperty().columnName("id");
        poiCategory.addStringProperty("name");

        Entity location = table(schema, "GuideLocation", "guidebook_location");
        location.addIdProperty().columnName("id");
        location.addIntProperty("guideId").columnName("guide_id");
        location.addStringProperty("name");
        location.addStringProperty("locType").columnName("locType");
        location.addFloatProperty("latitude");
        location.addFloatProperty("longitude");

        Entity metadata = table(schema, "GuideLocationMetadata", "guidebook_location_metadata");
        metadata.addIdProperty().columnName("id");
        metadata.addStringProperty("objectType").columnName("obj_type");
        metadata.addLongProperty("objectId").columnName("obj_id");
        metadata.addLongProperty("locationId").columnName("loc_id");
        metadata.addStringProperty("name");
        metadata.addStringProperty("url");

        locationLink(schema, location, "GuideEventLocation", "guidebook_event_location", "eventId", "event_id");
        locationLink(schema, location, "GuidePoiLocation", "guidebook_poi_location", "poiId", "poi_id");

        Entity map = table(schema, "GuideMap", "guidebook_map");
        map.addIdProperty().columnName("id");
        map.addStringProperty("name");
        map.addStringProperty("image");
        map.addIntProperty("rank");

        Entity region = table(schema, "GuideRegion", "guidebook_mapregion");
        region.addIdProperty().columnName("id");
        region.addLongProperty("mapId").columnName("map_id");
        region.addIntProperty("locationId").columnName("location_id");
        region.addIntProperty("left");
        region.addIntProperty("top");
        region.addIntProperty("width");
        region.addIntProperty("height");

        Entity track = table(schema, "GuideTrack", "guidebook_track");
        track.addIdProperty().columnName("id");
        track.addIntProperty("guideId").columnName("guide_id");
        track.addStringProperty("name");
        track.addStringProperty("color");
        return schema;
    }

    /** Guide content kept in the app's database: the photos of a guide's albums. */
    private static Schema appGuide() {
        Schema schema = new Schema(1, "com.sydato.android.appguidedatabase");
        Entity photo = schema.addEntity("GuidePhoto");
        photo.addIdProperty();
        photo.addLongProperty("albumId");
        photo.addStringProperty("url");
        photo.addStringProperty("caption");
        return schema;
    }

    /** A row linking an event or POI to a location, with the location as a to-one relation. */
    private static void locationLink(Schema schema, Entity location, String name, String table, String owner, String column) {
        Entity link = table(schema, name, table);
        link.addIdProperty().columnName("id");
        link.addLongProperty(owner).columnName(column);
        Property locationId = link.addLongProperty("locationId").columnName("location_id").getProperty();
        link.addToOne(location, locationId, "location");
    }

    private static Entity table(Schema schema, String name, String table) {
        Entity entity = schema.addEntity(name);
        entity.setTableName(table);
        return entity;
    }
}
