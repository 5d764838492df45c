/*
 * Holds the part of a post shared by every kind of post: its text, its pictures and the department
 * it is posted to. SpeakFreeVO extends it and FeedVO carries it, and each field keeps its Java
 * default (null or 0) until its setter runs.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a feed every feed type has: text, pictures and the department it is posted to.
 */
public class FeedContentVO implements Serializable {

    private String content;

    /**
     * May be null; SpeakFreeVO.isEmpty treats a null list the same as an empty one.
     */
    private List<ImageVO> images;

    private long departmentId;

    private String departmentName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageVO> getImages() {
        return images;
    }

    public void setImages(List<ImageVO> images) {
        this.images = images;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
