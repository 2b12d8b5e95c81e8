/*
 * Holds one comment on a circle post: the writer's ID, nickname and avatar image, the text and
 * time, and the like count, each a string behind plain accessors.
 */
package student.peiyoujiao.com.bean;

/**
 * 圈子评论
 */
public class CircleCommentInfo {

    private String commentId;
    private String userId;
    private String nickName;
    private String headImg;
    private String content;
    /**
     * Kept as text exactly as received; nothing here parses or formats it.
     */
    private String time;
    private String zanNum; //点赞数

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The like count is text, so adding a like means parsing "7" to 7, then writing "8" back.
     */
    public String getZanNum() {
        return zanNum;
    }

    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }
}
