/*
 * Declares callbacks for an uploaded file's URL and for an updated head image.
 */
package student.peiyoujiao.com.callback;

/**
 * UploadPresenter → SettingActivity
 */
public interface TextResultCallback {
    void onUploadSuccess(String url);

    void onUpdateSuccess(String headImg);
}
