/*
 * Collects user feedback. A TextWatcher keeps an "n/500" counter in step with the typed text. The
 * title bar's right action sends the text with the stored user id through FeedbackPresenter. The
 * presenter reports success through onDone, which shows a toast and closes the screen. The watcher
 * is added in initData and removed in onDestroy.
 */
package student.peiyoujiao.com.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.callback.DoneCallback;
import student.peiyoujiao.com.presenter.FeedbackPresenter;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.TitleBar;

public class FeedbackActivity extends BaseActivity implements DoneCallback {

    @BindView(R.id.tb_feedback)
    TitleBar tbFeedback;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_feedback_num)
    TextView tvFeedbackNum;
    /**
     * Created in initData with this activity as its DoneCallback, so onDone runs when a submission
     * succeeds.
     */
    private FeedbackPresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
        // This activity is the title bar's listener, and its onRightClick is the submit action.
        tbFeedback.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        presenter = new FeedbackPresenter(context, this);
        etFeedback.addTextChangedListener(textWatcher);
    }

    //实时监听输入框，显示已输入的字数
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count uses the trimmed text, so "  ab " shows 2/500.
            int number = etFeedback.getText().toString().trim().length();
            if (number == 0) {
                tvFeedbackNum.setText("0/500");
            } else {
                tvFeedbackNum.setText(number + "/500");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onRightClick() {
        //提交数据
        String content = etFeedback.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            // The stored "userId" is used, falling back to "1" when none is stored.
            presenter.submitFeedback(content, userManager.getString("userId", "1"));
        } else {
            ToastUtils.showShortToast(context, "请输入内容");
        }
    }

    @Override
    public void onDone() {
        ToastUtils.showShortToast(context, "意见反馈成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (etFeedback != null) {
            // The watcher added in initData is detached here.
            etFeedback.removeTextChangedListener(textWatcher);
        }
    }
}
