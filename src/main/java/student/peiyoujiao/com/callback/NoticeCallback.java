/*
 * Declares callbacks for pages of notices, a failure with the pages loaded, and a user resolved
 * for one chat list entry, returned together with that entry's position.
 */
package student.peiyoujiao.com.callback;

import cn.qualerel.chat.dao.ChatListInfo;
import student.peiyoujiao.com.bean.NoticeInfo;
import student.peiyoujiao.com.bean.UserInfo;

import java.util.List;

/**
 * NoticeListPresenter → NoticeFragment, ChatListFragment
 */
public interface NoticeCallback {
    void onNoticesLoaded(List<NoticeInfo> noticeList, boolean refresh);

    void onLoadFailed(int loadedPages);

    void onChatUserLoaded(UserInfo userInfo, ChatListInfo chatListInfo, int position);
}
