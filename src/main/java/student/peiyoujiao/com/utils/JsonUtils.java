/*
 * Converts between JSON text and Java objects with Gson, and reads JSON or plain text packaged
 * with the app from raw resources and assets. Each method catches its own exceptions, prints the
 * stack trace and returns a fallback instead of throwing: null for single objects, an empty list
 * for lists, and an empty string for serialization. A new Gson instance is built on every call, so
 * no state is shared between calls.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    public static <T> T fromJson(String jsonStr, Class<T> aClass) {

        // Gson also returns null for null or empty input, so a null result can mean either bad
        // JSON or blank input.
        T result = null;
        try {
            result = new com.google.gson.Gson().fromJson(jsonStr, aClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromRawResource(Context context, int rawResId, Class<T> aClass) {

        T result = null;
        try {
            InputStream inputStream = context.getResources().openRawResource(rawResId);
            // The whole resource is sized with available(), read in one call, and decoded with the
            // platform default charset.
            int length = inputStream.available();
            byte[] bytes = new byte[length];
            inputStream.read(bytes);
            String jsonStr = new String(bytes);
            inputStream.close();
            // Parsing to a tree first means malformed text fails in parse, while a shape mismatch
            // fails in fromJson; both end in the catch and return null.
            com.google.gson.JsonElement element = new com.google.gson.JsonParser().parse(jsonStr);
            result = new com.google.gson.Gson().fromJson(element, aClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static <T> List<T> listFromRawResource(Context context, int rawResId, Class<T> aClass) {

        List<T> list = new ArrayList<>();
        try {
            InputStream inputStream = context.getResources().openRawResource(rawResId);
            int length = inputStream.available();
            byte[] bytes = new byte[length];
            inputStream.read(bytes);
            String jsonStr = new String(bytes);
            inputStream.close();
            // getAsJsonArray throws unless the top level is an array, so a resource holding a JSON
            // object yields an empty list.
            com.google.gson.JsonArray array = new com.google.gson.JsonParser().parse(jsonStr).getAsJsonArray();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            for (com.google.gson.JsonElement obj : array) {
                T item = gson.fromJson(obj, aClass);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Replacing the list drops items already added before a failing element, so the result
            // is all or nothing.
            list = new ArrayList<>();
        }
        return list;
    }

    public static <T> List<T> listFromJson(String jsonStr, Class<T> aClass) {

        List<T> list = new ArrayList<>();
        try {
            com.google.gson.JsonArray array = new com.google.gson.JsonParser().parse(jsonStr).getAsJsonArray();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            for (com.google.gson.JsonElement obj : array) {
                T item = gson.fromJson(obj, aClass);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    public static String toJson(Object object) {

        // Null maps to an empty string here, not the text "null" that Gson would produce.
        String json = "";
        try {
            if (object == null) {
                json = "";
            } else {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                json = gson.toJson(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static <T> String listToJson(List<T> list) {

        String json = "";
        try {
            // An empty list also gives "" rather than "[]", so the output cannot tell an empty
            // list from a null one.
            if (list == null || list.size() == 0) {
                json = "";
            } else {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                json = gson.toJson(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 读取assets目录内的文本文件
     *
     * @param path    文本文件在assets目录内的路径
     */
    public static String readAssetText(Context context, String path) {

        // Lines are joined without separators, so a file with lines "a" and "b" comes back as
        // "ab". On an I/O error the text read so far is returned, or "" if the asset could not be
        // opened.
        StringBuilder builder = new StringBuilder();
        BufferedReader reader;
        try {
            AssetManager am = context.getAssets();
            reader = new BufferedReader(new InputStreamReader(am.open(path)));

            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return builder.toString();
    }
}
