/*
 * Base for chat screens: onCreate fetches the shared chat and database managers, then calls the
 * subclass hooks, so both fields are already set inside initViews and initData.
 */
package cn.qualerel.chat.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.qualerel.chat.util.ChatDbManager;
import cn.qualerel.chat.util.ChatManager;

/**
 * 聊天页面的基类: 先 initViews 再 initData
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected ChatManager chatManager; //聊天云和消息
    protected ChatDbManager chatDbManager; //聊天数据库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is passed so the managers' instances are not tied to this
        // activity.
        chatManager = ChatManager.getInstance(getApplicationContext());
        chatDbManager = ChatDbManager.getInstance(getApplicationContext());
        initViews();
        initData();
    }

    protected abstract void initViews();

    protected abstract void initData();
}
