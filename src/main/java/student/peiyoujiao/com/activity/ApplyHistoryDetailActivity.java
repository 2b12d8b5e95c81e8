/*
 * Displays one stored review record passed in as the "applyHistory" extra. It shows a pass or fail
 * label with a matching icon and color, then the applicant's name, phone, school and class. The
 * back view only finishes the activity.
 */
package student.peiyoujiao.com.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.dao.ApplyHistory;

// 审核详情
public class ApplyHistoryDetailActivity extends BaseActivity {
    @BindView(R.id.tv_apply_pass)
    TextView tvApplyPass;
    @BindView(R.id.tv_apply_name)
    TextView tvApplyName;
    @BindView(R.id.tv_apply_phone)
    TextView tvApplyPhone;
    @BindView(R.id.tv_apply_school)
    TextView tvApplySchool;
    @BindView(R.id.tv_apply_class)
    TextView tvApplyClass;
    // 审核记录
    private ApplyHistory applyHistory;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_apply_history_detail);
        applyHistory = (ApplyHistory) getIntent().getExtras().get("applyHistory");
    }

    @Override
    protected void initData() {
        Drawable statusIcon;
        // 初始化图标
        if (applyHistory.getIsPass()) {
            statusIcon = getResources().getDrawable(R.drawable.ic_pass);
            tvApplyPass.setText("通过");
            tvApplyPass.setTextColor(ContextCompat.getColor(context, R.color.c1c8690));
        } else {
            statusIcon = getResources().getDrawable(R.drawable.ic_unpass);
            tvApplyPass.setText("未通过");
            tvApplyPass.setTextColor(ContextCompat.getColor(context, R.color.af7b39));
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first; the icon sits above the text.
        statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
        tvApplyPass.setCompoundDrawables(null, statusIcon, null, null);
        // 初始化信息
        tvApplyName.setText(applyHistory.getName());
        tvApplyPhone.setText(applyHistory.getPhone());
        tvApplySchool.setText(applyHistory.getSchoolName());
        tvApplyClass.setText(applyHistory.getClassName());
    }

    @OnClick(R.id.iv_apply_back)
    public void onViewClicked() {
        finish();
    }
}
