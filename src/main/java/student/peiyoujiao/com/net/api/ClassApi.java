/*
 * Declares Retrofit endpoints for schools and class membership, following and fans, and per-course
 * study statistics. Each method posts url-encoded form fields to a path relative to the base URL.
 * It returns an RxJava Observable of the HttpResult envelope, typed with the bean the endpoint
 * yields, or raw when no payload is read. The five statistics methods share one shape: they send
 * the same uid and ccid fields to statistics.php with a different a value, and each decodes into
 * its own result bean.
 */
package student.peiyoujiao.com.net.api;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import student.peiyoujiao.com.bean.ChangeClass;
import student.peiyoujiao.com.bean.ChangeClassInfo;
import student.peiyoujiao.com.bean.ClassInfo;
import student.peiyoujiao.com.bean.FansInfo;
import student.peiyoujiao.com.bean.FollowInfo;
import student.peiyoujiao.com.bean.FollowStatus;
import student.peiyoujiao.com.bean.SchoolInfo;
import student.peiyoujiao.com.bean.StudyInfo;
import student.peiyoujiao.com.bean.StudyScheduleResult;
import student.peiyoujiao.com.bean.StudyTimeResult;
import student.peiyoujiao.com.bean.TaskHistoryResult;
import student.peiyoujiao.com.bean.TestHistoryResult;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.net.HttpResult;

/**
 * listSchools sends all three region fields on every call, and Retrofit leaves out any field whose
 * value is null, so passing null for city and county sends only sprovince. followUser and
 * getFollowStatus both pair uid with buid, so the status query and the follow action use the same
 * two keys. handleClassMembership sends uconfirm as an int, written into the body as its decimal
 * text; for example, 1 becomes uconfirm=1. The paged lists take n, and listClassUsers needs uid
 * and cid as well.
 */
public interface ClassApi {
    //查询教室未切换信息
    @FormUrlEncoded
    @POST("edu/class.php?a=gccl")
    Observable<HttpResult<List<ChangeClassInfo>>> listChangeClassInfos(@Field("uid") String uid, @Field("sid") String sid);

    //查询学校
    @FormUrlEncoded
    @POST("public/school.php?a=gsl")
    Observable<HttpResult<List<SchoolInfo>>> listSchools(@Field("sprovince") String province,
                                                         @Field("scity") String city,
                                                         @Field("scounty") String county);

    //查询学校班级
    @FormUrlEncoded
    @POST("public/school.php?a=gcl")
    Observable<HttpResult<List<ClassInfo>>> listSchoolClasses(@Field("sid") String schoolid);

    //修改班级接口
    @FormUrlEncoded
    @POST("edu/class.php?a=cl")
    Observable<HttpResult<ChangeClass>> changeClass(@Field("uid") String uid, @Field("cid") String cid);

    //获取正在关注的人列表
    @FormUrlEncoded
    @POST("public/follow.php?a=gfl")
    Observable<HttpResult<List<FollowInfo>>> listFollows(@Field("uid") String uid, @Field("n") int n);

    //（取消）关注动作
    @FormUrlEncoded
    @POST("public/follow.php?a=f")
    Observable<HttpResult> followUser(@Field("uid") String uid, @Field("buid") String buid);

    //获取粉丝列表
    @FormUrlEncoded
    @POST("public/follow.php?a=gbfl")
    Observable<HttpResult<List<FansInfo>>> listFans(@Field("uid") String uid, @Field("n") int n);


    //关注状态获取
    @FormUrlEncoded
    @POST("public/follow.php?a=cf")
    Observable<HttpResult<FollowStatus>> getFollowStatus(@Field("uid") String uid, @Field("buid") String buid);

    // 查询教室内学员列表
    @FormUrlEncoded
    @POST("edu/class.php?a=gal")
    Observable<HttpResult<List<UserInfo>>> listClassUsers(@Field("uid") String uid, @Field("cid") String cid, @Field("n") int n);

    // 执行班级邀请
    @FormUrlEncoded
    @POST("edu/class.php?a=em")
    Observable<HttpResult> handleClassMembership(@Field("uid") String uid, @Field("suid") String suid, @Field("uconfirm") int uconfirm);

    //获取最新学习信息数据
    @FormUrlEncoded
    @POST("statistics/statistics.php?a=ss")
    Observable<HttpResult<StudyInfo>> getStudyInfo(@Field("uid") String uid, @Field("ccid") String ccid);

    //获取上课练习的提交情况
    @FormUrlEncoded
    @POST("statistics/statistics.php?a=gth")
    Observable<HttpResult<TaskHistoryResult>> getTaskHistory(@Field("uid") String uid, @Field("ccid") String ccid);

    //获取学习进度条数据
    @FormUrlEncoded
    @POST("statistics/statistics.php?a=gsr")
    Observable<HttpResult<StudyScheduleResult>> getStudySchedule(@Field("uid") String uid, @Field("ccid") String ccid);

    //获取学习时长柱状图数据
    @FormUrlEncoded
    @POST("statistics/statistics.php?a=gst")
    Observable<HttpResult<StudyTimeResult>> getStudyDuration(@Field("uid") String uid, @Field("ccid") String ccid);

    //获取课程测评历史
    @FormUrlEncoded
    @POST("statistics/statistics.php?a=gtesth")
    Observable<HttpResult<TestHistoryResult>> getTestHistory(@Field("uid") String uid, @Field("ccid") String ccid);
}
