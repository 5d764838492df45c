package com.belrebex.qoffice.biz.workbench.model.systemcalendar;

/**
 * An event of the phone's own calendar, as the workbench shows it; originalStartTime and
 * originalEndTime are the times of the occurrence the workbench item stands for.
 */
public class SystemCalendarVo {
    private String title;
    private String location;
    private long startTime;
    private long endTime;
    private boolean allDay;
    private long originalStartTime;
    private long originalEndTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public long getOriginalStartTime() {
        return originalStartTime;
    }

    public long getOriginalEndTime() {
        return originalEndTime;
    }
}
