/*
 * Maps the student's study summary from JSON with Gson: school, class and name, stage counts, a
 * progress percentage, and totals for study time, tasks and tests plus the average score.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

public class StudyInfo {

    @SerializedName("sname")
    private String schoolName; //学校名称
    /**
     * The JSON key class is a Java keyword and cannot be a field name, so the annotation maps it
     * onto className.
     */
    @SerializedName("class")
    private String className; //班级名
    @SerializedName("uname")
    private String userName;//学生姓名
    /**
     * Finished and total stage counts are Strings read from ocn and ncn; nothing here computes
     * finishProgress from them.
     */
    @SerializedName("ocn")
    private String finishLessonNum; //已上阶段数
    @SerializedName("ncn")
    private String totalLessonNum; //总阶段数
    /**
     * Already a whole percentage: 70 means 70%, so it fits a 0 to 100 scale directly, and an
     * absent key yields 0.
     */
    @SerializedName("studyrate")
    private int finishProgress; //进度完成百分比，例如70，表示70%的进度
    /**
     * The totals and the average score stay as the server's text; a missing key leaves null, which
     * display code must handle.
     */
    @SerializedName("allstudytime")
    private String allStudyTime; //学生当前总共花多长时间学习
    @SerializedName("alltasknum")
    private String allTaskNum; //总共完成作业数
    @SerializedName("alltestnum")
    private String allTestNum; //总共参与考试数
    @SerializedName("averagescore")
    private String averageScore; //所有参与考试的平均分


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getFinishLessonNum() {
        return finishLessonNum;
    }

    public void setFinishLessonNum(String finishLessonNum) {
        this.finishLessonNum = finishLessonNum;
    }

    public String getTotalLessonNum() {
        return totalLessonNum;
    }

    public void setTotalLessonNum(String totalLessonNum) {
        this.totalLessonNum = totalLessonNum;
    }

    public int getFinishProgress() {
        return finishProgress;
    }

    public void setFinishProgress(int finishProgress) {
        this.finishProgress = finishProgress;
    }

    public String getAllStudyTime() {
        return allStudyTime;
    }

    public void setAllStudyTime(String allStudyTime) {
        this.allStudyTime = allStudyTime;
    }

    public String getAllTaskNum() {
        return allTaskNum;
    }

    public void setAllTaskNum(String allTaskNum) {
        this.allTaskNum = allTaskNum;
    }

    public String getAllTestNum() {
        return allTestNum;
    }

    public void setAllTestNum(String allTestNum) {
        this.allTestNum = allTestNum;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }
}
