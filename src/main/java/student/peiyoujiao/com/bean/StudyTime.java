/*
 * Holds one int total, alltime, read under its own field name.
 */
package student.peiyoujiao.com.bean;

public class StudyTime {

    private int alltime;

    public int getAlltime() {
        return alltime;
    }

    public void setAlltime(int alltime) {
        this.alltime = alltime;
    }
}
