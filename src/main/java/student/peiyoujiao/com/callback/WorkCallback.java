package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.WorkInfo;

import java.util.List;

/**
 * WorkPresenter → HomeworkActivity
 */
public interface WorkCallback {
    void onWorksLoaded(List<WorkInfo> workInfos, boolean refresh);

    void onCommentFailed();

    void onWorkSubmitted(String workId);

    void onWorkDeleted(String task);
}
