package com.sydato.android.controller.urilauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.AlbumActivity;
import com.sydato.android.app.activity.AttendeesActivity;
import com.sydato.android.app.activity.CalendarActivity;
import com.sydato.android.app.activity.EventActivity;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.app.activity.NotesActivity;
import com.sydato.android.app.activity.PoiActivity;
import com.sydato.android.app.activity.PoisActivity;
import com.sydato.android.app.activity.PreviewActivity;
import com.sydato.android.app.activity.RssActivity;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.TodoActivity;
import com.sydato.android.app.activity.TwitterActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.controller.AlbumProvider;
import com.sydato.android.controller.CalendarFragmentProvider;
import com.sydato.android.controller.EventProvider;
import com.sydato.android.controller.InboxProvider;
import com.sydato.android.controller.MapProvider;
import com.sydato.android.controller.NotesProvider;
import com.sydato.android.controller.PoiProvider;
import com.sydato.android.controller.PoisProvider;
import com.sydato.android.controller.PreviewFragmentProvider;
import com.sydato.android.controller.RssProvider;
import com.sydato.android.controller.ScheduleProvider;
import com.sydato.android.controller.TodoProvider;
import com.sydato.android.controller.TwitterFragmentProvider;
import com.sydato.android.controller.WebProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns an app Uri into a fragment by resolving it to an activity class and looking up a provider
 * registered under that class name.
 */
public class FragmentResolver {

    /**
     * Interface for a provider that is responsible for creating a fragment.
     *
     * When this provider is needed, make must be called with an intent. It can then build the fragment from the
     * intent's extras.
     */
    public interface Provider {
        /**
         * The intent's extras become the fragment arguments, so every value a fragment needs must
         * be put on the intent before make is called.
         */
        Fragment make(Intent extras);
    }

    /**
     * Base implementation that simply sets the extras on the fragment.
     */
    public static abstract class BaseProvider implements Provider {
        @Override
        public Fragment make(Intent extras) {
            final Fragment fragment = makeFragment();
            // getExtras returns null when the intent has no extras, leaving the fragment without
            // arguments.
            fragment.setArguments(extras.getExtras());
            return fragment;
        }

        /**
         * Base method that should return the instantiated fragment.
         *
         * @return the instantiated fragment.
         */
        protected abstract Fragment makeFragment();
    }

    /**
     * All available providers.
     */
    private static final Map<String, Provider> FRAGMENT_MAP = new HashMap<String, Provider>() {{
        // Keys are fully qualified activity class names and must match what resolveActivity
        // returns, so a renamed or moved activity must stay in step with this entry.
        put(PoisActivity.class.getName(), new PoisProvider());
        put(PoiActivity.class.getName(), new PoiProvider());
        put(EventActivity.class.getName(), new EventProvider());
        put(AlbumActivity.class.getName(), new AlbumProvider());
        put(RssActivity.class.getName(), new RssProvider());
        put(TodoActivity.class.getName(), new TodoProvider());
        put(MapActivity.class.getName(), new MapProvider());
        put(InboxActivity.class.getName(), new InboxProvider());
        put(ScheduleActivity.class.getName(), new ScheduleProvider());
        put(TwitterActivity.class.getName(), new TwitterFragmentProvider());
        put(PreviewActivity.class.getName(), new PreviewFragmentProvider());
        put(WebActivity.class.getName(), new WebProvider());
        put(CalendarActivity.class.getName(), new CalendarFragmentProvider());
        put(NotesActivity.class.getName(), new NotesProvider());
        put(AttendeesActivity.class.getName(), new AttendeesActivity.Provider());
    }};

    /**
     * Checks if the input Gb Uri can be resolved.
     *
     * @param gbUri   the input Gb Uri. For example:
     *                app://9133/polls
     * @param context the context for launching the Uri.
     * @return true if the Uri can be resolved to an available fragment.
     */
    public static boolean canResolve(String gbUri, Context context) {
        // A Uri that fails to parse or validate yields a null intent here and so reports false
        // rather than throwing.
        final Intent extras = getIntent(gbUri, context);
        return extras != null && canResolve(extras, context);
    }

    /**
     * Checks if the passed intent extras can be resolved.
     *
     * @param extras  the intent extras to check.
     * @param context the context for checking the intent extras.
     * @return true if the intent uri can be resolved to an available fragment.
     */
    public static boolean canResolve(Intent extras, Context context) {
        final String className = getClassName(extras, context);
        // A null class name, from an intent no activity handles, is simply absent from the map and
        // gives false.
        return FRAGMENT_MAP.containsKey(className);
    }

    /**
     * Creates a fragment from the passed Gb Uri.
     *
     * @param gbUri   the gbUri from which to create the fragment. For example:
     *                app://9133/polls
     * @param context the context for launching the Uri.
     * @return the fragment or null if no provider matches the resolved activity.
     */
    public static Fragment resolve(String gbUri, Context context, int guideId) {
        // A Uri that fails to parse or validate yields a null intent and so no fragment.
        final Intent extras = getIntent(gbUri, context);
        if (extras == null) {
            return null;
        }
        // The guide id is added before resolving so it ends up in the fragment arguments through
        // BaseProvider.
        extras.putExtra("guideId", guideId);
        final String className = getClassName(extras, context);
        return FRAGMENT_MAP.containsKey(className) ?
                FRAGMENT_MAP.get(className).make(extras) :
                null;
    }

    /**
     * @param extras the intent extras.
     * @param context the context.
     * @return the class name resolved from parsing the passed intent extras in the given context.
     */
    private static String getClassName(Intent extras, Context context) {
        // Resolution uses the package manager, so the result depends on which activities are
        // installed and exported on the device.
        final ComponentName component = extras.resolveActivity(context.getPackageManager());
        return component == null ? null : component.getClassName();
    }

    /**
     * @param gbUri   the gbUri from which to create the intent. For example:
     *                app://9133/polls
     * @param context the context for launching the Uri.
     * @return the intent for the passed gbUri in the specified context.
     */
    private static Intent getIntent(String gbUri, Context context) {
        Intent extras;
        try {
            // Every exception, including validation failures, is swallowed and reported as null.
            extras = UriLauncher.getIntent(gbUri, context);
        } catch (Exception e) {
            extras = null;
        }
        return extras;
    }
}
