/*
 * Shows one membership applicant and lets the viewer approve or reject the application after a
 * confirmation dialog. The applicant arrives as the "userInfo" extra, and the school and class
 * come from userManager. Confirming calls the LikePresenter with the viewer's id, the applicant's
 * id, and 0 to reject or 1 to approve. Its onMembershipHandled callback stores an ApplyHistory
 * record in appCache, returns RESULT_OK and closes the screen.
 */
package student.peiyoujiao.com.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.ItemSelectCallback;
import student.peiyoujiao.com.dao.ApplyHistory;
import student.peiyoujiao.com.dialog.LoginCheckFailedDialog;
import student.peiyoujiao.com.presenter.LikePresenter;

// 审核详情
public class ApplyDetailActivity extends BaseActivity implements ItemSelectCallback {
    @BindView(R.id.tv_apply_name)
    TextView tvApplyName;
    @BindView(R.id.tv_apply_phone)
    TextView tvApplyPhone;
    @BindView(R.id.tv_apply_school)
    TextView tvApplySchool;
    @BindView(R.id.tv_apply_class)
    TextView tvApplyClass;
    // 确认
    private LoginCheckFailedDialog confirmDialog;
    // P
    private LikePresenter presenter;
    // 用户
    private UserInfo userInfo;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_apply_detail);
        // The launching intent must carry a UserInfo extra under "userInfo"; initData and the
        // result callback both read from it.
        userInfo = (UserInfo) getIntent().getExtras().get("userInfo");
    }

    @Override
    protected void initData() {
        presenter = new LikePresenter(context, this);
        // 初始化申请者信息
        tvApplyName.setText(userInfo.getNickName());
        tvApplyPhone.setText(userInfo.getPhone());
        tvApplySchool.setText(userManager.getString("schoolName", null));
        // For example, grade "3" and classNum "2" give "3年2班"; a missing value appears as the text
        // "null".
        tvApplyClass.setText(userManager.getString("grade", null) + "年" + userManager.getString("classNum", null) + "班");
    }

    @OnClick({R.id.iv_apply_back, R.id.tv_apply_unpass, R.id.tv_apply_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_apply_back:
                // 返回
                finish();
                break;
            case R.id.tv_apply_unpass:
                // 不通过
                showConfirmDialog(0);
                break;
            case R.id.tv_apply_pass:
                // 通过
                showConfirmDialog(1);
                break;
        }
    }

    /**
     * passStatus 0 means reject and any other value approve; it picks the dialog text and is
     * passed unchanged to the presenter when the confirm button is tapped.
     */
    private void showConfirmDialog(final int passStatus) {
        if (confirmDialog == null) {
            confirmDialog = new LoginCheckFailedDialog(context);
        }
        String content;
        if (passStatus == 0) {
            content = "确认未通过审核？";
        } else {
            content = "确认通过审核？";
        }
        confirmDialog.showLoginCheckFailed(content, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // The dialog closes before the request goes out; the viewer's stored userId is the
                // handler and the applicant's id is the target.
                presenter.handleMembership(userManager.getString("userId", null), userInfo.getUserId(), passStatus);
            }
        });
    }

    @Override
    public void onMembershipHandled(String value, int operatingType) {
        // Builds the record from the applicant and the viewer's class. The class name is copied
        // from the label set in initData, so it has the same "年…班" form.
        ApplyHistory applyHistory = new ApplyHistory();
        applyHistory.setName(userInfo.getNickName());
        applyHistory.setClassId(userManager.getString("classId", null));
        applyHistory.setPhone(userInfo.getPhone());
        applyHistory.setSchoolName(userManager.getString("schoolName", null));
        applyHistory.setClassName(tvApplyClass.getText().toString());
        // operatingType 0 is stored as not passed and any other value as passed, matching the
        // passStatus codes.
        if (operatingType == 0) {
            applyHistory.setIsPass(false);
        } else {
            applyHistory.setIsPass(true);
        }
        // 缓存审核记录
        appCache.insertApplyHistory(applyHistory);
        // RESULT_OK tells the launching screen that the application was handled.
        setResult(RESULT_OK);
        finish();
    }
}
