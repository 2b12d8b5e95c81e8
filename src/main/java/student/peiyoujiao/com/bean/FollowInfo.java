/*
 * Maps one followed-user record from JSON with Gson, using the bu-prefixed keys for the followed
 * user's id, name, head image and identity, plus a local follow flag.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

public class FollowInfo {

    @SerializedName("uid")
    private String userId; //自己的id
    @SerializedName("fid")
    private String followId;
    @SerializedName("buid")
    private String followUserId; //关注的用户的id
    @SerializedName("buname")
    private String followName;
    @SerializedName("buheadimg")
    private String followHead;
    /**
     * As an int it defaults to 0 when the key is absent, unlike the String fields, which default
     * to null.
     */
    @SerializedName("buidentity")
    private int identity;//学生身份
    /**
     * The two-way state arrives as a String under twoway and is separate from the boolean
     * isFollowed below.
     */
    @SerializedName("twoway")
    private String isTowwayFollow; //是否互相关注
    private boolean isFollowed;

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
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

    public String getFollowName() {
        return followName;
    }

    public void setFollowName(String followName) {
        this.followName = followName;
    }

    public String getFollowHead() {
        return followHead;
    }

    public void setFollowHead(String followHead) {
        this.followHead = followHead;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getIsTowwayFollow() {
        return isTowwayFollow;
    }

    public void setIsTowwayFollow(String isTowwayFollow) {
        this.isTowwayFollow = isTowwayFollow;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }
}
