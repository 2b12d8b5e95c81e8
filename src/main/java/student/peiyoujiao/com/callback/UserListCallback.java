/*
 * Declares callbacks for a page of users with a refresh flag, or a failure with the pages loaded.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.UserInfo;

import java.util.List;

/**
 * UserListPresenter → UserApplyActivity
 */
public interface UserListCallback {
    void onUsersLoaded(List<UserInfo> userList, boolean refresh);

    void onLoadFailed(int loadedPages);
}
