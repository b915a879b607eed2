/*
 * Serializable teaching video entry with a title and a source address, exposed by plain getters
 * and setters; toString prints both.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 教学视频
 */
public class VideoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 视频标题 */
    private String title;
    /** 视频地址 */
    private String src;

    public VideoBean() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the address exactly as stored; nothing checks that it is a valid URL.
     */
    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public String toString() {
        return "VideoBean [title=" + title
                + ", src=" + src + "]";
    }

}
