/*
 * Lists a user's follows and fans page by page, follows or unfollows a user, and handles follow
 * events through onResult after registering itself with bindListener. Both list loaders share
 * pageIndex, use 20-item offsets, pass the refresh flag to the view and report failures with the
 * current page count. Both event codes lead to the same onRefreshNeeded call.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import java.util.List;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.FansInfo;
import student.peiyoujiao.com.bean.FollowInfo;
import student.peiyoujiao.com.callback.FollowListCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.ClassApi;
import student.peiyoujiao.com.utils.ResultListener;

public class FollowPresenter extends BasePresenter<FollowListCallback> implements ResultListener {
    public static int followEvent = 1;
    public static int unfollowEvent = 2;
    private int pageIndex;


    @Override
    public void onResult(int event, Object obj) {
        // followEvent and unfollowEvent are handled the same way, and any other event code is
        // ignored.
        if (event == followEvent) {
            view.onRefreshNeeded();
        } else if (event == unfollowEvent) {
            view.onRefreshNeeded();
        }
    }

    public FollowPresenter(Context context, FollowListCallback viewCallback) {
        super(context, viewCallback);
        bindListener(this);
    }

    public void loadFollows(String userId, final boolean refresh) {
        // A refresh resets to offset 0; otherwise each success moves the next request 20 items on,
        // for example to offset 20 after one page.
        if (refresh) pageIndex = 0;
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<List<FollowInfo>>() {
            @Override
            public void onSuccess(List<FollowInfo> followInfos) {
                pageIndex++;
                view.onFollowsLoaded(followInfos, refresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // pageIndex counts the pages already loaded, so 0 means the first page failed.
                view.onLoadFailed(pageIndex);
            }
        });
        subscribe(ApiFactory.create(ClassApi.class).listFollows(userId, pageIndex * 20).map(new ResultFunc
                ()), subscriber);
    }

    public void loadFans(String userId, final boolean refresh) {
        // This shares pageIndex with loadFollows, so switching between the two lists without a
        // refresh keeps the other list's offset.
        if (refresh) pageIndex = 0;
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<List<FansInfo>>() {
            @Override
            public void onSuccess(List<FansInfo> fansInfos) {
                pageIndex++;
                view.onFansLoaded(fansInfos, refresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                view.onLoadFailed(pageIndex);
            }
        });
        subscribe(ApiFactory.create(ClassApi.class).listFans(userId, pageIndex * 20).map(new ResultFunc()), subscriber);
    }

    /**
     * Only self and userId are sent; follow and name are not part of the request and are handed
     * back unchanged to onFollowChanged on success.
     */
    public void followUser(String self, String userId, final boolean follow, final String name) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onFollowChanged(follow, name);
            }
        }, context, false);
        subscribe(ApiFactory.create(ClassApi.class).followUser(self, userId), subscriber);
    }


}
