/*
 * A full-screen popup that shows a login image. Tapping the image notifies the listener and leaves
 * the popup open. The close and cancel labels both dismiss it, and taps outside do not. The close
 * label's top padding is set to the status bar height plus 15 dp.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.StatusBarUtils;
import student.peiyoujiao.com.utils.SystemUtils;

/**
 * 弹出的二维码popup
 */
public class ScanLoginPopup extends PopupWindow implements View.OnClickListener {
    private Context context;

    TextView closeText;
    ImageView loginImage;
    TextView cancelText;
    OnScanLoginListener listener;

    public ScanLoginPopup(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_scan_login, null);

        closeText = (TextView) view.findViewById(R.id.tv_login_close);
        loginImage = (ImageView) view.findViewById(R.id.iv_login);
        cancelText = (TextView) view.findViewById(R.id.tv_login_cancel);

        closeText.setOnClickListener(this);
        loginImage.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        //为状态栏预留高度
        int paddingTop = SystemUtils.getStatusBarHeight(context);
        // For example, with 15 dp = 30 px and a 48 px status bar, the close label gets 78 px on
        // top and 30 px on the other sides.
        int padding = SystemUtils.dpToPx(context, 15.0F);
        closeText.setPadding(padding, paddingTop + padding, padding, padding);

        StatusBarUtils.setPopupLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login_close:
            case R.id.tv_login_cancel:
                dismiss();
                break;
            case R.id.iv_login:
                // With no listener set, tapping the image does nothing.
                if (listener != null){
                    listener.onScanLogin();
                }
                break;
        }
    }

    public void setOnScanLoginListener(OnScanLoginListener listener){
        this.listener = listener;
    }

    public interface OnScanLoginListener{
        void onScanLogin();
    }
}
