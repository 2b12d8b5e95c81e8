/*
 * Runs the IntentServices the app started, with one instance per service class within each call to
 * run, and then waits for the local send tables to empty. queued() counts both tables, last()
 * reads the server's state, and returnResult() delivers an activity result by hand. Tests call run
 * after sending and check queued() afterwards.
 */
package student.peiyoujiao.com.homework;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.utils.DaoManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the send services the app started, as Android does: one instance of each handles its queued sends in order. */
final class Sends {
    private Sends() {
    }

    /** Handles the started sends, then runs the main looper until the local tables are empty, for at most the given milliseconds. */
    static void run(long millis) throws Exception {
        // Instances live only for this call, so a later run builds new ones.
        Map<Class<?>, IntentService> services = new HashMap<>();
        Intent intent;
        // Each started intent is consumed once, so intents started while handling are picked up by
        // the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            if (!services.containsKey(type)) {
                // create() runs the service's onCreate once, before it handles its first intent.
                services.put(type, Robolectric.buildIntentService(type, intent).create().get());
            }
            // onHandleIntent is protected, so it is invoked by reflection, synchronously on this
            // thread. Anything it throws arrives wrapped in InvocationTargetException.
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(services.get(type), intent);
        }
        // Returns after millis even if rows remain, and callers then assert the count themselves.
        Screens.runUntil(() -> queued() == 0, millis);
    }

    /** The sends still in the local tables. */
    static int queued() {
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        return dao.loadAllWorkInfo().size() + dao.loadAllCircleInfo().size();
    }

    /** The last row of a table of the replacement server's state. */
    static JsonObject last(String table) throws Exception {
        JsonArray all = TestServer.data().getAsJsonArray(table);
        // On an empty table the index becomes -1 and the get throws.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** Hands the result of a screen that finished to the screen that started it, as Android does. */
    static void returnResult(Activity screen, Activity caller) {
        // The screen must already have finished, since a result is delivered only after finish().
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
