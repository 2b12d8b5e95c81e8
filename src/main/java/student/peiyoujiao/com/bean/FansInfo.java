/*
 * Maps one fan record from JSON with Gson, renaming short keys such as uid, fid and buid to
 * readable fields; it has accessors only and no logic.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

public class FansInfo {

    @SerializedName("uid")
    private String userId;
    @SerializedName("fid")
    private String fansId;
    @SerializedName("buid")
    private String followUserId;
    @SerializedName("uname")
    private String fansName;
    @SerializedName("uheadimg")
    private String fansHead;
    /**
     * Kept as an int, so a missing or null key leaves it at 0 after Gson parsing, while the String
     * fields stay null.
     */
    @SerializedName("uidentity")
    private int identity;//学生身份
    /**
     * Despite its name this is a String copied from the twoway key, not a boolean, so its text has
     * to be compared rather than tested as a flag.
     */
    @SerializedName("twoway")
    private String isFollowed; //是否互相关注


    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public String getFansHead() {
        return fansHead;
    }

    public void setFansHead(String fansHead) {
        this.fansHead = fansHead;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }
}
