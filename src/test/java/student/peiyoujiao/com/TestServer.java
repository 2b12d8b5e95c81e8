package student.peiyoujiao.com;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.ReplacementServer;
import student.peiyoujiao.com.utils.PreferenceHelper;

import static org.robolectric.Shadows.shadowOf;

/** One replacement server for the test JVM; the app's server.url setting points at it. */
public final class TestServer {
    private static ReplacementServer server = ReplacementServer.start(0);
    private static final int PORT = server.port();

    static {
        System.setProperty("server.url", "http://127.0.0.1:" + PORT + "/");
    }

    private TestServer() {
    }

    public static void stop() {
        server.stop();
    }

    /** Starts the server again on its port, with its seed state. */
    public static void restart() {
        server = ReplacementServer.start(PORT);
    }

    /** Empties the app's preferences, which outlive one test in the shared sandbox. */
    public static PreferenceHelper freshPreferences(android.content.Context app) throws Exception {
        Field instance = PreferenceHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.getSharedPreferences("pyjstu_info", 0).edit().clear().commit();
        PreferenceHelper.initialize(app);
        return PreferenceHelper.getInstance();
    }

    /** Runs the main looper until the condition holds (the app's calls answer on other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
