/*
 * Declares callbacks for a live session's status with a first-time flag, pages of marks, a failed
 * mark load, a submitted interaction, an uploaded image's URL and apply info.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.ApplyLiveInfo;
import student.peiyoujiao.com.bean.LiveInfo;
import student.peiyoujiao.com.bean.MarkInfo;

import java.util.List;

/**
 * LivePresenter → LiveDetailActivity
 */
public interface MarkLiveCallback {
    void onLiveStatus(boolean first, LiveInfo liveInfo);

    void onMarksLoaded(List<MarkInfo> markInfos, boolean refresh);

    void onMarksLoadFailed();

    void onInteractionSubmitted();

    void onImageUploaded(String url);

    void onApplyLive(ApplyLiveInfo info);
}
