/*
 * Declares Retrofit endpoints for course content and learning. They cover column and course lists,
 * lesson details, study time and progress, practice answers and submitted works, replay history,
 * assessment results and QR-code scanning. Each method posts url-encoded form fields and returns
 * an RxJava Observable of the HttpResult envelope, sent when subscribed. The paths spread over
 * edu.php, task.php, history.php and ewm.php, and each selects its operation through the a query
 * value.
 */
package student.peiyoujiao.com.net.api;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import student.peiyoujiao.com.bean.ColumnInfo;
import student.peiyoujiao.com.bean.CourseInfo;
import student.peiyoujiao.com.bean.HistoryInfo;
import student.peiyoujiao.com.bean.Homework;
import student.peiyoujiao.com.bean.LessonInfo;
import student.peiyoujiao.com.bean.LessonResult;
import student.peiyoujiao.com.bean.ScanInfo;
import student.peiyoujiao.com.bean.StudyTime;
import student.peiyoujiao.com.bean.WorkInfo;
import student.peiyoujiao.com.net.HttpResult;

/**
 * updateStudyProgress sends time and duration as ints in decimal text; for example, time 90 and
 * duration 600 become time=90&duration=600 in the body. addTaskAnswer and listWorks use the
 * t-prefixed keys, while deleteTask on the same task.php sends plain tid and uid. deleteHistory
 * sends hids as one form field, so whatever ids it holds must already be packed into that string
 * by the caller. listLessonResults takes n like the list calls but decodes into a single
 * LessonResult rather than a List.
 */
public interface EduApi {

    //获取年级学校对应的栏目列表
    @FormUrlEncoded
    @POST("edu/edu.php?a=gcls")
    Observable<HttpResult<List<ColumnInfo>>> listColumns(@Field("sid") String schoolid, @Field("grade") String grade);

    //获取课程列表
    @FormUrlEncoded
    @POST("edu/edu.php?a=gel")
    Observable<HttpResult<List<CourseInfo>>> listCourses(@Field("grade") String grade, @Field("sid") String sid, @Field("cid") String cid, @Field("n") int n);

    //获取课程的详细信息
    @FormUrlEncoded
    @POST("edu/edu.php?a=gc")
    Observable<HttpResult<LessonInfo>> getLesson(@Field("cid") String cid, @Field("uid") String uid, @Field("classid") String classid);

    //获取学习课程的时间列表
    @FormUrlEncoded
    @POST("edu/edu.php?a=gac")
    Observable<HttpResult<StudyTime>> getStudyTime(@Field("uid") String uid, @Field("cclassid") String cclassid);

    //提交学习进度
    @FormUrlEncoded
    @POST("edu/edu.php?a=uc")
    Observable<HttpResult> updateStudyProgress(@Field("cid") String cid, @Field("uid") String uid, @Field("cclassid") String cclassid, @Field("time") int time, @Field("duration") int duration);

    //提交视频笔记-练习
    @FormUrlEncoded
    @POST("edu/task.php?a=at")
    Observable<HttpResult> addTaskAnswer(@Field("tcid") String tcid, @Field("tuid") String tuid, @Field("tclassid") String tclassid, @Field("ttype") String ttype, @Field("ttext") String ttext, @Field("tvalue") String tvalue, @Field("tvideof") String tvideof);


    //查询课程已提交的作品列表
    @FormUrlEncoded
    @POST("edu/task.php?a=gtl")
    Observable<HttpResult<List<WorkInfo>>> listWorks(@Field("tcid") String tcid, @Field("tclassid") String tclassid, @Field("tuid") String tuid, @Field("n") int n);


    //删除提交的作业
    @FormUrlEncoded
    @POST("edu/task.php?a=dt")
    Observable<HttpResult> deleteTask(@Field("tid") String tid, @Field("uid") String uid);

    //获取课程历史直播列表
    @FormUrlEncoded
    @POST("edu/history.php?a=ghl")
    Observable<HttpResult<List<HistoryInfo>>> listHistory(@Field("ccid") String ccid, @Field("uid") String uid, @Field("n") int n);

    //获取课程练习任务
    @FormUrlEncoded
    @POST("edu/task.php?a=gt")
    Observable<HttpResult<Homework>> getHomework(@Field("cid") String cid);

    //删除历史回放记录
    @FormUrlEncoded
    @POST("edu/history.php?a=dh")
    Observable<HttpResult> deleteHistory(@Field("ccid") String ccid, @Field("uid") String uid, @Field("hids") String hids);

    //查询课程测评结果列表
    @FormUrlEncoded
    @POST("edu/edu.php?a=gcl")
    Observable<HttpResult<LessonResult>> listLessonResults(@Field("eid") String eid, @Field("uid") String uid, @Field("cid") String cid, @Field("n") int n);


    //解析二维码
    @FormUrlEncoded
    @POST("public/ewm.php?a=s")
    Observable<HttpResult<ScanInfo>> scanQrCode(@Field("uid") String uid, @Field("code") String code);
}
