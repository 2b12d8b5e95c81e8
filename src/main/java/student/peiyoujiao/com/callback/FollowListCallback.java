/*
 * Declares callbacks for pages of follows or fans with a refresh flag, a failure with the pages
 * loaded, a follow change with its state string, and a refresh request.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.FansInfo;
import student.peiyoujiao.com.bean.FollowInfo;

import java.util.List;

/**
 * FollowPresenter → FollowFragment, FansFragment
 */
public interface FollowListCallback {
    void onFollowsLoaded(List<FollowInfo> follows, boolean refresh);

    void onFansLoaded(List<FansInfo> fansList, boolean refresh);

    void onLoadFailed(int loadedPages);

    void onFollowChanged(boolean isFollow, String state);

    void onRefreshNeeded();
}
