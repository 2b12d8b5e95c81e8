/*
 * A single callback reporting an applicant's id with its resulting pass status.
 */
package student.peiyoujiao.com.callback;

/**
 * LikePresenter → ApplyDetailActivity
 */
public interface ItemSelectCallback {
    void onMembershipHandled(String applicantId, int passStatus);
}
