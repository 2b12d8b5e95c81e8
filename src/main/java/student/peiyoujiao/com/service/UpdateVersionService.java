/*
 * Downloads an APK from the "address" extra into the app's external "apk" directory, shows
 * progress in notification 0, and then opens the package installer on the finished file.
 * onHandleIntent prepares the notification and calls downloadApk, which enqueues an asynchronous
 * Retrofit call. That call's progress listener pushes percentages to the notification. On a
 * successful response, saveStream copies the body on a thread of its own and calls installApk once
 * the file is written. These callbacks share the builder, the manager, apkFile, lastProgress and
 * downloadFinished.
 */
package student.peiyoujiao.com.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.DownloadBean;
import student.peiyoujiao.com.net.ProgressListener;
import student.peiyoujiao.com.net.RetrofitClient;
import student.peiyoujiao.com.net.api.PublicApi;

public class UpdateVersionService extends IntentService {
    /**
     * Created only on Android O and later, where a notification needs a channel.
     */
    NotificationChannel downloadChannel;
    private NotificationManager notificationManager;
    private String apkFileName;
    private File apkFile;
    private Notification.Builder notificationBuilder;

    public UpdateVersionService() {
        super("UpdateVersionService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // "address" is the download URL, and "type" only chooses the notification title.
        String url = intent.getStringExtra("address");
        String type = intent.getStringExtra("type");
        notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Built only once per service instance, so the title follows the type of the first intent
        // handled by that instance.
        if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(this)
                    .setOnlyAlertOnce(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(false)
                    .setOngoing(false)
                    .setShowWhen(false)
                    .setContentTitle("update".equals(type) ? "培优教学生版应用更新" : "应用下载")
                    .setProgress(100, 0, false)
                    .setPriority(Notification.PRIORITY_LOW);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel id "0" must match the id set on the builder below, or the notification
            // has no valid channel.
            downloadChannel = new NotificationChannel("0", "下载通知", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(downloadChannel);
                notificationBuilder.setChannelId("0");
                notificationBuilder.build();
            }

        } else {
            if (notificationManager != null) {
                // Before O, the notification is shown at 0% straight away.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
        downloadApk(url);
    }

    /**
     * The baseline that each new percentage must exceed before the notification is updated.
     */
    private int lastProgress = 0;
    /**
     * Set by the save thread once the whole file is written, so that late progress callbacks
     * cannot overwrite the completion text.
     */
    private boolean downloadFinished;

    private void downloadApk(String url) {
        String apkPath = getExternalFilesDir("apk").getAbsolutePath();
        File apkDir = new File(apkPath);
        // Creates the directory, with any missing parents, when it is absent or is a plain file.
        if (!apkDir.exists() || !apkDir.isDirectory()) {
            apkDir.mkdirs();
        }
        // Takes the text after the last '/'. A URL ending in "/student.apk" gives
        // "artv_student.apk", and a URL with no '/' keeps the whole string.
        apkFileName = "artv_" + url.substring(url.lastIndexOf("/") + 1, url.length());
        apkFile = new File(apkDir, apkFileName);
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long bytesWrite, long contentLength, boolean done) {
                // For example, 512 of 2048 bytes gives 25. An unknown length of -1 gives a
                // negative value, which never passes the check below.
                int currentProgress = (int) ((double) bytesWrite / contentLength * 100);
                if (currentProgress > lastProgress && !downloadFinished) {
                    DownloadBean bean = new DownloadBean();
                    bean.setTotalFileSize(contentLength);
                    bean.setCurrentFileSize(bytesWrite);
                    bean.setProgress(currentProgress);
                    updateProgress(bean);
                }

            }
        };
        RetrofitClient retrofit = new RetrofitClient(listener);
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Unsuccessful or empty responses do nothing more, and the notification stays at
                // its last percentage.
                if (response.isSuccessful() && response.body() != null) {
                    InputStream is = response.body().byteStream();
                    saveStream(is);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        };
        // enqueue returns at once, so onHandleIntent finishes while the download is still running.
        retrofit.getRetrofit().create(PublicApi.class).downloadFile(url).enqueue(callback);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task also clears the download notification.
        notificationManager.cancel(0);
    }

    /**
     * Shows the percentage both as the bar and in the text.
     */
    private void updateProgress(DownloadBean bean) {
        notificationBuilder.setProgress(100, bean.getProgress(),false);
        notificationBuilder.setContentText("下载中..." + bean.getProgress() + "%");
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Marks the notification as complete, then asks the system to open the APK with the package
     * installer.
     */
    private void installApk(File file) {
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("下载完成");
        notificationManager.notify(0, notificationBuilder.build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags comes first because it replaces existing flags; addFlags then keeps the
            // read grant alongside NEW_TASK.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "student.peiyoujiao.com.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        // Removes the completion notification once the installer has been launched.
        notificationManager.cancel(0);
    }

    /**
     * Copies the response body to apkFile on a new thread, keeping file I/O off the thread that
     * delivered the callback.
     */
    private void saveStream(final InputStream is) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // Reads in 128 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[128 * 1024];
                    fos = new FileOutputStream(apkFile);
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    // Set before installApk, so that a progress callback arriving after this
                    // cannot replace the completion text.
                    downloadFinished = true;
                    installApk(apkFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whether the copy succeeded or not. A failed close is
                    // only printed.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

}
