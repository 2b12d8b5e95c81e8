/*
 * Declares callbacks for a status string or for a network error.
 */
package student.peiyoujiao.com.callback;

/**
 * VersionPresenter → SplashActivity
 */
public interface StatusCallback {
    void onStatus(String status);

    void onNetworkError();
}
