/*
 * Loads the user's notices from PublicApi in pages of 20 and fetches a member profile for one chat
 * list row, reporting both to the NoticeCallback view. The page field is the only shared state: a
 * refresh sets it to 0, each successful load adds one, and every request asks for offset page
 * times 20.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import java.util.List;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.NoticeInfo;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.NoticeCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.net.api.PublicApi;
import cn.qualerel.chat.dao.ChatListInfo;

public class NoticeListPresenter extends BasePresenter<NoticeCallback> {
    /**
     * Package-private, unlike a private field, so classes in this package can read or reset the
     * page count directly.
     */
    int page;

    public NoticeListPresenter(Context context, NoticeCallback callback) {
        super(context, callback);
        page = 0;
    }

    public void loadNotices(final String userId, final boolean isRefresh) {
        if (isRefresh) page = 0;
        ProgressSubscriber<List<NoticeInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<NoticeInfo>>() {
            @Override
            public void onSuccess(List<NoticeInfo> noticeInfos) {
                // Incremented only after success, so a failed load keeps the same offset for the
                // retry.
                page++;
                view.onNoticesLoaded(noticeInfos, isRefresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // The unchanged page count tells the view how many pages it already holds.
                view.onLoadFailed(page);
            }
        });
        subscribe(ApiFactory.create(PublicApi.class).listNotices(userId, page * 20).map(new ResultFunc<List<NoticeInfo>>()), subscriber);
    }

    public void loadUserInfo(String userId, final ChatListInfo chatListInfo, final int position) {
        ProgressSubscriber<UserInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // chatListInfo and position are echoed back untouched so the view can update the
                // exact row that asked for this user.
                view.onChatUserLoaded(userInfo, chatListInfo, position);
            }
        }, context, false);
        subscribe(ApiFactory.create(MemberApi.class).getMemberInfo(userId).map(new ResultFunc<UserInfo>()), subscriber);
    }
}
