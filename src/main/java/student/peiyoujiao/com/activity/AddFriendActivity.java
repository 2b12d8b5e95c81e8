/*
 * Looks up a user by the phone number typed into the search box and shows either a result row or a
 * no-data message. The click handler sends the query to the presenter, which answers through
 * onUserInfo or onUserNotFound. The found user's id is kept in selectedUserId, so a later tap on
 * the result row opens that user's personal page. initView sets the layout and initData creates
 * the presenter, and both must run before any click is handled.
 */
package student.peiyoujiao.com.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.UserInfoCallback;
import student.peiyoujiao.com.presenter.UserInfoPresenter;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.TitleBar;

// 添加好友
public class AddFriendActivity extends BaseActivity implements UserInfoCallback {
    @BindView(R.id.tb_add_friend)
    TitleBar tbAddFriend;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_friend_head)
    ImageView ivFriendHead;
    @BindView(R.id.tv_friend_name)
    TextView tvFriendName;
    @BindView(R.id.tv_friend_phone)
    TextView tvFriendPhone;
    @BindView(R.id.rl_friend_add)
    RelativeLayout rlFriendAdd;
    @BindView(R.id.tv_friend_nodata)
    TextView tvFriendNodata;
    // P
    private UserInfoPresenter presenter;
    // 点击的userId
    private String selectedUserId;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_friend);
        // 设置TitleBar
        tbAddFriend.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        presenter = new UserInfoPresenter(context, this);
    }

    @OnClick({R.id.tv_friend_search, R.id.rl_friend_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_friend_search:
                // 搜索好友
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtils.showShortToast(context, "请输入手机号");
                } else {
                    presenter.loadUserInfo(etSearch.getText().toString());
                    // 搜索之后，隐藏软键盘
                    SystemUtils.hideKeyboard(this);
                }
                break;
            case R.id.rl_friend_add:
                // 跳转至个人详情页
                IntentLauncher.startPersonalPage(context, selectedUserId);
                break;
        }
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        // 显示好友电话
        selectedUserId = userInfo.getUserId();
        rlFriendAdd.setVisibility(View.VISIBLE);
        tvFriendNodata.setVisibility(View.GONE);
        imageLoader.loadImage(ivFriendHead, userInfo.getHeadImg());
        tvFriendName.setText(userInfo.getNickName());
        tvFriendPhone.setText(userInfo.getPhone());
    }

    @Override
    public void onUserNotFound() {
        // Hides any earlier result row, so a failed search after a successful one no longer shows
        // the previous user.
        rlFriendAdd.setVisibility(View.GONE);
        tvFriendNodata.setVisibility(View.VISIBLE);
    }
}
