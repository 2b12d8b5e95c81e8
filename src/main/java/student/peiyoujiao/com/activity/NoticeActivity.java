package student.peiyoujiao.com.activity;

import butterknife.BindView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.fragment.ChatListFragment;
import student.peiyoujiao.com.view.TitleBar;

/**
 * Notice screen whose only setup is the title bar in initView. initData does nothing.
 */
public class NoticeActivity extends BaseActivity {
    @BindView(R.id.tb_notice)
    TitleBar tbNotice;
    private ChatListFragment chatListFragment;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notice);
        tbNotice.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {

    }
}
