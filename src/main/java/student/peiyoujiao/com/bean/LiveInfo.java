/*
 * Maps a live-session status response from JSON with Gson, giving the short keys ls, url, pnum,
 * inum and lid readable names.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

public class LiveInfo {

    /**
     * The only int field, so an absent ls key reads as 0.
     */
    @SerializedName("ls")
    private int liveStatus; //直播状态
    @SerializedName("url")
    private String url; //直播地址
    /**
     * Counts arrive as Strings, both here and in unmarkNum, so any arithmetic needs a parse first
     * and a null check when the key is missing.
     */
    @SerializedName("pnum")
    private String onlineNum; //在线人数
    @SerializedName("inum")
    private String unmarkNum; //未处理的错题批改数量
    @SerializedName("lid")
    private String liveId;

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getUnmarkNum() {
        return unmarkNum;
    }

    public void setUnmarkNum(String unmarkNum) {
        this.unmarkNum = unmarkNum;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
