/*
 * Callbacks that report a loaded WorkInfo list with a refresh flag, a failed load, a deleted
 * work's id and a task string.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.WorkInfo;

import java.util.List;

/**
 * WorkPresenter → HomeworkActivity
 */
public interface WorkCallback {
    void onWorksLoaded(List<WorkInfo> workInfos, boolean refresh);

    void onLoadFailed();

    void onWorkDeleted(String workId);

    void onTaskLoaded(String task);
}
