/*
 * Lets the user choose between two circle types and confirm sending. show() builds the layout and
 * routes clicks from both radio buttons and both text buttons to this class's onClick. The radio
 * buttons only record a choice in selectedType, cancel closes the dialog, and confirm hands the
 * current selectedType to the OnSendListener set through setOnSendListener.
 */
package student.peiyoujiao.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.SystemUtils;

public class SendCircleDialog implements View.OnClickListener {
    RadioButton schoolRadio;
    RadioButton classRadio;
    TextView cancelText;
    TextView ensureText;
    LinearLayout circleLayout;
    OnSendListener sendListener;
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Window window;
    // 1 = school circle, 2 = class circle
    private int selectedType;

    public SendCircleDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (!dialog.isShowing()) dialog.show();

        window.setContentView(R.layout.dialog_send_circle);
        schoolRadio = window.findViewById(R.id.rb_circle_school);
        classRadio = window.findViewById(R.id.rb_circle_class);
        cancelText = window.findViewById(R.id.tv_send_cancel);
        ensureText = window.findViewById(R.id.tv_send_ensure);
        circleLayout = window.findViewById(R.id.ll_circle_bg);

        // Sizes the circle layout as a square whose side is the screen width minus 104 dp; on a
        // 1080 px screen where dpToPx returns 312, both sides become 768 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) circleLayout.getLayoutParams();
        layoutParams.width = SystemUtils.getScreenWidth(context) - SystemUtils.dpToPx(context, 104.0F);
        layoutParams.height = layoutParams.width;
        circleLayout.setLayoutParams(layoutParams);

        classRadio.setOnClickListener(this);
        schoolRadio.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        ensureText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_circle_school:
                selectedType = 1;
                break;
            case R.id.rb_circle_class:
                selectedType = 2;
                break;
            case R.id.tv_send_cancel:
                dismiss();
                break;
            case R.id.tv_send_ensure:
                // Confirm does not dismiss the dialog, and with no listener set the tap does
                // nothing. The listener is read at click time, so setOnSendListener may be called
                // before or after show().
                if (sendListener != null) {
                    sendListener.onSend(selectedType);
                }
                break;
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    /**
     * Receives selectedType when confirm is tapped: 1 or 2 for the radio button tapped last, or 0
     * if neither was tapped, since the field starts at 0.
     */
    public interface OnSendListener {
        void onSend(int type);
    }
}
