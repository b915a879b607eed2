/*
 * Serializable announcement record with an id, title, content, publish time and read flag, reached
 * through plain getters and setters; toString lists every field.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 公告
 */
public class BroadCastBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 公告id */
    private long id;
    /** 标题 */
    private String title;
    /** 内容 */
    private String content;
    /** 发布时间（毫秒） */
    private String createTime;
    /** 0未读 1已读 */
    private int isRead;

    public BroadCastBean() {
        super();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The time is kept as text even though it holds milliseconds, so callers must parse it before
     * comparing or formatting dates.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Only 0 (unread) and 1 (read) carry meaning; nothing here rejects other values.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        return "BroadCastBean [id=" + id
                + ", title=" + title
                + ", content=" + content
                + ", createTime=" + createTime
                + ", isRead=" + isRead + "]";
    }

}
