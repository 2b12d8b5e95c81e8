package student.peiyoujiao.com.homework;

import android.app.IntentService;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

import java.util.HashMap;
import java.util.Map;

import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.utils.DaoManager;

import static org.robolectric.Shadows.shadowOf;

/** Runs the send services the app started, as Android does: one instance of each handles its queued sends in order. */
final class Sends {
    private Sends() {
    }

    /** Handles the started sends, then runs the main looper until the local tables are empty, for at most the given milliseconds. */
    static void run(long millis) throws Exception {
        Map<Class<?>, IntentService> services = new HashMap<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            if (!services.containsKey(type)) {
                services.put(type, Robolectric.buildIntentService(type, intent).create().get());
            }
            IntentServiceController.of(services.get(type), intent).handleIntent();
        }
        Screens.runUntil(() -> queued() == 0, millis);
    }

    /** The sends still in the local tables. */
    static int queued() {
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        return dao.loadAllWorkInfo().size() + dao.loadAllCircleInfo().size();
    }
}
