/*
 * Describes one uploaded mistake item and its reply, mapped from JSON with Gson: the item's image
 * and upload time, its owner, class and live ids, a status, and the reply's text, image and time.
 * Being Serializable, an instance can be put into an Android Intent or Bundle as one object.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarkInfo implements Serializable {

    /**
     * The JSON key id is renamed markId; classId keeps its own name but is annotated too.
     */
    @SerializedName("id")
    private String markId;
    @SerializedName("classId")
    private String classId;
    @SerializedName("lid")
    private String liveId;
    @SerializedName("img")
    private String markImg; //错题图片地址
    @SerializedName("time")
    private String markTime; //错题上传时间
    @SerializedName("uid")
    private String userId;
    /**
     * Every field is a String, status included, so Java serialization needs nothing beyond the
     * String type; the reply fields are null when the JSON carries no such keys.
     */
    @SerializedName("status")
    private String markStatus; //状态
    @SerializedName("retext")
    private String replyText; //回复内容
    @SerializedName("reimg")
    private String replyImg; //回复的图片
    @SerializedName("retime")
    private String replyTime; //回复的时间

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getMarkImg() {
        return markImg;
    }

    public void setMarkImg(String markImg) {
        this.markImg = markImg;
    }

    public String getMarkTime() {
        return markTime;
    }

    public void setMarkTime(String markTime) {
        this.markTime = markTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(String markStatus) {
        this.markStatus = markStatus;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public String getReplyImg() {
        return replyImg;
    }

    public void setReplyImg(String replyImg) {
        this.replyImg = replyImg;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
