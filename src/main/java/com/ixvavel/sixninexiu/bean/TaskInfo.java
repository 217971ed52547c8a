/*
 * Holds one task's draw and finish values, title, id and give_num, all as Strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class TaskInfo implements Serializable {

    /**
     * draw is the only field with a setter, so it is the one value that can be changed after the
     * object is filled.
     */
    private String draw;
    private String finish;
    private String task_title;
    private String taskid;
    private String give_num;

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getFinish() {
        return finish;
    }

    public String getTask_title() {
        return task_title;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getGive_num() {
        return give_num;
    }
}
