/*
 * A full-screen popup offering camera, picture or cancel. Camera and picture only forward the tap
 * to the listener and leave the popup open, so closing it after a choice is up to the caller.
 * Cancel dismisses it.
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
import student.peiyoujiao.com.utils.StatusBarUtils;

/**
 * 打开相机或者相册
 */
public class CameraPicturePopup extends PopupWindow implements View.OnClickListener {
    private Context context;

    private OnCameraPictureListener listener;

    TextView cameraText;
    TextView pictureText;
    TextView cancelText;

    public CameraPicturePopup(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_camera_pic, null, false);

        cameraText = (TextView) view.findViewById(R.id.tv_pop_camera);
        pictureText = (TextView) view.findViewById(R.id.tv_pop_picture);
        cancelText = (TextView) view.findViewById(R.id.tv_pop_cancel);

        cameraText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        StatusBarUtils.setPopupLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        // Taps outside the content do not close it, so the cancel entry is the way out.
        setOutsideTouchable(false);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        // The camera and picture entries call the listener without a null check, so
        // setOnCameraPictureListener must be called before the popup is shown.
        switch (view.getId()) {
            case R.id.tv_pop_camera:
                listener.onCameraClick();
                break;
            case R.id.tv_pop_picture:
                listener.onPictureClick();
                break;
            case R.id.tv_pop_cancel:
                dismiss();
                break;
        }
    }

    public void setOnCameraPictureListener(OnCameraPictureListener listener) {
        this.listener = listener;
    }

    public interface OnCameraPictureListener {
        void onCameraClick();

        void onPictureClick();
    }
}
