package com.sydato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.ui.view.TranslateDrawable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app in a test as a user meets it.
 */
public class AppRun {

    /** Starts the process and the launcher, and opens the screen the launcher starts. */
    public static MainActivity start() {
        ((GuidebookApplication) RuntimeEnvironment.getApplication()).onCreate();
        // The launcher only routes. Robolectric doesn't start the activity it asks for, so the
        // recorded intent is built by hand.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        return (MainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the activity that an intent names. */
    public static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component, so only explicit intents work; an
            // implicit one has no component.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A named class that can't be loaded fails the test instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Lets the app's background work and main thread run until the condition holds, for 10 s at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 500 rounds of a 20 ms sleep give the 10 s limit. The condition is checked once more
        // after the last round.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            // Callbacks posted to the paused main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.call()) {
            throw new AssertionError("Timed out");
        }
    }

    /** Draws frames until Picasso has set the view's background to its loaded image. */
    public static void awaitLoadedBackground(final View view) throws Exception {
        await(() -> {
            view.getViewTreeObserver().dispatchOnPreDraw(); // as a drawn frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // Picasso delivers in batches
            return view.getBackground() instanceof TranslateDrawable;
        });
    }

    /** Waits until the requests queued so far have run and answered: the queue runs them in turn. */
    public static void awaitQueuedRequests() throws Exception {
        // An array, so the anonymous request can set it. await reads it after idling the main
        // looper.
        final boolean[] done = {false};
        RequestQueue.getInstance().queue(new Request<Boolean, Boolean>() {
            public void onPreExecute() {
            }

            public Response<Boolean, Boolean> execute() {
                return Response.success(true);
            }

            public void onSuccess(Boolean data) {
                done[0] = true;
            }

            public void onError(Boolean error) {
            }
        });
        await(() -> done[0]);
    }
}
