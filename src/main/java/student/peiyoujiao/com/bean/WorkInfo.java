/*
 * Holds one submitted homework: the submitter's ID, name and avatar, the time, text, a media type
 * code with its value and video cover, and the score with its comment, all as strings.
 */
package student.peiyoujiao.com.bean;

/**
 * 作业
 */
public class WorkInfo {

    /**
     * workId identifies the submission and userId its author.
     */
    private String workId;
    private String userId;
    private String name;
    private String headImg;
    private String time;
    private String text;
    /**
     * Uses the same four type codes as CircleInfo's type field.
     */
    private String type; //1文字 2图片 3音频 4视频
    private String value;
    private String videoImg;
    /**
     * Kept as text, so a numeric score such as "95" must be parsed before use.
     */
    private String score; //未批改时为空
    /**
     * scoreComment sits beside score and, like it, is only a string; nothing here ties the two
     * together.
     */
    private String scoreComment;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreComment() {
        return scoreComment;
    }

    public void setScoreComment(String scoreComment) {
        this.scoreComment = scoreComment;
    }
}
