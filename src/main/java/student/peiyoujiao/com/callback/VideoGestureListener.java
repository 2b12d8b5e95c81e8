/*
 * Turns touch gestures on the player into three callbacks once a GestureDetector built with this
 * listener receives the view's touch events. Single taps arrive only after the detector rules out
 * a double tap. Drags go through onScroll, which divides the horizontal offset by the view's
 * width, read on each call, so a resize between calls changes the scale.
 */
package student.peiyoujiao.com.callback;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ksyun.media.player.KSYTextureView;

/**
 * 播放器手势：单击、双击，以及横向拖动（按拖过的宽度占画面宽度的比例回调）
 */
public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

    private KSYTextureView videoView;
    private GestureCallback callback;

    /**
     * The callback must not be null, because every recognised gesture calls it without a check.
     */
    public VideoGestureListener(Activity activity, KSYTextureView videoView, GestureCallback callback) {
        this.videoView = videoView;
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true; //接收后续的手势事件
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        callback.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onDoubleTap();
        return true;
    }

    /**
     * The fraction counts from where the finger went down, so each call gives the whole drag so
     * far: half the width to the right gives 0.5, to the left -0.5.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 can be null when the detector missed the down event, and a zero width, as before
        // layout, would turn the division into infinity or NaN; returning false leaves the event
        // unconsumed.
        if (e1 == null || videoView.getWidth() == 0)
            return false;
        float dx = e2.getX() - e1.getX();
        // Ties count as horizontal: 30 px across with 40 px down is dropped, while 40 across with
        // 40 down is reported.
        if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY()))
            return false; //只处理横向拖动
        // On a 1080 px wide view, a finger 270 px left of its start gives -0.25; the value is not
        // clamped to the range -1 to 1.
        callback.onScroll(dx / videoView.getWidth());
        return true;
    }

    public interface GestureCallback {
        void onSingleTap();

        void onDoubleTap();

        void onScroll(float distance);
    }
}
