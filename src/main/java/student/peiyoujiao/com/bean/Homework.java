/*
 * Holds a homework body as one HTML string.
 */
package student.peiyoujiao.com.bean;

/**
 * 作业内容
 */
public class Homework {

    private String task; //html

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }
}
