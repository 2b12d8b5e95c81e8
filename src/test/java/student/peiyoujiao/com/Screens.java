/*
 * Acts for the Android system during Robolectric tests. start builds and shows an activity from an
 * intent. run and runUntil advance the main looper's clock in 10 ms steps, sleeping briefly so
 * background threads can post their answers. next and awaitNext pick up activities the app asked
 * to start, and texts walks the shown view tree and any showing dialog for visible strings. Each
 * entry point that drives the app first reopens ButterKnife's static click gate, which persists
 * across tests.
 */
package student.peiyoujiao.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Follows the app's screens as Android would: starts each activity it asks for and runs the main looper's clock. */
public final class Screens {
    private Screens() {
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so the
     * returned screen is laid out. An intent without a component fails here with a
     * NullPointerException.
     */
    public static Activity start(Intent intent) throws Exception {
        clicksOn();
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the given milliseconds pass on the main looper, giving the app's network threads time to answer. */
    public static void run(long millis) throws Exception {
        runUntil(() -> false, millis);
    }

    /** Runs the main looper's clock until the condition holds, for at most the given milliseconds. */
    public static void runUntil(Callable<Boolean> done, long millis) throws Exception {
        clicksOn();
        // Each round sleeps 5 ms of real time, then moves the looper clock 10 ms, so a millis of
        // 5000 gives at most 500 rounds. The condition is checked before each round, so one that
        // already holds returns without running the looper.
        for (long t = 0; t < millis && !done.call(); t += 10) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Opens ButterKnife's click gate, which a click of an earlier test leaves shut (its looper, which reopens it, is gone). */
    private static void clicksOn() throws Exception {
        // The private static flag is set through reflection because the library offers no way to
        // reset it.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** The next screen of the app's that it started, now created and shown, or null. System screens (the permission prompt) are passed over. */
    public static Activity next() throws Exception {
        Intent intent;
        // Each getNextStartedActivity call removes the intent from Robolectric's queue, so
        // implicit intents skipped here are gone for later calls too.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : start(intent);
    }

    /** Runs until the app starts a screen, for at most the given milliseconds. */
    public static Activity awaitNext(long millis) throws Exception {
        // The check follows every 100 ms step, so a started screen is returned within one step of
        // being asked for, after at most millis/100 rounds.
        for (long t = 0; t < millis; t += 100) {
            run(100);
            Activity next = next();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** The visible texts of the screen, and of a dialog showing over it. */
    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The visible texts of a view, such as a tab's beside the others, and of a dialog showing over it. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        // Only the latest dialog is read, and only while it shows, so an older dialog still open
        // beneath it adds no texts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree. isShown is also false when any
        // ancestor is hidden.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and the order is depth-first with a parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The tab of the type in the main screen's pager. */
    public static <T extends Fragment> T tab(FragmentActivity main, Class<T> type) {
        // Returns the first fragment of the type that the support manager holds at this moment, or
        // null if none has been added yet.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Forgets the paths the FileProvider keeps statically, which name the folders of the sandbox that first used it. */
    public static void freshFileProvider() throws Exception {
        // The static map is emptied in place, so the next FileProvider lookup has to read its
        // paths again for the current sandbox.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
