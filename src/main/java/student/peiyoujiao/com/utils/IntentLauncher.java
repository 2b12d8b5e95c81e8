/*
 * Static helpers that each open one screen of the app through an explicit Intent, copying their
 * arguments into extras under fixed string keys that the target screen reads back by name. Most
 * calls use context.startActivity and need only a Context. A few use startActivityForResult with a
 * fixed request code (1001, 1004 to 1007, 1009, or PhotoUtils.DEFAULT_REQUEST_CODE) and cast
 * context to Activity, so the caller must be an Activity and must match that code in its
 * onActivityResult. The helpers share no state, so they can be called in any order. startChat
 * hands off to ChatLauncher without building an Intent here.
 */
package student.peiyoujiao.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.qualerel.chat.util.ChatLauncher;
import student.peiyoujiao.com.MainActivity;
import student.peiyoujiao.com.activity.AddFriendActivity;
import student.peiyoujiao.com.activity.ApplyDetailActivity;
import student.peiyoujiao.com.activity.ApplyHistoryActivity;
import student.peiyoujiao.com.activity.ApplyHistoryDetailActivity;
import student.peiyoujiao.com.activity.ApplyLiveActivity;
import student.peiyoujiao.com.activity.CircleDetailActivity;
import student.peiyoujiao.com.activity.CoursewareActivity;
import student.peiyoujiao.com.activity.CropperActivity;
import student.peiyoujiao.com.activity.EditVideoActivity;
import student.peiyoujiao.com.activity.FeedbackActivity;
import student.peiyoujiao.com.activity.FollowActivity;
import student.peiyoujiao.com.activity.GuideActivity;
import student.peiyoujiao.com.activity.HistoryStudyActivity;
import student.peiyoujiao.com.activity.HomeworkActivity;
import student.peiyoujiao.com.activity.InformationActivity;
import student.peiyoujiao.com.activity.LessonActivity;
import student.peiyoujiao.com.activity.LessonDetailActivity;
import student.peiyoujiao.com.activity.LiveDetailActivity;
import student.peiyoujiao.com.activity.LoginActivity;
import student.peiyoujiao.com.activity.MarkDetailActivity;
import student.peiyoujiao.com.activity.NoticeActivity;
import student.peiyoujiao.com.activity.PersonalCommentActivity;
import student.peiyoujiao.com.activity.PersonalPageActivity;
import student.peiyoujiao.com.activity.ScanActivity;
import student.peiyoujiao.com.activity.SendAudioActivity;
import student.peiyoujiao.com.activity.SendImageActivity;
import student.peiyoujiao.com.activity.SendVideoActivity;
import student.peiyoujiao.com.activity.SettingActivity;
import student.peiyoujiao.com.activity.StudyInfoActivity;
import student.peiyoujiao.com.activity.StudyScheduleActivity;
import student.peiyoujiao.com.activity.StudyTimeActivity;
import student.peiyoujiao.com.activity.TaskHistoryActivity;
import student.peiyoujiao.com.activity.TestHistoryActivity;
import student.peiyoujiao.com.activity.UserApplyActivity;
import student.peiyoujiao.com.activity.WebActivity;
import student.peiyoujiao.com.bean.CircleInfo;
import student.peiyoujiao.com.bean.MarkInfo;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.dao.ApplyHistory;

/**
 * Holds no fields; every member is a static void method, so nothing carries over from one launch
 * to the next.
 */
public class IntentLauncher {

    // 跳转引导页
    public static void startGuide(Context context, boolean isUpdate) {
        // isUpdate is stored under the key "isUpdate", the same key startMain and startLogin use;
        // the receiving screen reads it back by that name, so renaming the key on one side breaks
        // the handoff.
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        context.startActivity(intent);
    }

    // 跳转首页
    public static void startMain(Context context, boolean isUpdate) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        context.startActivity(intent);
    }

    // 跳转登录页
    public static void startLogin(Context context, boolean isUpdate) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        context.startActivity(intent);
    }

    // 跳转web
    public static void startWeb(Context context, String url, String title) {
        // A null url or title is still put as an extra with a null value rather than skipped, so
        // the web screen's getStringExtra returns null for it.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    // 跳转web（post）
    public static void startWebPost(Context context,
                                    String url, String title, byte[] postData, boolean isTest) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Same screen and keys as startWeb, plus "postData" holding postData as a byte array and
        // the "isTest" flag.
        intent.putExtra("postData", postData);
        intent.putExtra("isTest", isTest);
        context.startActivity(intent);
    }

    // 扫一扫
    public static void startScan(Context context) {
        // No extras are attached and no request code is used, so nothing the scanner produces can
        // come back to this caller through onActivityResult.
        Intent intent = new Intent(context, ScanActivity.class);
        context.startActivity(intent);
    }

    // 加好友
    public static void startInformation(Context context, String phone) {
        // The phone string is passed as given under "phone"; no format check is done before
        // launching.
        Intent intent = new Intent(context, InformationActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    // 个人主页
    public static void startPersonalPage(Context context, String userId) {
        Intent intent = new Intent(context, PersonalPageActivity.class);
        // Request code 1007 is what the caller's onActivityResult must test for. A non-Activity
        // context, such as an application context, makes the cast below throw ClassCastException
        // before anything starts.
        intent.putExtra("userId", userId);
        ((Activity) context).startActivityForResult(intent, 1007);
    }

    // 评论
    public static void startPersonalComment(Context context, String circleId) {
        Intent intent = new Intent(context, PersonalCommentActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    // 知识点详情
    public static void startMarkDetail(Context context, MarkInfo markInfo) {
        // putExtra resolves to the Serializable or Parcelable overload depending on how MarkInfo
        // is declared; the same holds for CircleInfo, ApplyHistory and UserInfo in the launchers
        // below.
        Intent intent = new Intent(context, MarkDetailActivity.class);
        intent.putExtra("markInfo", markInfo);
        context.startActivity(intent);
    }

    // 直播详情
    public static void startLiveDetail(Context context, String courseName, String lessonName, String courseId, String lessonId) {
        // Takes the same four strings, under the same four keys, as startApplyLive, so key names
        // must stay in step with what both target screens read.
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("courseName", courseName);
        intent.putExtra("lessonName", lessonName);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    // 申请直播
    public static void startApplyLive(Context context, String courseName, String lessonName, String courseId, String lessonId) {
        Intent intent = new Intent(context, ApplyLiveActivity.class);
        intent.putExtra("courseName", courseName);
        intent.putExtra("lessonName", lessonName);
        intent.putExtra("courseId", courseId);
        // Unlike startLiveDetail, this waits for a result under request code 1006, so context must
        // be an Activity.
        intent.putExtra("lessonId", lessonId);
        ((Activity) context).startActivityForResult(intent, 1006);
    }

    // 选择课程
    public static void startLesson(Context context, String courseId, String lessonNum, String courseName) {
        // lessonNum is passed as a String, not an int, so the target must read it with
        // getStringExtra.
        Intent intent = new Intent(context, LessonActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessonNum", lessonNum);
        intent.putExtra("courseName", courseName);
        context.startActivity(intent);
    }

    // 选择课
    public static void startLessonDetail(Context context, String lessonId) {
        // Only lessonId is passed; startHomework uses the same key name for the same value.
        Intent intent = new Intent(context, LessonDetailActivity.class);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    // 课件
    public static void startCourseware(Context context, String image) {
        Intent intent = new Intent(context, CoursewareActivity.class);
        intent.putExtra("image", image);
        context.startActivity(intent);
    }

    // 作业
    public static void startHomework(Context context, String lessonId) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    // 发录音
    public static void startSendAudio(Context context, boolean isSchoolCircle, String lessonId) {
        Intent intent = new Intent(context, SendAudioActivity.class);
        intent.putExtra("isSchoolCircle", isSchoolCircle);
        intent.putExtra("lessonId", lessonId);
        // The request code depends on lessonId: null or empty gives 1004, anything else gives
        // 1005. This lets the caller's onActivityResult tell the two cases apart. startSendImage
        // and startEditVideo follow the same rule, and all three need an Activity as context.
        if (TextUtils.isEmpty(lessonId))
            ((Activity) context).startActivityForResult(intent, 1004);
        else
            ((Activity) context).startActivityForResult(intent, 1005);
    }

    // 发看图
    public static void startSendImage(Context context, boolean isSchoolCircle, String lessonId) {
        Intent intent = new Intent(context, SendImageActivity.class);
        intent.putExtra("isSchoolCircle", isSchoolCircle);
        intent.putExtra("lessonId", lessonId);
        if (TextUtils.isEmpty(lessonId))
            ((Activity) context).startActivityForResult(intent, 1004);
        else
            ((Activity) context).startActivityForResult(intent, 1005);
    }

    // 编辑视频
    public static void startEditVideo(Context context, boolean isSchoolCircle, String lessonId) {
        // Same extras as the two launchers above, so a caller can switch between audio, image and
        // video posting with identical arguments.
        Intent intent = new Intent(context, EditVideoActivity.class);
        intent.putExtra("isSchoolCircle", isSchoolCircle);
        intent.putExtra("lessonId", lessonId);
        // The send screen it opens hands its result on to the caller, under this request code.
        ((Activity) context).startActivityForResult(intent, TextUtils.isEmpty(lessonId) ? 1004 : 1005);
    }

    // 发视频
    public static void startSendVideo(Context context, String videoUrl, String img, boolean isSchoolCircle, String lessonId) {
        Intent intent = new Intent(context, SendVideoActivity.class);
        intent.putExtra("isSchoolCircle", isSchoolCircle);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("img", img);
        // The recorder finishes at once, so its caller gets this screen's result.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // FLAG_ACTIVITY_FORWARD_RESULT works only with startActivity, as used here; the platform
        // rejects it together with startActivityForResult. The result this screen sets goes to
        // whichever activity started the current one for result, for example under 1004 or 1005 if
        // the current screen came from startEditVideo.
        context.startActivity(intent);
    }

    // 公用详情页
    public static void startCircleDetail(Context context, CircleInfo circleInfo, int pos) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("circleInfo", circleInfo);
        // pos is put as an int extra, so the target must read it with getIntExtra.
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    // 设置
    public static void startSettings(Context context) {
        // Request code 1001 with no extras; the settings screen's outcome reaches the caller only
        // through onActivityResult.
        Intent intent = new Intent(context, SettingActivity.class);
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    // 查看粉丝或者关注
    public static void startFollow(Context context, boolean isFans) {
        Intent intent = new Intent(context, FollowActivity.class);
        // One screen class serves both cases; only this boolean extra tells them apart.
        intent.putExtra("isFans", isFans);
        context.startActivity(intent);
    }

    // 添加好友
    public static void startAddFriend(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    // 意见反馈
    public static void startFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    // 约会返课
    public static void startUserApply(Context context) {
        Intent intent = new Intent(context, UserApplyActivity.class);
        context.startActivity(intent);
    }

    public static void startApplyHistory(Context context) {
        // Opens with no extras and no request code.
        Intent intent = new Intent(context, ApplyHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void startApplyHistoryDetail(Context context, ApplyHistory applyHistory) {
        // The ApplyHistory record from the dao package is passed whole under "applyHistory", so
        // its class must be Serializable or Parcelable for this putExtra call to compile.
        Intent intent = new Intent(context, ApplyHistoryDetailActivity.class);
        intent.putExtra("applyHistory", applyHistory);
        context.startActivity(intent);
    }

    public static void startApplyDetail(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, ApplyDetailActivity.class);
        intent.putExtra("userInfo", userInfo);
        ((Activity) context).startActivityForResult(intent, 1009);
    }

    // 历史听课
    public static void startHistoryStudy(Context context) {
        Intent intent = new Intent(context, HistoryStudyActivity.class);
        context.startActivity(intent);
    }

    // 学习情况
    public static void startStudyInfo(Context context) {
        Intent intent = new Intent(context, StudyInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * This and the following launchers pass no extras and use plain startActivity, so they work
     * with any Context and return nothing to the caller.
     */
    public static void startTaskHistory(Context context) {
        Intent intent = new Intent(context, TaskHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void startStudySchedule(Context context) {
        Intent intent = new Intent(context, StudyScheduleActivity.class);
        context.startActivity(intent);
    }

    public static void startStudyTime(Context context) {
        Intent intent = new Intent(context, StudyTimeActivity.class);
        context.startActivity(intent);
    }

    public static void startTestHistory(Context context) {
        Intent intent = new Intent(context, TestHistoryActivity.class);
        context.startActivity(intent);
    }

    // 公告
    public static void startNotice(Context context) {
        Intent intent = new Intent(context, NoticeActivity.class);
        context.startActivity(intent);
    }

    // 打开裁剪图片的界面
    public static void startCropper(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CropperActivity.class);
        // Every entry of bundle is copied into the intent as extras, so its keys must be the ones
        // the cropper reads. Request code PhotoUtils.DEFAULT_REQUEST_CODE, and context must be an Activity.
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, PhotoUtils.DEFAULT_REQUEST_CODE);
    }

    public static void startChat(Context context, String userId, String userToken,
                                 String userInfo, String headPortrait, String nickName) {
        // All five strings are passed straight through in the same order; userInfo is a String
        // here, not the UserInfo bean used by startApplyDetail.
        ChatLauncher.startChatActivity(context, userId, userToken, userInfo, headPortrait, nickName);
    }
}
