/*
 * Shows a full-screen popup with audio, image, video and cancel choices. Each of the three media
 * taps hands the context, the stored target string and the current original flag to IntentLauncher
 * and then closes the popup. Cancel only closes it.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.StatusBarUtils;

public class SendOptionsPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private String target;
    /**
     * Defaults to false until setOriginal is called, and is passed unchanged to whichever
     * IntentLauncher method a tap selects.
     */
    private boolean original;

    TextView imageButton;
    TextView videoButton;
    TextView audioButton;
    TextView cancelButton;

    public SendOptionsPopup(Context context, String target) {
        this.context = context;
        this.target = target;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_send, null);

        audioButton = view.findViewById(R.id.tv_send_audio);
        imageButton = view.findViewById(R.id.tv_send_img);
        videoButton = view.findViewById(R.id.tv_send_video);
        cancelButton = view.findViewById(R.id.tv_send_cancel);

        audioButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        StatusBarUtils.setPopupLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    /**
     * onClick reads the flag at tap time, so a change made while the popup is already showing
     * still applies to the next tap.
     */
    public void setOriginal(boolean original) {
        this.original = original;
    }

    @Override
    public void onClick(View v) {
        // Matches on the tapped view's id. Only the four buttons wired in initView register this
        // listener, so the default branch does nothing.
        switch (v.getId()){
            case R.id.tv_send_audio:
                IntentLauncher.startSendAudio(context, original, target);
                // Closes the popup after the launch call, so a single tap both starts the chosen
                // action and removes the menu.
                dismiss();
                break;
            case R.id.tv_send_img:
                IntentLauncher.startSendImage(context, original, target);
                dismiss();
                break;
            case R.id.tv_send_video:
                IntentLauncher.startEditVideo(context, original, target);
                dismiss();
                break;
            case R.id.tv_send_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
