/*
 * Builds Retrofit service proxies on one shared OkHttp setup. Base URLs are fixed when the class
 * loads and can be redirected through the server.url system property. Every request passes through
 * one interceptor. It puts a "k" form field first when an apiKey was saved today, then rebuilds
 * form or multipart bodies as a POST. Each create call builds a new client and Retrofit from the
 * shared builder.
 */
package student.peiyoujiao.com.net;

import android.content.Context;
import android.text.TextUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;

public class HttpManager {

	public static final String EMPTY_URL_1 = "";
	public static final String EMPTY_URL_2 = "";
	public static final String EMPTY_URL_3 = "";
	/**
	 * These are computed once when the class loads, so server.url has to be set before HttpManager
	 * is first touched.
	 */
	public static String UPLOAD_BASE_URL = serverUrl("https://upload.example/");
	public static final String API_BASE_URL = serverUrl("https://api.example/");
	public static final String ART_BASE_URL = serverUrl("http://www.media.example/");

	private static final String TAG = "HttpUtils";
	private final static int CONNECT_TIMEOUT_SECONDS = 5;
	/**
	 * The same value as API_BASE_URL, so createLocalService and createRemoteService end up at the
	 * same base URL.
	 */
	public static final String LOCAL_BASE_URL = API_BASE_URL;

	private static HttpManager instance;
	private Retrofit retrofit;
	private OkHttpClient.Builder clientBuilder;

	/**
	 * The first call creates the instance; the constructor does not keep the context, so later
	 * callers' contexts play no part.
	 */
	public static synchronized HttpManager getInstance(Context context) {
		if (instance == null) {
			instance = new HttpManager(context);
		}
		return instance;
	}

	// 系统属性 server.url 设置时，代码中的服务器地址都指向它（如本机的替代服务器）
	public static String serverUrl(String url) {
		String server = System.getProperty("server.url");
		return server == null ? url : url.replaceFirst("^https?://[^/]+/?", server);
	}

	private HttpManager(Context context) {
		clientBuilder = new OkHttpClient.Builder();
		// The connect timeout is 5 seconds, the read timeout 20 seconds, and OkHttp retries failed
		// connections.
		clientBuilder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
		clientBuilder.readTimeout(20L, TimeUnit.SECONDS);
		clientBuilder.retryOnConnectionFailure(true);
		clientBuilder.addInterceptor(new Interceptor() {

			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {

				Request request = chain.request();
				FormBody.Builder requestBuilder = new FormBody.Builder();
				RequestBody requestBody = request.body();
				int size;

				// 当天保存的 apiKey 作为表单字段附加到请求
				String apiKey = PreferenceHelper.getInstance().getString("apiKey", null);
				String date = PreferenceHelper.getInstance().getString("api_date", null);
				// The key is added only when it is non-empty and its saved date equals today's
				// date from DateUtils.
				if(!TextUtils.isEmpty(apiKey) && TextUtils.equals(date, DateUtils.getToday())) {
					requestBuilder.add("k", apiKey);
					request = request.newBuilder().post(requestBuilder.build()).build();
				}

				// requestBody is the original body, taken before any rewrite, so its fields are
				// copied in after "k" and sent as one POST form.
				if (requestBody instanceof FormBody) {
					size = ((FormBody) requestBody).size();
					for (int i = 0; i < size; i++) {
						requestBuilder.add(((FormBody) requestBody).name(i), ((FormBody) requestBody).value(i));
					}
					request = request.newBuilder().post(requestBuilder.build()).build();

				} else if (requestBody instanceof MultipartBody) {
					// Multipart parts are copied unchanged into a new form-type multipart body and
					// sent as a POST.
					MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
					size = ((MultipartBody) requestBody).size();
					List<MultipartBody.Part> parts = ((MultipartBody) requestBody).parts();
					for (int i = 0; i < size; i++) {
						multiBuilder.addPart(parts.get(i));
					}
					request = request.newBuilder().post(multiBuilder.build()).build();

				}
				return chain.proceed(request);
			}
		});
	}

	private Retrofit buildRetrofit(boolean local) {
		Retrofit.Builder builder = new Retrofit.Builder();
		// Retrofit tries converters in order: scalars handle String and primitive types, and Gson
		// takes the rest.
		builder.client(clientBuilder.build())
				.addConverterFactory(ScalarsConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create());

		if(local) {
			builder.baseUrl(LOCAL_BASE_URL);
		} else {
			builder.baseUrl(API_BASE_URL);
		}

		// The field is overwritten on every build; callers use the returned instance.
		retrofit = builder.build();
		return retrofit;
	}

	public <T> T createLocalService(Class<T> service) {
		return buildRetrofit(true).create(service);
	}

	public <T> T createRemoteService(Class<T> service) {
		return buildRetrofit(false).create(service);
	}

}
