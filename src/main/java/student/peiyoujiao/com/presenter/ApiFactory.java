/*
 * Returns remote service implementations from the shared HttpManager, which is looked up with the
 * context stored by init. That makes init a precondition for create and createUpload, and both
 * methods build the service in the same way.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.net.HttpManager;

/**
 * Creates the api services the presenters call. upload.php lives under the api base, as the send
 * services use it, so uploads take the same service.
 */
public class ApiFactory {
    private static Context context;

    // App hands its context here at start
    public static void init(Context appContext) {
        context = appContext;
    }

    public static <T> T create(Class<T> cls) {
        return HttpManager.getInstance(context).createRemoteService(cls);
    }

    public static <T> T createUpload(Class<T> cls) {
        return HttpManager.getInstance(context).createRemoteService(cls);
    }
}
