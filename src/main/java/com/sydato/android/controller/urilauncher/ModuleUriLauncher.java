/*
 * Turns a validated module address into the intent for that module's screen. Validation needs a
 * positive guide id and a first module that has an entry in MODULES; only that first segment picks
 * the screen, and later segments are not used here. The intent carries the query parameters, the
 * content id as "id" and the guide's GuideParams extras. For pdf it also carries the guide's
 * product identifier.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.AlbumActivity;
import com.sydato.android.app.activity.AttendeesActivity;
import com.sydato.android.app.activity.CalendarActivity;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.app.activity.NotesActivity;
import com.sydato.android.app.activity.PoisActivity;
import com.sydato.android.app.activity.PreviewActivity;
import com.sydato.android.app.activity.RssActivity;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.TodoActivity;
import com.sydato.android.app.activity.TwitterActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.controller.EventIntentFactory;
import com.sydato.android.controller.PoiIntentFactory;
import com.sydato.android.controller.pdf.OpenPdfActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.GuideSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a module of a guide, gb://guide/GUIDE_ID/MODULE[/CONTENT_ID]?...: the module's screen,
 * with the content id as "id" and the parameters as extras. gb://guide/GUIDE_ID/pdf?file=PATH opens
 * a PDF of the guide's bundle.
 */
public class ModuleUriLauncher extends GuideUriLauncher {

    /**
     * Keys are module names as written in the address. event and poi have their own factory types;
     * every other entry opens the named activity.
     */
    private static final Map<String, NewIntentFactory> MODULES = new HashMap<String, NewIntentFactory>() {{
        put("event", new EventIntentFactory());
        put("poi", new PoiIntentFactory());
        put("pois", new NewIntentFactory(PoisActivity.class));
        put("schedule", new NewIntentFactory(ScheduleActivity.class));
        put("map", new NewIntentFactory(MapActivity.class));
        put("album", new NewIntentFactory(AlbumActivity.class));
        put("messages", new NewIntentFactory(InboxActivity.class));
        put("todo", new NewIntentFactory(TodoActivity.class));
        put("notes", new NewIntentFactory(NotesActivity.class));
        put("rss", new NewIntentFactory(RssActivity.class));
        put("twitter", new NewIntentFactory(TwitterActivity.class));
        put("web", new NewIntentFactory(WebActivity.class));
        put("calendar", new NewIntentFactory(CalendarActivity.class));
        put("preview", new NewIntentFactory(PreviewActivity.class));
        put("attendees", new NewIntentFactory(AttendeesActivity.class));
        put("pdf", new NewIntentFactory(OpenPdfActivity.class));
    }};

    public ModuleUriLauncher(String gbUri) {
        super(gbUri);
    }

    @Override
    protected void validateUri(GuideUri guideUri) {
        if (!guideUri.hasGuideId()) {
            throw new ValidationException("No valid guide id found.");
        }
        // Module names are matched case-sensitively, so "Map" is rejected.
        if (!guideUri.hasModules() || !MODULES.containsKey(guideUri.segments[0].moduleName)) {
            throw new ValidationException("Unknown module in " + gbUri);
        }
    }

    @Override
    protected Intent getBaseIntentGuideExists(GuideUri guideUri, Context context) {
        // This runs only after validateUri, so the first segment exists and has a factory.
        GuideUri.Segment module = guideUri.segments[0];
        Intent intent = MODULES.get(module.moduleName).newIntent(context);
        // Parameters are added first, so a query parameter named id is overwritten whenever the
        // address has a content id.
        intent.putExtras(guideUri.parameters.values);
        if (module.contentId != -1) {
            intent.putExtra("id", module.contentId);
        }
        new GuideParams(guideUri.guideId).setAsExtras(intent);
        // getDownloadedWithId is not null here, because GuideUriLauncher.getBaseIntent calls this
        // method only for a downloaded guide.
        if (module.moduleName.equals("pdf")) {
            // the "file" parameter is a file of the guide's bundle
            intent.putExtra("productIdentifier", GuideSet.get().getDownloadedWithId(guideUri.guideId).getProductIdentifier());
        }
        return intent;
    }
}
