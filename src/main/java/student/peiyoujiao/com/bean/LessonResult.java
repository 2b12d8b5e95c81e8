/*
 * Wraps a lesson-list response: Gson fills the edu_collect object into EduCollect and the
 * classlist array into a list of LessonInfo.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LessonResult {

    @SerializedName("edu_collect")
    private EduCollect eduCollect;
    /**
     * Stays null, not empty, when the response lacks classlist.
     */
    @SerializedName("classlist")
    private List<LessonInfo> lessonInfoList;

    public EduCollect getEduCollect() {
        return eduCollect;
    }

    public void setEduCollect(EduCollect eduCollect) {
        this.eduCollect = eduCollect;
    }

    public List<LessonInfo> getLessonInfoList() {
        return lessonInfoList;
    }

    public void setLessonInfoList(List<LessonInfo> lessonInfoList) {
        this.lessonInfoList = lessonInfoList;
    }

    /**
     * Declared as a non-static inner class, so each instance belongs to an enclosing LessonResult;
     * it holds the cschedule and calltime values as plain strings.
     */
    public class EduCollect {
        @SerializedName("cschedule")
        private String schedule;
        @SerializedName("calltime")
        private String callTime;

        public String getCallTime() {
            return callTime;
        }

        public void setCallTime(String callTime) {
            this.callTime = callTime;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }
    }
}
