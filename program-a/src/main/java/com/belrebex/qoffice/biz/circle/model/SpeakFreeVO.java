package com.belrebex.qoffice.biz.circle.model;

import java.util.List;

/**
 * A free-speech feed (type 1): content with a location, @-mentioned users and the users allowed to see it.
 */
public class SpeakFreeVO extends FeedContentVO {

    private Location location;

    private List<SimpleUser> remindUsers;

    private List<SimpleUser> scanUsers;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<SimpleUser> getRemindUsers() {
        return remindUsers;
    }

    public void setRemindUsers(List<SimpleUser> remindUsers) {
        this.remindUsers = remindUsers;
    }

    public List<SimpleUser> getScanUsers() {
        return scanUsers;
    }

    public void setScanUsers(List<SimpleUser> scanUsers) {
        this.scanUsers = scanUsers;
    }

    /**
     * Nothing written yet: no text, picture or location.
     */
    public boolean isEmpty() {
        return (getContent() == null || getContent().trim().length() == 0)
                && (getImages() == null || getImages().isEmpty())
                && location == null;
    }
}
