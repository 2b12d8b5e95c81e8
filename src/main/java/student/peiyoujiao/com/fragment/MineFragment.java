/*
 * Profile page showing the stored user's name, avatar, follower and following counts, identity
 * label, device model and app version. A tap on each row opens a screen through IntentLauncher. On
 * every resume it asks NoticePresenter for the latest notice id and redraws the user info.
 * onNoticeIdLoaded compares that id with the stored "noticeId" to show or hide a red dot. It also
 * saves the id in latestNoticeId, which the notice click stores, so the dot is hidden on a later
 * check unless a newer id arrives.
 */
package student.peiyoujiao.com.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseFragment;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.SelectCallback;
import student.peiyoujiao.com.presenter.NoticePresenter;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.SystemUtils;

public class MineFragment extends BaseFragment implements SelectCallback {
    @BindView(R.id.view_red_point)
    View viewRedPoint;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.tv_mine_follow)
    TextView tvMineFollow;
    @BindView(R.id.tv_mine_fans)
    TextView tvMineFans;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.rl_mine_history)
    RelativeLayout rlMineHistory;
    @BindView(R.id.tv_mine_version)
    TextView tvMineVersion;
    @BindView(R.id.tv_mine_phone)
    TextView tvMinePhone;
    @BindView(R.id.rl_mine_class)
    RelativeLayout rlMineClass;
    @BindView(R.id.view_mine_line)
    View viewMineLine;

    /**
     * onResume calls this presenter, so it must already have been created by initView.
     */
    private NoticePresenter presenter;
    /**
     * This is the latest notice id from onNoticeIdLoaded; it is saved as "noticeId" when the notice
     * screen is opened.
     */
    private int latestNoticeId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        presenter = new NoticePresenter(context, this);
    }

    @OnClick({R.id.iv_mine_notice, R.id.rl_mine_follow, R.id.rl_mine_fans, R.id.rl_mine_history, R.id.rl_mine_score,
            R.id.rl_mine_setting, R.id.rl_mine_feedback, R.id.rl_mine_work, R.id.rl_mine_class, R.id.rl_mine_friend})
    public void onViewClicked(View view) {
        // Each listed id opens exactly one screen. An id missing from the switch does nothing.
        switch (view.getId()) {
            case R.id.iv_mine_notice: //消息
                // Before the first onNoticeIdLoaded arrives, latestNoticeId still holds the int
                // default 0, so 0 is stored.
                IntentLauncher.startNotice(context);
                // For example, 5 is stored here; a later onNoticeIdLoaded(5) hides the dot and
                // onNoticeIdLoaded(6) shows it.
                userManager.putInt("noticeId", latestNoticeId);
                break;
            case R.id.rl_mine_follow: //关注
                // The follow row and the fans row open the same screen. The boolean chooses the
                // mode: false for follows and true for fans, as the case comments show.
                IntentLauncher.startFollow(context, false);
                break;
            case R.id.rl_mine_fans: //粉丝
                IntentLauncher.startFollow(context, true);
                break;
            case R.id.rl_mine_history: //浏览历史
                IntentLauncher.startHistoryStudy(context);
                break;
            case R.id.rl_mine_score: //积分
                IntentLauncher.startStudyInfo(context);
                break;
            case R.id.rl_mine_work: //作业
                IntentLauncher.startTaskHistory(context);
                break;
            case R.id.rl_mine_class: //加入班级
                IntentLauncher.startUserApply(context);
                break;
            case R.id.rl_mine_setting: //设置
                IntentLauncher.startSettings(context);
                break;
            case R.id.rl_mine_friend: //加好友
                IntentLauncher.startAddFriend(context);
                break;
            case R.id.rl_mine_feedback: //反馈
                IntentLauncher.startFeedback(context);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notice id is reloaded on every resume, so coming back from the notice screen
        // re-checks the red dot against the newly stored id.
        presenter.loadNoticeId(userManager.getString("userId", null));
        showUserInfo();
    }

    @Override
    public void onNoticeIdLoaded(int noticeId) {
        latestNoticeId = noticeId;
        // Only a strictly greater id shows the dot; an equal id hides it.
        if (noticeId > userManager.getInt("noticeId", 0)) {//新消息
            viewRedPoint.setVisibility(View.VISIBLE);
        } else
            viewRedPoint.setVisibility(View.GONE);
    }

    public void showUserInfo() {
        UserInfo userInfo = userManager.getUserInfo();
        tvName.setText(userInfo.getNickName());
        imageLoader.loadImage(ivHead, userInfo.getHeadImg());
        // This field shows the device model from Build.MODEL, not a phone number.
        tvMinePhone.setText(android.os.Build.MODEL); //型号
        tvMineVersion.setText(SystemUtils.getVersionName(context)); //版本号
        tvMineFans.setText(String.valueOf(userInfo.getFansNum()));
        tvMineFollow.setText(String.valueOf(userInfo.getFollowNum()));
        // Identity 1 shows 学生. Every other value, 0 included, shows 老师.
        if (userInfo.getIdentity() == 1) {
            tvIdentity.setText("学生");
        } else {
            tvIdentity.setText("老师");
        }
        // The class row and its divider line are shown only when the user id equals the
        // head-teacher id. TextUtils.equals also returns true when both ids are null.
        if (TextUtils.equals(userInfo.getUserId(), userInfo.getHeadTeacherId())) { //是否是班主任
            rlMineClass.setVisibility(View.VISIBLE);
            viewMineLine.setVisibility(View.VISIBLE);
        } else {
            rlMineClass.setVisibility(View.GONE);
            viewMineLine.setVisibility(View.GONE);

        }
    }
}
