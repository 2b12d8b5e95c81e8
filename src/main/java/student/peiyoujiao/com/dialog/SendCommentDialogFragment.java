/*
 * Full-window, transparent dialog fragment holding a single comment text box. The string passed to
 * newInstance travels in the fragment arguments. When it is non-empty, onCreateView puts it into
 * the box as text, and setHintFromArguments can set it as the hint instead. Sending non-empty text
 * closes the dialog and passes the text to OnCommentSendListener. Tapping the view_touch area
 * closes without sending. ButterKnife binds the views in onCreateView and releases them in
 * onDestroyView.
 */
package student.peiyoujiao.com.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import student.peiyoujiao.com.R;

public class SendCommentDialogFragment extends DialogFragment {

    @BindView(R.id.et_comment_desc)
    EditText etCommentDesc;
    Unbinder unbinder;

    OnCommentSendListener listener;

    public SendCommentDialogFragment() {
    }

    /**
     * Storing the string in the arguments Bundle keeps it across fragment recreation, where a
     * constructor parameter would be lost.
     */
    public static SendCommentDialogFragment newInstance(String hint) {
        SendCommentDialogFragment fragment = new SendCommentDialogFragment();
        Bundle args = new Bundle();
        args.putString("hint", hint);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_comment, container, false);
        // Must run before etCommentDesc is used below, because binding is what assigns that field.
        unbinder = ButterKnife.bind(this, view);
        // A null or empty argument is skipped. A non-empty one becomes the box's text through
        // setText, not its hint.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("hint"))) {
            String hint = getArguments().getString("hint");
            etCommentDesc.setText(hint);
        }
        // The transparent background, zero padding and MATCH_PARENT size together make the dialog
        // window cover the whole screen area.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
        etCommentDesc.requestFocus();
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the focused box stays
        // visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }

    /**
     * Needs both the bound view and non-null arguments, so call it only after onCreateView has
     * run.
     */
    public void setHintFromArguments() {
        String hint = getArguments().getString("hint");
        etCommentDesc.setHint(hint);
    }

    @OnClick({R.id.tv_comment_send, R.id.view_touch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comment_send:
                // Empty text is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(etCommentDesc.getText())) {
                    dismiss();
                    if (listener != null) {
                        // The text is read after dismiss() and cleared only when a listener
                        // exists, so with no listener the typed text stays in the box.
                        listener.onCommentSend(etCommentDesc.getText().toString());
                        etCommentDesc.setText("");
                    }
                }
                break;
            case R.id.view_touch:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(OnCommentSendListener listener) {
        this.listener = listener;
    }

    public interface OnCommentSendListener {
        void onCommentSend(String content);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references made in onCreateView. Binding again happens only in the
        // next onCreateView.
        unbinder.unbind();
    }
}
