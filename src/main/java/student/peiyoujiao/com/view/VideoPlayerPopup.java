/*
 * Plays one video from a path in a full-screen popup and keeps the screen on while it is shown. A
 * tap on the player closes the popup. Closing releases playback through MediaPlayerHolder, clears
 * the keep-screen-on flag and forces portrait orientation.
 */
package student.peiyoujiao.com.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.MediaPlayerHolder;
import student.peiyoujiao.com.utils.StatusBarUtils;

public class VideoPlayerPopup extends PopupWindow {

    private VideoPlayer player;
    private Context context;

    public VideoPlayerPopup(Context context, String path) {
        this.context = context;
        initPlayer(path);
    }

    /**
     * The context is cast to Activity here and again on dismiss, so a non-Activity context fails
     * with a ClassCastException.
     */
    private void initPlayer(String path) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_video, null, false);
        ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        player = layout.findViewById(R.id.videoView);
        player.setPlayData(path);
        // A tap anywhere on the player surface closes the popup, which triggers the cleanup in the
        // dismiss listener below.
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Undoes what initPlayer set up: it releases playback and clears the window flag added
        // above. It resets orientation to portrait whatever the orientation was before.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                releasePlayer();
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        StatusBarUtils.setPopupLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(layout);
    }

    /**
     * These three methods call static MediaPlayerHolder methods rather than going through the
     * player field, so they act on whatever playback that holder currently owns.
     */
    public void releasePlayer() {
        MediaPlayerHolder.release();
    }

    public void pausePlayer() {
        MediaPlayerHolder.pause();
    }

    public void resumePlayer() {
        MediaPlayerHolder.start();
    }

}
