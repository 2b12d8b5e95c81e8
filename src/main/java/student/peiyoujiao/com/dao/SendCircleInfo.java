/*
 * Holds one post to send: a row id, a user id, a type, text, a list of image URLs, a URL, a video
 * image and a school id. SendCircleInfoDao fills it through the eight-argument constructor or the
 * setters and writes it through the getters. The image list is the only field not stored as it is:
 * it is joined into one text column and split back on read.
 */
package student.peiyoujiao.com.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Entity of table "SEND_CIRCLE_INFO"; Serializable because it is handed on in intent extras.
 */
public class SendCircleInfo implements Serializable {
    /**
     * Stays null until the row is inserted, when SendCircleInfoDao stores the generated row id
     * here.
     */
    private Long id;
    private String userId;
    /**
     * Stored in the send_type column rather than one called type.
     */
    private String type;
    private String sendText;
    /**
     * The constructor and setter keep the caller's list object itself, so later changes to that
     * list change this entity too.
     */
    private List<String> imgUrl;
    private String url;
    private String videoImg;
    private String schoolId;

    public SendCircleInfo() {
    }

    /**
     * The arguments follow the table's column order, the order readEntity passes them in.
     */
    public SendCircleInfo(Long id, String userId, String type, String sendText, List<String> imgUrl, String url, String videoImg, String schoolId) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.sendText = sendText;
        this.imgUrl = imgUrl;
        this.url = url;
        this.videoImg = videoImg;
        this.schoolId = schoolId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendText() {
        return this.sendText;
    }

    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    public List<String> getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoImg() {
        return this.videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
