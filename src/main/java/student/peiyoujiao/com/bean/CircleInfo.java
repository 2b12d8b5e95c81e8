/*
 * Represents one circle post: author fields, the post text, a media type code with its media value
 * and video cover, like and reply counts, and a short preview list of comments. The class and its
 * nested comment type both implement Serializable, so the whole post, preview list included, can
 * be passed in serialized form.
 */
package student.peiyoujiao.com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子动态
 */
public class CircleInfo implements Serializable {

    private String circleId;
    private String userId;
    private String nickName;
    private String headImg;
    private String time;
    private String desc; //文字内容
    private String type; //1文字 2图片 3音频 4视频
    /**
     * For image posts, "a.jpg|b.jpg" yields two addresses; String.split takes a regular
     * expression, so the bar must be escaped as split("\\|"), while split("|") would break the
     * text into single characters.
     */
    private String value; //图片地址用|隔开
    private String videoImg;
    /**
     * The like and reply counts are strings, so updating one means parsing it and writing text
     * back.
     */
    private String zanNum; //点赞数
    private String replyNum; //评论数
    /**
     * A preview only: each entry holds just a commenter name and text, with no IDs or times.
     */
    private List<CommentInfo> commentList;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getZanNum() {
        return zanNum;
    }

    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
    }

    /**
     * 圈子列表里显示的评论
     */
    public static class CommentInfo implements Serializable {

        /**
         * This nested type must be Serializable too, since serializing a post also writes the
         * entries of its commentList.
         */
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
