package student.peiyoujiao.com.activity;

import android.content.Intent;

import butterknife.BindView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.fragment.ChatListFragment;
import student.peiyoujiao.com.view.TitleBar;

/**
 * Notice screen: initView sets up the title bar and finds the chat list, which is reloaded on a
 * chat's result. initData does nothing.
 */
public class NoticeActivity extends BaseActivity {
    @BindView(R.id.tb_notice)
    TitleBar tbNotice;
    private ChatListFragment chatListFragment;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notice);
        tbNotice.setOnTitleBarListener(this);
        chatListFragment = (ChatListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chat_list);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a chat (ChatLauncher's request 0x65): its list row has a new last message.
        if (requestCode == 0x65) {
            chatListFragment.refreshChatList();
        }
    }
}
