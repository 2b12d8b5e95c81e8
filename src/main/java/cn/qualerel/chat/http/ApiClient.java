/*
 * Posts a form to a caller-given URL through one shared OkHttp client and reports the outcome to
 * one registered listener. getInstance creates the single instance on first use, and setListener
 * supplies the receiver, which the callbacks read only when a response or failure arrives.
 * sendRequest adds the stored key field only when its stored date equals today, and adds the uid
 * field when present. It then enqueues the call and returns at once.
 */
package cn.qualerel.chat.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.qualerel.chat.util.DateUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {
    public static final String BASE_URL = "https://mimc.chat.xiaomi.net/";
    private static ApiClient instance;
    private Context appContext;
    private Request.Builder requestBuilder;
    private OkHttpClient client;
    private MediaType jsonType = MediaType.parse("application/json;charset=UTF-8");

    private ApiClient(Context context) {
        appContext = context;
        // Connect timeout is 5 s and write timeout is 20 s; the read timeout keeps OkHttp's
        // default, and failed connections are retried.
        client = new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // The builder is kept and reused by every sendRequest call, so this Accept header goes on
        // each request while the url and body are replaced per call.
        requestBuilder = new Request.Builder().addHeader("Accept", "application/json;charset=UTF-8");
    }


    /**
     * The context given on the first call is kept for the life of the instance; contexts passed
     * later are ignored.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * 发送http请求
     *
     * @param url
     * @param uid 用户id
     */
    public void sendRequest(String url, String uid) {
        FormBody.Builder builder = new FormBody.Builder();
        SharedPreferences sharePref = appContext.getSharedPreferences("pyjstu_info", Context.MODE_PRIVATE);
        String lastUseDate = sharePref.getString("api_date", null);
        String apiKey = sharePref.getString("apiKey", null);
        // TextUtils.equals is false when the stored date is missing or from an earlier day, so a
        // key saved yesterday is not sent.
        if (!TextUtils.isEmpty(apiKey) && TextUtils.equals(lastUseDate, DateUtils.getCurrentDate())) {
            builder.add("k", apiKey);
        }
        // With no usable key and an empty uid, the POST carries an empty form body.
        if (!TextUtils.isEmpty(uid)) builder.add("uid", uid);
        requestBuilder = requestBuilder.url(url);
        requestBuilder = requestBuilder.post(builder.build());
        Request request = requestBuilder.build();
        try {
            // enqueue runs the call on OkHttp's worker threads, so the listener methods are
            // invoked off the calling thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // 2xx responses go to onSuccess; other status codes go to onError with the
                    // status code and message.
                    if (response.isSuccessful()) {
                        if (listener != null) {
                            listener.onSuccess(response.body().string());
                        }
                    } else if (listener != null) {
                        listener.onError(response.code() + " " + response.message());
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    ResultListener listener;

    public interface ResultListener {
        public void onSuccess(String result);

        public void onError(String errorMsg);
    }
}
