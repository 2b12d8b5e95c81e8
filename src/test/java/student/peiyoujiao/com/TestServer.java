package student.peiyoujiao.com;

import java.lang.reflect.Field;

import server.ReplacementServer;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.PreferenceHelper;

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

    /** Fresh preferences holding the member as the stored user, as after the app's login (the server's gmbi answer). */
    public static PreferenceHelper signIn(android.content.Context app, String userId) throws Exception {
        PreferenceHelper prefs = freshPreferences(app);
        prefs.saveUserInfo(ApiFactory.create(MemberApi.class).getMemberInfo(userId).toBlocking().first().getContent());
        return prefs;
    }

    /** The server's state: the seed's tables and what the app stored, to set up or check a test. */
    public static com.google.gson.JsonObject data() throws Exception {
        Field data = ReplacementServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (com.google.gson.JsonObject) data.get(server);
    }
}
