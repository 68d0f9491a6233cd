package com.veltezo.nfbird.bpm.engine.extension.bpmn.workform;

import java.util.Date;

/**
 * 工单: the bean AbstractWorkformManager fills for a workform task; wfattr values are set by
 * property name.
 */
public class Workform {

    /**
     * Id of the engine task this workform belongs to; WorkformStore.delete matches on it.
     */
    private String taskId;

    private String name;

    private Date addTime;

    private String url;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
