/*
 * Shows the logged-in user's chat conversations, read from the local chat database, in a
 * RecyclerView. Rows that have no avatar are sent to NoticeListPresenter for a user lookup. Each
 * answer arrives in onChatUserLoaded, which stores the name and avatar and re-reads the list.
 * While the view exists, a Refreshable registered with ChatManager reloads the list, and
 * onDestroyView removes it again. A long press asks for confirmation, deletes the conversation
 * from the database and re-reads the list.
 */
package student.peiyoujiao.com.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.qualerel.chat.adapter.ChatListAdapter;
import cn.qualerel.chat.callback.Refreshable;
import cn.qualerel.chat.dao.ChatListInfo;
import cn.qualerel.chat.util.ChatDbManager;
import cn.qualerel.chat.util.ChatManager;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseFragment;
import student.peiyoujiao.com.bean.NoticeInfo;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.NoticeCallback;
import student.peiyoujiao.com.dialog.DefaultDialog;
import student.peiyoujiao.com.presenter.NoticeListPresenter;

/**
 * Chat List Page
 */
public class ChatListFragment extends BaseFragment implements NoticeCallback {
    private String userId, headImg;
    private NoticeListPresenter presenter;
    private ChatListAdapter chatAdapter;
    private List<ChatListInfo> chatList;
    private ChatDbManager chatDao;

    @BindView(R.id.rv_notice)
    RecyclerView rvChat;
    @BindView(R.id.tv_notice_nodata)
    TextView tvChatNodata;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void initView() {
        // Both values may be null if they were never stored. They must be read before
        // initRecyclerView, because the adapter constructor takes them.
        userId = userManager.getString("userId", null);
        headImg = userManager.getString("headImg", null);
        chatDao = ChatDbManager.getInstance(context);
        presenter = new NoticeListPresenter(context, this);
        // The adapter has to exist before loadChats, which hands records to it.
        initRecyclerView();
        loadChats();
        ChatManager.getInstance(context).setChatCallback(new Refreshable() {
            @Override
            public void refresh() {
                loadChats();
            }
        });
        // The no-data label is set only here, from the item count after the first load. Later
        // reloads and deletes don't change its visibility.
        if (chatAdapter.getItemCount() == 0) {
            tvChatNodata.setVisibility(View.VISIBLE);
        } else {
            tvChatNodata.setVisibility(View.GONE);
        }

        chatAdapter.setOnItemLongClickListener(new ChatListAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(final ChatListInfo chatListInfo) {
                final DefaultDialog dialog = new DefaultDialog(context);
                dialog.showDefault("确定删除聊天？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Delete first, then re-query, so the adapter always mirrors what the
                        // database holds rather than a locally patched list.
                        chatDao.deleteChatList(chatListInfo);
                        chatList = chatDao.queryChatListByUid(userId);
                        chatAdapter.setRecords(chatList);
                    }
                });
            }
        });
    }

    @Override
    public void onNoticesLoaded(List<NoticeInfo> list, boolean clean) {

    }

    @Override
    public void onLoadFailed(int count) {

    }

    @Override
    public void onChatUserLoaded(UserInfo userInfo, ChatListInfo chatListInfo, int position) {
        // The looked-up name and avatar are saved into the row. The whole list is then re-read, so
        // the position argument is not needed to place the change.
        chatListInfo.setHeadImg(userInfo.getHeadImg());
        chatListInfo.setToName(userInfo.getNickName());
        chatDao.saveChatList(chatListInfo);
        chatList = chatDao.queryChatListByUid(userId);
        chatAdapter.setRecords(chatList);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvChat.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatListAdapter(context, userId, headImg);
        rvChat.setAdapter(chatAdapter);
    }

    private void loadChats() {
        // If the query returns null or an empty list, chatList becomes an empty list and the
        // adapter is left as it was.
        chatList = chatDao.queryChatListByUid(userId);
        if (chatList != null && chatList.size() > 0) {
            for (int i = 0; i < chatList.size(); i++) {
                // Rows with no avatar get a user lookup, and the index i comes back through
                // onChatUserLoaded as position.
                if (TextUtils.isEmpty(chatList.get(i).getHeadImg()))
                    presenter.loadUserInfo(chatList.get(i).getToAccount(), chatList.get(i), i);
            }
            // setRecords is posted through runOnUiThread so the adapter is changed on the main
            // thread, whichever thread calls loadChats, including the Refreshable callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.setRecords(chatList);
                }
            });
        } else
            chatList = new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Messages that come after the list is gone refresh nothing.
        ChatManager.getInstance(context).setChatCallback(null);
    }

    /**
     * Re-reads the conversations without starting avatar lookups. A null result leaves the adapter
     * unchanged.
     */
    public void refreshChatList() {
        chatList = chatDao.queryChatListByUid(userId);
        if (chatList != null)
            chatAdapter.setRecords(chatList);
    }
}
