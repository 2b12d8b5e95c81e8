/*
 * Carries the single live-course ID returned by a live-class application.
 */
package student.peiyoujiao.com.bean;

/**
 * 申请直播课的结果
 */
public class ApplyLiveInfo {

    private String liveId;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
