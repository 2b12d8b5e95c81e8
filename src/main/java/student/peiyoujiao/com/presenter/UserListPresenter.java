/*
 * Loads address-book users of a class from ClassApi in pages of 20. The page field counts pages
 * loaded since the last refresh and sets each request's offset. Success and failure both go to the
 * UserListCallback view.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import java.util.List;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.UserListCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.ClassApi;

public class UserListPresenter extends BasePresenter<UserListCallback> {
    /**
     * Starts at 0 by Java default; the offset sent is page * 20.
     */
    private int page;

    public UserListPresenter(Context context, UserListCallback callback) {
        super(context, callback);
    }

    /**
     * 通信录
     * 获取合作机构/友校用户信息
     *
     * @param userId
     * @param classId
     * @param isRefresh
     */
    public void loadUsers(String userId, String classId, final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        ProgressSubscriber<List<UserInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> userInfos) {
                // Only success moves to the next page. Example: a refresh then one more load leave
                // page at 2, so the next call requests offset 40.
                page++;
                view.onUsersLoaded(userInfos, isRefresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // The unchanged page count lets the view tell a failed first page (0) from a
                // failed later page.
                view.onLoadFailed(page);
            }
        });
        subscribe(ApiFactory.create(ClassApi.class).listClassUsers(userId, classId, page * 20).map(new ResultFunc<List<UserInfo>>()), subscriber);
    }
}
