package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.CircleInfo;

import java.util.List;

/**
 * CirclePresenter → ChildCircleFragment
 */
public interface CircleListCallback {
    void onCirclesLoaded(List<CircleInfo> list, boolean refresh);

    void onCountLoaded(int count);

    void onTextSelected(String circleId, int position);

    void onProgress(int commentNum, int position);
}
