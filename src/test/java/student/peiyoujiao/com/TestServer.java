/*
 * Keeps one ReplacementServer for the whole test JVM on a port fixed at class load, and publishes
 * its address in the server.url property. Tests can stop the server, restart it on the same port
 * with its seed state, or put a bare HTTP server answering 500 on that port instead. Other helpers
 * reset the app's preferences and singletons through reflection, sign a member in through the
 * app's API, reach into the server's live data and capture the SMS code the server prints.
 */
package student.peiyoujiao.com;

import java.lang.reflect.Field;

import server.ReplacementServer;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.PreferenceHelper;

/** One replacement server for the test JVM; the app's server.url setting points at it. */
public final class TestServer {
    /**
     * Port 0 lets the system pick a free port. PORT keeps that number so restart and fail reuse
     * the address the app was given.
     */
    private static ReplacementServer server = ReplacementServer.start(0);
    private static final int PORT = server.port();
    private static com.sun.net.httpserver.HttpServer failing;

    static {
        // Runs when the class initializes, after the static fields above, so PORT is already
        // known.
        System.setProperty("server.url", "http://127.0.0.1:" + PORT + "/");
    }

    private TestServer() {
    }

    public static void stop() {
        server.stop();
    }

    /** Starts the server again on its port, with its seed state. */
    public static void restart() {
        // The 500 responder holds the port, so it is shut first so the new server can bind there.
        if (failing != null) {
            failing.stop(0);
            failing = null;
        }
        server = ReplacementServer.start(PORT);
    }

    /** Stops the server and answers every request on its port with HTTP 500, as a failing server does, until restart. */
    public static void fail() throws java.io.IOException {
        // The real server is stopped first to free the port. A length of -1 sends headers with no
        // body.
        server.stop();
        failing = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(PORT), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
    }

    /** Empties the app's preferences, which outlive one test in the shared sandbox. */
    public static PreferenceHelper freshPreferences(android.content.Context app) throws Exception {
        // The singleton is dropped before the file is cleared, and initialize then builds a fresh
        // one. commit writes synchronously, so the new helper reads an empty file.
        forget(PreferenceHelper.class);
        app.getSharedPreferences("pyjstu_info", 0).edit().clear().commit();
        PreferenceHelper.initialize(app);
        return PreferenceHelper.getInstance();
    }

    /** Fresh preferences holding the member as the stored user, as after the app's login (the server's gmbi answer). */
    public static PreferenceHelper signIn(android.content.Context app, String userId) throws Exception {
        PreferenceHelper prefs = freshPreferences(app);
        // Blocks on the first emission of the app's own API call, so the server must be up. A
        // refused request fails the caller.
        prefs.saveUserInfo(ApiFactory.create(MemberApi.class).getMemberInfo(userId).toBlocking().first().getContent());
        return prefs;
    }

    /** The server's state: the seed's tables and what the app stored, to set up or check a test. */
    public static com.google.gson.JsonObject data() throws Exception {
        // Returns the server's live object, not a copy, so edits made through it change what the
        // server answers.
        Field data = ReplacementServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (com.google.gson.JsonObject) data.get(server);
    }

    /** Adds a row (JSON text) to a table of the server's state, as another client would. */
    public static void addRow(String table, String json) throws Exception {
        // A table name missing from the data gives a null array and a NullPointerException.
        data().getAsJsonArray(table).add(new com.google.gson.JsonParser().parse(json));
    }

    /** Drops the app's singletons (their field instance), which hold an earlier test's context and database. */
    public static void forget(Class<?>... singletons) throws Exception {
        for (Class<?> single : singletons) {
            // Each class must declare a static field named instance, otherwise getDeclaredField
            // throws NoSuchFieldException.
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The SMS code the server prints for the phone (it has no SMS gateway) while the action asks for one, or null. */
    public static String smsCode(String phone, java.util.concurrent.Callable<?> send) throws Exception {
        // System.out points at a buffer only while send runs. It is restored in finally, even when
        // send throws.
        java.io.PrintStream console = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
        try {
            send.call();
        } finally {
            System.setOut(console);
        }
        // Takes the first line of the form "sms <phone>: " followed by four digits. For example, a
        // printed "sms 13900000001: 4821" yields "4821".
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("sms " + phone + ": (\\d{4})").matcher(printed.toString("UTF-8"));
        return code.find() ? code.group(1) : null;
    }
}
