/*
 * Provides a full-screen loading overlay. onCreate installs the layout, starts the frame animation
 * on the progress image and stretches the window to fill the screen. The quit button fades the
 * content out before dismissing. dismissWithAnimation relies on progressLayout, which is assigned
 * only in onCreate, so it must run after the dialog has been shown.
 */
package student.peiyoujiao.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.StatusBarUtils;

public class ProgressDialog extends Dialog {
    LinearLayout progressLayout;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.progress_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(getWindow(), getOwnerActivity());
        setContentView(R.layout.dialog_progress);

        ImageView progressImage = findViewById(R.id.iv_progress);
        progressLayout = findViewById(R.id.rl_progress);
        View quitButton = findViewById(R.id.iv_progress_cancel);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        // The drawable on iv_progress must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animation = (AnimationDrawable) progressImage.getDrawable();
        animation.start();

        // MATCH_PARENT in both directions makes the window cover the whole screen, so the overlay
        // sits over the content behind it.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);
        }

        // Outside touches are ignored, but the back key can still cancel, since a Dialog is
        // cancelable by default.
        setCanceledOnTouchOutside(false);
    }

    public void dismissWithAnimation() {
        // Fades alpha from 1 to 0 over 500 ms; dismiss() runs in onAnimationEnd, so the dialog
        // closes only after the fade finishes.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        progressLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
