/*
 * Declares what a listener receives: one user, a page of circle items with a refresh flag, a
 * failure with the pages loaded so far, a follow status and a follow change.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.CircleInfo;
import student.peiyoujiao.com.bean.UserInfo;

import java.util.List;

/**
 * PersonalPagePresenter → PersonalPageActivity
 */
public interface CircleUserCallback {
    void onUserLoaded(UserInfo info);

    void onCirclesLoaded(List<CircleInfo> list, boolean refresh);

    void onLoadFailed(int loadedPages);

    void onFollowStatus(int status);

    void onFollowChanged();
}
