/*
 * Declares Retrofit endpoints for app-wide services. They cover the version number, description
 * and update address, OSS STS credentials, a key fetch, head-image upload, feedback, notices,
 * usage statistics and a raw file download. Most return an RxJava Observable of the HttpResult
 * envelope; the credential call and the download differ.
 */
package student.peiyoujiao.com.net.api;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

import student.peiyoujiao.com.bean.AliyunOss;
import student.peiyoujiao.com.bean.NoticeId;
import student.peiyoujiao.com.bean.NoticeInfo;
import student.peiyoujiao.com.bean.PhoneKey;
import student.peiyoujiao.com.bean.UrlInfo;
import student.peiyoujiao.com.bean.VersionAddress;
import student.peiyoujiao.com.bean.VersionDes;
import student.peiyoujiao.com.bean.VersionNum;
import student.peiyoujiao.com.net.HttpResult;

/**
 * The three appsetting calls and getPhoneKey are POSTs with no form fields. getOssStsCredentials
 * is a GET decoded directly into AliyunOss with no HttpResult envelope, so the converter must
 * match that bare JSON shape.
 */
public interface PublicApi {

    //检查更新
    @POST("public/appsetting.php?a=gav")
    Observable<HttpResult<VersionNum>> getAppVersion();

    //获取更新描述
    @POST("public/appsetting.php?a=gad")
    Observable<HttpResult<VersionDes>> getAppDescription();

    //获取更新地址
    @POST("public/appsetting.php?a=gau")
    Observable<HttpResult<VersionAddress>> getAppUpdateAddress();


    //获取阿里云的Sts凭证
    @GET("public/oss-sts/sts.php")
    Observable<AliyunOss> getOssStsCredentials();

    //获取公共key
    @POST("public/pass.php?a=gp&k=YOUR_PASS_KEY")
    Observable<HttpResult<PhoneKey>> getPhoneKey();

    //上传头像
    @Multipart
    @POST("upload.php?c0=artv&f=pyjsuserheadimg&app=1")
    Observable<HttpResult<UrlInfo>> uploadHeadImage(@Part MultipartBody.Part file);

    //提交反馈意见
    @FormUrlEncoded
    @POST("public/feedback.php?a=fb")
    Observable<HttpResult> submitFeedback(@Field("c") String c, @Field("uid") String uid);


    //查询通知列表
    @FormUrlEncoded
    @POST("public/notice.php?a=gl")
    Observable<HttpResult<List<NoticeInfo>>> listNotices(@Field("uid") String uid, @Field("n") int n);

    /**
     * Returns a single NoticeId for uid, separate from the paged listNotices. In reportStatistics
     * below, the parameter netmode goes out under the key nm, and cv is an int written as decimal
     * text.
     */
    @FormUrlEncoded
    @POST("public/notice.php?a=gni")
    Observable<HttpResult<NoticeId>> getNoticeId(@Field("uid") String uid);

    //提交统计信息
    @FormUrlEncoded
    @POST("public/tongji.php?a=tj")
    Observable<HttpResult> reportStatistics(@Field("uid") String uid, @Field("nm") String netmode, @Field("dm") String dm, @Field("dv") String dv, @Field("ds") String ds, @Field("on") String on, @Field("ov") String ov, @Field("cv") int cv);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);
}
