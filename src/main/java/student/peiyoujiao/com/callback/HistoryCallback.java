/*
 * Declares callbacks for a page of history entries, a failure that carries no detail, and a
 * deletion.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.HistoryInfo;

import java.util.List;

/**
 * HistoryPresenter → HistoryStudyActivity
 */
public interface HistoryCallback {
    void onHistoryLoaded(List<HistoryInfo> list, boolean refresh);

    void onLoadFailed();

    void onHistoryDeleted();
}
