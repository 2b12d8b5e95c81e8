package server;

import com.google.gson.JsonParser;

import java.lang.reflect.Field;

import student.peiyoujiao.com.TestServer;

/** Rows that a test puts into the tables of the tests' replacement server (TestServer's), as another client would. */
public final class TestRows {
    private TestRows() {
    }

    public static void add(String table, String json) throws Exception {
        Field field = TestServer.class.getDeclaredField("server");
        field.setAccessible(true);
        ReplacementServer server = (ReplacementServer) field.get(null);
        synchronized (server) {
            server.table(table).add(new JsonParser().parse(json));
        }
    }
}
