/*
 * Collects a new account's region, school, class and name, then submits them with the user id the
 * presenter looks up from the phone number in the intent. Each choice depends on the one before
 * it: the region comes from AddressPopup, schools are loaded for the chosen province, city and
 * county, and classes for the chosen school, all shown in one shared ChooseSchoolDialog. A change
 * of region or school clears the choices below it. submit checks each field, then asks for
 * confirmation before calling submitRegistration, and onRegistered closes the screen.
 */
package student.peiyoujiao.com.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.ClassInfo;
import student.peiyoujiao.com.bean.SchoolInfo;
import student.peiyoujiao.com.callback.SchoolClassCallback;
import student.peiyoujiao.com.dialog.ChooseSchoolDialog;
import student.peiyoujiao.com.dialog.InfoCommitDialog;
import student.peiyoujiao.com.presenter.RegisterPresenter;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.AddressPopup;
import student.peiyoujiao.com.view.TitleBar;

/**
 * 用户新账户信息录入界面
 */
public class InformationActivity extends BaseActivity implements SchoolClassCallback {

    @BindView(R.id.tb_information)
    TitleBar tbInformation;
    @BindView(R.id.tv_info_province)
    TextView tvInfoProvince;
    @BindView(R.id.tv_info_city)
    TextView tvInfoCity;
    @BindView(R.id.tv_info_county)
    TextView tvInfoCounty;
    @BindView(R.id.tv_info_school)
    TextView tvInfoSchool;
    @BindView(R.id.tv_info_class)
    TextView tvInfoClass;
    @BindView(R.id.et_info_name)
    EditText etInfoName;
    /**
     * Selection state. schoolId and classId are reset to empty strings when a choice above them
     * changes, and submit rejects any region, school or class value that is null or empty.
     */
    private String phone, userId, schoolId, classId, province, city, county;
    private RegisterPresenter infoPresenter;
    private AddressPopup regionPopup;
    private ChooseSchoolDialog schoolClassDialog;
    private InfoCommitDialog commitDialog;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_information);
        tbInformation.setOnTitleBarListener(this);

        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initData() {
        infoPresenter = new RegisterPresenter(context, this);
        // The id looked up from the phone number arrives through onUserIdLoaded and is kept as userId for
        // submitRegistration.
        infoPresenter.loadUserId(phone);
    }

    @OnClick({R.id.rl_info_province, R.id.rl_info_city, R.id.rl_info_county, R.id.rl_info_school, R.id.rl_info_class, R.id.tv_info_cancel, R.id.tv_info_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each picker opens with the values its level needs: a province pick starts blank, a
            // city pick keeps the province, and a county pick keeps all three current values.
            case R.id.rl_info_province:
                showRegionPicker("", "", "");
                break;
            case R.id.rl_info_city:
                showRegionPicker(province, "", "");
                break;
            case R.id.rl_info_county:
                showRegionPicker(province, city, county);
                break;
            case R.id.rl_info_school:
                // Schools need all three parts of the region; if one is missing, a prompt is shown
                // and no request is made.
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(county)) {
                    infoPresenter.loadSchools(province, city, county);
                } else {
                    ToastUtils.showShortToast(context, "请选择所在省市区");
                }
                break;
            case R.id.rl_info_class:
                // Classes can only be loaded once a school has been chosen.
                if (TextUtils.isEmpty(schoolId)) {
                    ToastUtils.showShortToast(context, "请先选择学校");
                } else {
                    infoPresenter.loadClasses(schoolId);
                }
                break;
            case R.id.tv_info_cancel:
                onBackPressed();
                break;
            case R.id.tv_info_commit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSchoolsLoaded(List<SchoolInfo> schoolInfos) {
        if (schoolClassDialog == null) {
            schoolClassDialog = new ChooseSchoolDialog(context);
        }
        // The shared dialog's listener is replaced every time it is shown, so a selection goes to
        // whichever list was loaded last: the school list here sets schoolId, and the class list
        // in onClassesLoaded sets classId.
        schoolClassDialog.showSchoolOrClassList(true, schoolInfos, null);
        schoolClassDialog.setListener(new ChooseSchoolDialog.OnSchoolSelectedListener() {
            @Override
            public void onSelected(String name, String id) {
                // A class belongs to one school, so it is cleared when the school changes.
                if (!TextUtils.equals(schoolId, id)) {
                    classId = "";
                    tvInfoClass.setText("");
                }
                schoolId = id;
                tvInfoSchool.setText(name);
            }
        });
    }

    @Override
    public void onClassesLoaded(List<ClassInfo> classInfos) {
        if (schoolClassDialog == null) {
            schoolClassDialog = new ChooseSchoolDialog(context);
        }
        schoolClassDialog.showSchoolOrClassList(false, null, classInfos);
        schoolClassDialog.setListener(new ChooseSchoolDialog.OnSchoolSelectedListener() {
            @Override
            public void onSelected(String name, String id) {
                classId = id;
                tvInfoClass.setText(name);
            }
        });
    }

    @Override
    public void onUserIdLoaded(String data) {
        // Kept for submitRegistration; it stays null until this callback arrives.
        userId = data;
    }

    @Override
    public void onRegistered() {
        finish();
    }

    private void submit() {
        // Checks run in order and stop at the first failure: region, then school and class, then a
        // non-empty name, then the name pattern. For example, a name typed as "Li" fails the
        // pattern and the field is cleared.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(county)) {
            ToastUtils.showShortToast(context, "请选择所在省市区");
        } else if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(classId)) {
            ToastUtils.showShortToast(context, "请选择学校或班级");
        } else if (TextUtils.isEmpty(etInfoName.getText().toString())) {
            ToastUtils.showShortToast(context, "请输入姓名");
        } else if (!etInfoName.getText().toString().matches("^[\\u4e00-\\u9fa5]*$")) {
            // 姓名的正则表达式(只能输入中文)
            ToastUtils.showShortToast(context, "姓名格式错误");
            etInfoName.setText("");

        } else {
            //提交注册
            if (commitDialog == null) {
                commitDialog = new InfoCommitDialog(context);
            }
            // Registration is sent only after confirmation, and the name is read again at that
            // moment, so whatever the field holds when confirm is tapped is what gets submitted.
            commitDialog.showInfoCommit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitDialog.dismiss();
                    infoPresenter.submitRegistration(userId, classId, schoolId, etInfoName.getText().toString());
                }
            });
        }

    }

    private void showRegionPicker(String province, String city, String county) {

        // A new popup is built on every open and replaces the old reference, which is what
        // onBackPressed checks.
        regionPopup = new AddressPopup(context, province, city, county);
        regionPopup.showAtLocation((View) findViewById(R.id.activity_information), Gravity.BOTTOM, 0, 0);
        regionPopup.setOnAddressSelectedListener(new AddressPopup.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String province, String city, String county) {
                // School and class belong to one county, so they are cleared when the county
                // changes, also for a county of the same name in another city.
                if (!TextUtils.equals(InformationActivity.this.county, county)
                        || !TextUtils.equals(InformationActivity.this.city, city)) {
                    schoolId = "";
                    classId = "";
                    tvInfoSchool.setText("");
                    tvInfoClass.setText("");
                }
                // The callback's parameters hide the fields of the same names, so the fields are
                // written through InformationActivity.this, and only after the comparison above
                // has used the old city and county.
                InformationActivity.this.province = province;
                InformationActivity.this.city = city;
                InformationActivity.this.county = county;

                tvInfoProvince.setText(province);
                tvInfoCity.setText(city);
                tvInfoCounty.setText(county);
            }
        });
    }


    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back closes the region picker first, then the confirm dialog, and only then leaves the
        // screen.
        if (regionPopup != null && regionPopup.isShowing()) {
            regionPopup.dismiss();
        } else if(commitDialog!=null && commitDialog.isShowing()){
            commitDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
