package student.peiyoujiao.com.net;

import android.content.Context;
import android.text.TextUtils;

import b.n;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ac;
import okhttp3.ad;
import okhttp3.ae;
import okhttp3.s;
import okhttp3.w;
import okhttp3.y;
import okhttp3.z;

import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;

public class HttpManager {

	public static final String EMPTY_URL_1 = "";
	public static final String EMPTY_URL_2 = "";
	public static final String EMPTY_URL_3 = "";
	public static String UPLOAD_BASE_URL = "https://upload.example/";
	public static final String API_BASE_URL = "https://api.example/";
	public static final String ART_BASE_URL = "http://www.media.example/";

	private static final String TAG = "HttpUtils";
	private final static int CONNECT_TIMEOUT_SECONDS = 5;
	public static final String LOCAL_BASE_URL = "";

	private static HttpManager instance;
	private n retrofit;
	private z.a_2 clientBuilder;

	public static synchronized HttpManager getInstance(Context context) {
		if (instance == null) {
			instance = new HttpManager(context);
		}
		return instance;
	}

	private HttpManager(Context context) {
		clientBuilder = new z.a_2();
		clientBuilder.a(5L, TimeUnit.SECONDS);
		clientBuilder.c(20L, TimeUnit.SECONDS);
		clientBuilder.c(true);
		clientBuilder.a(new w() {

			@Override
			public ae a(w.a_2 chain) throws IOException {

				ac request = chain.a();
				s.a_2 requestBuilder = new s.a_2();
				ad requestBody = request.d();
				int size;

				// 当天保存的 apiKey 作为表单字段附加到请求
				String apiKey = PreferenceHelper.getInstance().getString("apiKey", null);
				String date = PreferenceHelper.getInstance().getString("api_date", null);
				if(!TextUtils.isEmpty(apiKey) && TextUtils.equals(date, DateUtils.getToday())) {
					requestBuilder.a("", apiKey);
					request = request.f().a(requestBuilder.a()).d();
				}

				if (requestBody instanceof s) {
					size = ((s) requestBody).c();
					for (int i = 0; i < size; i++) {
						requestBuilder.a(((s) requestBody).b(i), ((s) requestBody).d(i));
					}
					request = request.f().a(requestBuilder.a()).d();

				} else if (requestBody instanceof y) {
					y.a_2 multiBuilder = new y.a_2().a(y.e);
					size = ((y) requestBody).e();
					List<y.b_2> parts = ((y) requestBody).f();
					for (int i = 0; i < size; i++) {
						multiBuilder.a(parts.get(i));
					}
					request = request.f().a(multiBuilder.a()).d();

				}
				return chain.a(request);
			}
		});
	}

	private n buildRetrofit(boolean local) {
		n.a_2 builder = new n.a_2();
		builder.a(clientBuilder.c())
				.a(b.b.b.c.a())
				.a(b.a.a.i.a())
				.a(b.b.a.a_2.a());

		if(local) {
			builder.a(LOCAL_BASE_URL);
		} else {
			builder.a(API_BASE_URL);
		}

		retrofit = builder.a();
		return retrofit;
	}

	public <T> T createLocalService(Class<T> service) {
		return buildRetrofit(true).a(service);
	}

	public <T> T createRemoteService(Class<T> service) {
		return buildRetrofit(false).a(service);
	}

}
