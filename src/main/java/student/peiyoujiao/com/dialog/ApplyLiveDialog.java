/*
 * Shows a non-cancelable dialog with a course and lesson name and counts waiting seconds upward.
 * showApply builds the views and starts a Handler loop on message 1, which re-posts itself every
 * second and writes the count into timeView. The loop ends in one of two ways: the user presses
 * cancel or close, or the count reaches 300. In the timeout case a toast is shown and the dialog
 * is dismissed. showApply must run before any tick, because the tick handler writes to the views
 * that showApply looks up.
 */
package student.peiyoujiao.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.ToastUtils;

public class ApplyLiveDialog {

    private Context context;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Window window;

    TextView timeView;
    TextView courseView;
    TextView lessonView;
    TextView cancelView;
    ImageView closeView;

    /**
     * Number of ticks since the last showApply; reset to 0 there, and the loop stops when it
     * reaches 300.
     */
    private int elapsedSeconds = 0;

    /**
     * The dialog is created once and reused. The bare BitmapDrawable replaces the default window
     * background. Non-cancelable means the back key and outside touches do not close it, so only
     * cancel, close or the timeout do.
     */
    public ApplyLiveDialog(Context context) {
        this.context = context;
        dialogBuilder = new AlertDialog.Builder(context);
        dialog = dialogBuilder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showApply(String course, String lesson) {
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would otherwise replace this content.
        if (!dialog.isShowing())
            dialog.show();
        // The content view is set again on every call, so the view fields are looked up again each
        // time.
        window.setContentView(R.layout.dialog_apply_live);
        closeView = window.findViewById(R.id.iv_apply_close);
        timeView = window.findViewById(R.id.tv_apply_time);
        courseView = window.findViewById(R.id.tv_apply_course);
        lessonView = window.findViewById(R.id.tv_apply_lesson);
        cancelView = window.findViewById(R.id.tv_apply_cancel);

        courseView.setText(course);
        lessonView.setText(lesson);
        // Starts the tick loop from 0: message 1, once per 1000 ms. A loop already running is
        // replaced, so a second show does not tick twice as fast.
        elapsedSeconds = 0;
        timerHandler.removeMessages(1);
        timerHandler.sendEmptyMessageDelayed(1, 1000);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    public void dismissDialog() {
        // Pending ticks must be removed before dismissing, or the handler keeps firing. The handler
        // stays, so this instance can be dismissed again or shown again.
        timerHandler.removeMessages(1);
        dialog.dismiss();
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this object, which must have one (normally the main thread).
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    elapsedSeconds++;
                    // The 300th tick comes about 300 seconds after showApply. It shows the toast
                    // and dismisses without queueing another tick, so the text never shows 300,
                    // only 1 to 299.
                    if (elapsedSeconds == 300) {
                        ToastUtils.showShortToast(context, "远程老师不在线，请稍后请求。");
                        dismissDialog();
                    } else {
                        // Every tick before the 300th updates the count and queues the next tick
                        // one second later.
                        timeView.setText(String.valueOf(elapsedSeconds));
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }
}
