/*
 * Declares the Retrofit endpoints for the circle feature: posting, listing, liking, commenting on
 * and deleting circle entries, plus an image upload. Every method returns an RxJava Observable
 * wrapping the server's HttpResult envelope, so the Retrofit instance must have an RxJava call
 * adapter and a converter for these types. The request is issued only when something subscribes to
 * the Observable. Each path is relative to the base URL, and the value of the a query parameter
 * selects the server operation.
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

import student.peiyoujiao.com.bean.CircleCommentInfo;
import student.peiyoujiao.com.bean.CircleInfo;
import student.peiyoujiao.com.bean.UrlInfo;
import student.peiyoujiao.com.net.HttpResult;

public interface CircleApi {
    /**
     * Sends only the circle id under cid, with no user field, unlike addCircleComment and
     * deleteCircle, which pair the id with cuid or uid.
     */
    @FormUrlEncoded
    @POST("circle/circle.php?a=az")
    Observable<HttpResult> likeCircle(@Field("cid") String circleId);

    //查询学校下的动态列表
    @FormUrlEncoded
    @POST("circle/circle.php?a=gcl")
    Observable<HttpResult<List<CircleInfo>>> listCirclesBySchool(@Field("sid") String schoolid,
                                                                @Field("n") int n);

    //查询个人的动态列表
    @FormUrlEncoded
    @POST("circle/circle.php?a=gcl")
    Observable<HttpResult<List<CircleInfo>>> listCirclesByUser(@Field("uid") String userid,
                                                              @Field("n") int n);

    //查询单个朋友圈相关动态列表
    @FormUrlEncoded
    @POST("circle/circle.php?a=gcl")
    Observable<HttpResult<List<CircleInfo>>> listCirclesByCircle(@Field("cid") String classId,
                                                                @Field("n") int n);

    //查询相关评论列表
    @FormUrlEncoded
    @POST("circle/circle.php?a=gccl")
    Observable<HttpResult<List<CircleCommentInfo>>> listCircleComments(@Field("ccleid") String ccleid,
                                                                      @Field("n") int n);


    //动态评论提交
    @FormUrlEncoded
    @POST("circle/circle.php?a=acc")
    Observable<HttpResult> addCircleComment(@Field("cid") String cid,
                                            @Field("cuid") String cuid,
                                            @Field("ccontent") String ccontent);

    //删除评论接口
    @FormUrlEncoded
    @POST("circle/circle.php?a=dcc")
    Observable<HttpResult> deleteCircleComment(@Field("cid") String cid,
                                               @Field("cuid") String cuid);

    /**
     * Sends the comment id alone, while deleteCircleComment also sends a uid.
     */
    @FormUrlEncoded
    @POST("circle/circle.php?a=acz")
    Observable<HttpResult> likeComment(@Field("cid") String cid);


    //动态提交
    @FormUrlEncoded
    @POST("circle/circle.php?a=ac")
    Observable<HttpResult> addCircleContent(@Field("csid") String csid,
                                            @Field("cuid") String cuid,
                                            @Field("ctype") String ctype,
                                            @Field("ctext") String ctext,
                                            @Field("cvalue") String cvalue,
                                            @Field("cvideof") String cvideof);

    @Multipart
    @POST("upload.php?c0=artv&f=pyjscircleimg&app=1")
    Observable<HttpResult<UrlInfo>> uploadCircleImage(@Part MultipartBody.Part file);

    //删除提交的动态
    @FormUrlEncoded
    @POST("circle/circle.php?a=dc")
    Observable<HttpResult> deleteCircle(@Field("cid") String cid,
                                        @Field("uid") String uid);
}
