/*
 * Declares Retrofit endpoints for member accounts: sending and checking SMS codes, login,
 * registration, profile lookup, head-image change and evaluation submission. Each method posts
 * url-encoded fields and returns an RxJava Observable of the HttpResult envelope, typed UserInfo
 * where a profile comes back.
 */
package student.peiyoujiao.com.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.net.HttpResult;

/**
 * checkSmsCode and login send the identical p and c keys to different paths, while sendSms and
 * getMemberByPhone take p alone. editMemberHeadImage takes uheadimg as a string field, not a file
 * part.
 */
public interface MemberApi {

    //提交用户学习评价
    @FormUrlEncoded
    @POST("member/member.php?a=wml")
    Observable<HttpResult> submitMemberEvaluation(@Field("uid") String uid,
                                                  @Field("evalue") String evalue);

    //修改头像
    @FormUrlEncoded
    @POST("member/member.php?a=emi")
    Observable<HttpResult> editMemberHeadImage(@Field("uid") String uid,
                                               @Field("uheadimg") String uheadimg);

    //主页获取用户信息
    @FormUrlEncoded
    @POST("member/member.php?a=gmbi")
    Observable<HttpResult<UserInfo>> getMemberInfo(@Field("uid") String uid);

    //注册会员
    @FormUrlEncoded
    @POST("member/member.php?a=am")
    Observable<HttpResult> addMember(@Field("uid") String uid,
                                     @Field("ucid") String ucid,
                                     @Field("usid") String usid,
                                     @Field("uname") String uname);

    //获取验证码
    @FormUrlEncoded
    @POST("public/sms.php?a=ssms")
    Observable<HttpResult> sendSms(@Field("p") String p);

    //验证短信验证码
    @FormUrlEncoded
    @POST("public/sms.php?a=csms")
    Observable<HttpResult> checkSmsCode(@Field("p") String p,
                                        @Field("c") String c);

    //登录
    @FormUrlEncoded
    @POST("member/member.php?a=login")
    Observable<HttpResult<UserInfo>> login(@Field("p") String p,
                                           @Field("c") String c);

    //根据手机号获取用户信息
    @FormUrlEncoded
    @POST("member/member.php?a=gmbp")
    Observable<HttpResult<UserInfo>> getMemberByPhone(@Field("p") String p);
}
