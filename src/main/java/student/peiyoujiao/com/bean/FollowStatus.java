/*
 * Wraps the follow flag returned for a user as a single int.
 */
package student.peiyoujiao.com.bean;

/**
 * 关注状态
 */
public class FollowStatus {

    private int follow; //1已关注

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
