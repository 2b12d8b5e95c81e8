/*
 * Finds each view field of SendAudioActivity by id in the given root view, failing with a message
 * that names the field when a view is missing or of the wrong type. It also routes clicks on the
 * clear view to the activity's onClick. The one-argument constructor searches the window's decor
 * view, so the layout must already be set. unbind undoes all of this and may be called only once.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class SendAudioActivity_ViewBinding implements Unbinder {
    private SendAudioActivity target;

    /**
     * Kept so that unbind can detach the click listener from the clear view.
     */
    private View clearClickView;

    @UiThread
    public SendAudioActivity_ViewBinding(SendAudioActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendAudioActivity_ViewBinding(final SendAudioActivity target, View source) {
        this.target = target;

        target.tbSendAudio = Utils.findRequiredViewAsType(source, R.id.tb_send_audio, "field 'tbSendAudio'", TitleBar.class);
        target.etAudio = Utils.findRequiredViewAsType(source, R.id.et_audio, "field 'etAudio'", EditText.class);
        target.tvAudioNum = Utils.findRequiredViewAsType(source, R.id.tv_audio_num, "field 'tvAudioNum'", TextView.class);
        // The description names both the field and the method because this one view serves both.
        View view = Utils.findRequiredView(source, R.id.tv_voice_clear, "field 'tvVoiceClear' and method 'onClick'");
        target.tvVoiceClear = Utils.castView(view, R.id.tv_voice_clear, "field 'tvVoiceClear'", TextView.class);
        clearClickView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.ivVoiceRecord1 = Utils.findRequiredViewAsType(source, R.id.iv_voice_record1, "field 'ivVoiceRecord1'", ImageView.class);
        target.tvVoiceTip = Utils.findRequiredViewAsType(source, R.id.tv_voice_tip, "field 'tvVoiceTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendAudioActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbSendAudio = null;
        target.etAudio = null;
        target.tvAudioNum = null;
        target.tvVoiceClear = null;
        target.ivVoiceRecord1 = null;
        target.tvVoiceTip = null;

        // Detaching the listener stops the view from calling back into the released activity.
        clearClickView.setOnClickListener(null);
        clearClickView = null;
    }
}
