/*
 * Drives the personal circle screen. Every method asks ApiFactory for a service, wraps a view
 * callback in a ProgressSubscriber and hands both to the BasePresenter subscribe. Circle loading
 * is paged through the page field: the list request reads it for its offset and only a successful
 * load advances it. A refresh followed by repeated load-more calls therefore walks the list 20
 * items at a time.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import java.util.List;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.CircleInfo;
import student.peiyoujiao.com.bean.FollowStatus;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.CircleUserCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.CircleApi;
import student.peiyoujiao.com.net.api.ClassApi;
import student.peiyoujiao.com.net.api.MemberApi;

/**
 * Personal circle screen: the user's profile, a paged list of their circles, likes on them and
 * following the user.
 */
public class PersonalPagePresenter extends BasePresenter<CircleUserCallback> {
    /**
     * Pages loaded so far. It starts at the field default 0, so the first request uses offset 0.
     */
    private int page;

    public PersonalPagePresenter(Context context, CircleUserCallback callback) {
        super(context, callback);
    }

    /**
     * 个人圈
     * 查看用户信息
     *
     * @param userId
     */
    public void loadUserInfo(String userId) {
        // On success the UserInfo goes to onUserLoaded. No ErrorListener is given, so failures
        // take the subscriber's default handling.
        ProgressSubscriber<UserInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                view.onUserLoaded(userInfo);
            }
        }, context, false);
        subscribe(ApiFactory.create(MemberApi.class).getMemberInfo(userId).map(new ResultFunc<UserInfo>()), subscriber);
    }

    /**
     * 个人圈
     * 获取圈子列表
     *
     * @param userId
     * @param isRefresh
     */
    public void loadCircles(String userId, final boolean isRefresh) {
        // Reset before page * 20 is computed below, so a refresh asks from the first item.
        if (isRefresh) page = 0;
        // isRefresh is final so the anonymous callbacks can capture it, and it is passed back
        // unchanged with the loaded list so the view can tell a first page from a further one.
        ProgressSubscriber<List<CircleInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<CircleInfo>>() {
            @Override
            public void onSuccess(List<CircleInfo> circleInfos) {
                // Only a successful load moves the page. With page 3, the next request starts at
                // item 60.
                page++;
                view.onCirclesLoaded(circleInfos, isRefresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // The view receives the page count, unchanged because the request failed.
                view.onLoadFailed(page);
            }
        });
        // The offset is page * 20, so every page is taken to hold 20 items. Page 0 asks from item
        // 0 and page 2 from item 40.
        subscribe(ApiFactory.create(CircleApi.class).listCirclesByUser(userId, page * 20).map(new ResultFunc<List<CircleInfo>>()), subscriber);
    }

    /**
     * 个人圈
     * 关注状态获取
     *
     * @param userId
     * @param followUserId
     */
    public void loadFollowStatus(String userId, String followUserId) {
        ProgressSubscriber<FollowStatus> subscriber = new ProgressSubscriber<>(new ResultCallback<FollowStatus>() {
            @Override
            public void onSuccess(FollowStatus followStatus) {
                // Only the follow flag is passed on.
                view.onFollowStatus(followStatus.getFollow());
            }
        }, context, false);
        // Unlike followUser, this request is mapped through ResultFunc, which is how the callback
        // gets a FollowStatus.
        subscribe(ApiFactory.create(ClassApi.class).getFollowStatus(userId, followUserId).map(new ResultFunc<FollowStatus>()), subscriber);
    }

    /**
     * 个人圈
     * （取消）关注
     *
     * @param userId
     * @param followUserId
     */
    public void followUser(String userId, String followUserId) {
        // No status is passed to the view, only onFollowChanged, so the current state has to be
        // fetched again with loadFollowStatus.
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onFollowChanged();
            }
        }, context, false);
        // The HttpResult is subscribed as-is, without the ResultFunc mapping the other calls use.
        subscribe(ApiFactory.create(ClassApi.class).followUser(userId, followUserId), subscriber);
    }

    /**
     * 个人圈
     *
     * @param circleId
     */
    public void likeCircle(String circleId) {
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {

            }
        }, context, false);
        // The circle id is the only argument; no user id is sent with this request.
        subscribe(ApiFactory.create(CircleApi.class).likeCircle(circleId).map(new ResultFunc()), subscriber);
    }
}
