/*
 * Declares Retrofit endpoints for live classes: fetching live details, applying for a class,
 * entering and leaving, posting interactions and uploading their images, and listing check-in
 * marks. Each method returns an RxJava Observable of the HttpResult envelope, and most of them key
 * on classid.
 */
package student.peiyoujiao.com.net.api;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

import student.peiyoujiao.com.bean.ApplyLiveInfo;
import student.peiyoujiao.com.bean.LiveInfo;
import student.peiyoujiao.com.bean.MarkInfo;
import student.peiyoujiao.com.bean.UrlInfo;
import student.peiyoujiao.com.net.HttpResult;

/**
 * uploadInteractionImage yields a UrlInfo through a nameless multipart part, which the caller must
 * build with its form name. addLiveInteraction, by contrast, takes img as a plain string form
 * field rather than a file part.
 */
public interface LiveApi {


    //获取直播的详细信息
    @FormUrlEncoded
    @POST("edu/live.php?a=gls")
    Observable<HttpResult<LiveInfo>> getLiveInfo(@Field("classid") String classid);


    //直播交互
    @FormUrlEncoded
    @POST("edu/live.php?a=ai")
    Observable<HttpResult> addLiveInteraction(@Field("classid") String classid,
                                              @Field("uid") String uid,
                                              @Field("img") String img,
                                              @Field("lid") String lid);

    //直播交互上传图片
    @Multipart
    @POST("upload.php?c0=artv&f=pyjsinteracimg&app=1")
    Observable<HttpResult<UrlInfo>> uploadInteractionImage(@Part MultipartBody.Part file);

    //上课申请
    @FormUrlEncoded
    @POST("edu/live.php?a=aq")
    Observable<HttpResult<ApplyLiveInfo>> applyLive(@Field("eid") String eid,
                                                    @Field("uid") String uid,
                                                    @Field("cid") String cid,
                                                    @Field("classid") String classid);

    //进出教室请求接口
    @FormUrlEncoded
    @POST("edu/live.php?a=in")
    Observable<HttpResult> enterLive(@Field("classid") String classid);

    /**
     * Posts to the same live.php as enterLive with only classid. The a value, out instead of in,
     * is the only difference between the two calls.
     */
    @FormUrlEncoded
    @POST("edu/live.php?a=out")
    Observable<HttpResult> exitLive(@Field("classid") String classid);

    //查询课程相关教室打卡信息列表
    @FormUrlEncoded
    @POST("edu/live.php?a=gil")
    Observable<HttpResult<List<MarkInfo>>> listLiveMarks(@Field("uid") String uid, @Field("n") int n);

}
