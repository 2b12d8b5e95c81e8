/*
 * Supports the registration flow. It looks up a user id by phone, loads schools for a province,
 * city and county, loads the classes of a school, then submits the registration. Each step
 * forwards its result to the SchoolClassCallback view. The presenter keeps no state, so the caller
 * must pass each id on to the next step.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.ClassInfo;
import student.peiyoujiao.com.bean.SchoolInfo;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.SchoolClassCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.ClassApi;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.utils.ToastUtils;

public class RegisterPresenter extends BasePresenter<SchoolClassCallback> {

    public RegisterPresenter(Context context, SchoolClassCallback callback) {
        super(context, callback);
    }

    public void loadUserId(String phone){
        ProgressSubscriber<UserInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Only the user id is passed on, and the rest of the returned UserInfo is dropped.
                view.onUserIdLoaded(userInfo.getUserId());
            }
        }, context, false);
        // No ErrorListener is given, so a failed lookup is not routed to the view.
        subscribe(ApiFactory.create(MemberApi.class).getMemberByPhone(phone)
                .map(new ResultFunc()), subscriber);
    }

    public void loadSchools(String province, String city, String county){
        ProgressSubscriber<List<SchoolInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<SchoolInfo>>() {
            @Override
            public void onSuccess(List<SchoolInfo> schoolInfos) {
                view.onSchoolsLoaded(schoolInfos);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // Only an exact match of the server message 获取数据失败 ("failed to get data") becomes
                // a toast. That toast says the area has no school information and asks the user to
                // choose again. Any other error message is not shown here.
                if(TextUtils.equals(message, "获取数据失败"))
                    ToastUtils.showShortToast(context, "该地区暂无学校信息，请重新选择");
            }
        });
        subscribe(ApiFactory.create(ClassApi.class).listSchools(province, city, county)
                .map(new ResultFunc()), subscriber);
    }

    public void loadClasses(String schoolId){
        ProgressSubscriber<List<ClassInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<ClassInfo>>() {
            @Override
            public void onSuccess(List<ClassInfo> classes) {
                view.onClassesLoaded(classes);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // Same exact-match rule as loadSchools, but the toast says this school has no
                // class information and asks for another choice.
                if(TextUtils.equals(message, "获取数据失败"))
                    ToastUtils.showShortToast(context, "该学校暂无班级信息，请重新选择");
            }
        });
        subscribe(ApiFactory.create(ClassApi.class).listSchoolClasses(schoolId)
                .map(new ResultFunc()), subscriber);
    }

    public void submitRegistration(String userId, String classId, String schoolId, String name){
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // A toast says the registration details were submitted and await review, and then
                // the view is notified.
                ToastUtils.showToast(context, "注册认证信息提交成功，请等待审核");
                view.onRegistered();
            }
        }, context, false);
        subscribe(ApiFactory.create(MemberApi.class).addMember(userId, classId, schoolId, name)
                .map(new ResultFunc()), subscriber);
    }
}
