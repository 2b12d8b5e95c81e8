package student.peiyoujiao.com.bean;

import com.a.b.a.c;

/**
 * Summary of one student; the counts are strings, while finishProgress alone is an int.
 */
public class StudyInfo {

    @c(a = "sname")
    private String schoolName; //学校名称
    @c(a = "class")
    private String className; //班级名
    @c(a = "uname")
    private String userName;//学生姓名
    /**
     * Already finished and total stages are both strings, so compare them only after parsing.
     */
    @c(a = "ocn")
    private String finishLessonNum; //已上阶段数
    @c(a = "ncn")
    private String totalLessonNum; //总阶段数
    /**
     * A progress bar with max 100 can take this value directly; 70 fills seven tenths of it.
     */
    @c(a = "studyrate")
    private int finishProgress; //进度完成百分比，例如70，表示70%的进度
    /**
     * No unit is given for this total, unlike StudyGroup's time, which is in seconds.
     */
    @c(a = "allstudytime")
    private String allStudyTime; //学生当前总共花多长时间学习
    @c(a = "alltasknum")
    private String allTaskNum; //总共完成作业数
    @c(a = "alltestnum")
    private String allTestNum; //总共参与考试数
    /**
     * The average is a String, so formatting or rounding needs parsing first.
     */
    @c(a = "averagescore")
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
