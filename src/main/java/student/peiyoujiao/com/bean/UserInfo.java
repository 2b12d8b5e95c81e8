/*
 * Holds a user's profile: account and display fields, school and class membership, teacher IDs,
 * follower and following counts, and identity and school-status codes. It implements Serializable,
 * so it can be passed whole, for example inside an Android Bundle or Intent extra.
 */
package student.peiyoujiao.com.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

    /**
     * Every string field stays null until set.
     */
    private String userId;
    private String phone;
    /**
     * nickName and headImg use the same names as the author fields of CircleInfo and
     * CircleCommentInfo.
     */
    private String nickName;
    private String headImg;
    /**
     * userStatus is a string, unlike identity and schoolStatus, which are ints.
     */
    private String userStatus;
    private String sex;
    /**
     * The school and class fields share names with ChangeClass and ChangeClassInfo, so values from
     * those can be copied field by field.
     */
    private String schoolId;
    private String schoolName;
    private String classId;
    private String classNum;
    private String otherId;
    private String grade;
    private String teacherId; //班主任id
    private String headTeacherId;
    /**
     * Both counts are ints that start at 0; adding a follower is setFansNum(getFansNum() + 1).
     */
    private int fansNum;
    private int followNum;
    /**
     * Any value other than 1, including the default 0, is not the student code.
     */
    private int identity; //1学生
    /**
     * Starts at 0 when absent, which is not the value 1.
     */
    private int schoolStatus; //1学校状态正常

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getHeadTeacherId() {
        return headTeacherId;
    }

    public void setHeadTeacherId(String headTeacherId) {
        this.headTeacherId = headTeacherId;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getSchoolStatus() {
        return schoolStatus;
    }

    public void setSchoolStatus(int schoolStatus) {
        this.schoolStatus = schoolStatus;
    }
}
