/*
 * Serializable system message with an id, title, content, push time and read flag, plus a checked
 * flag that marks selection in an edit mode on the device only. All fields are reached through
 * plain getters and setters, and toString prints every one of them.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MsgBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 消息id */
    private long id;
    /** 标题 */
    private String title;
    /** 内容 */
    private String content;
    /** 推送时间 */
    private String push_time;
    /** 0未读 1已读 */
    private int is_read;
    /** 编辑模式下是否选中，本地使用 */
    private boolean checked;

    public MsgBean() {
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

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * Only 0 (unread) and 1 (read) carry meaning; any other value is stored unchanged.
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * This is local selection state, but the field is not transient, so a serialized and restored
     * copy keeps whatever selection it had.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "MsgBean [id=" + id
                + ", title=" + title
                + ", content=" + content
                + ", push_time=" + push_time
                + ", is_read=" + is_read
                + ", checked=" + checked + "]";
    }

}
