/*
 * Adds the newest announcement's id and text to the status fields inherited from BaseBean.
 */
package com.torvavex.gugu.entity;

/**
 * 最新一条公告，broadcastId为-1时没有公告
 */
public class NewBroadCastBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /** 公告id */
    private long broadcastId;
    /** 公告内容 */
    private String content;

    public NewBroadCastBean() {
        super();
    }

    /**
     * Compare against -1 before using the content, because that id marks that there is no
     * announcement.
     */
    public long getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Prints only the two fields declared here; the inherited status and error description are
     * left out.
     */
    @Override
    public String toString() {
        return "NewBroadCastBean [broadcastId=" + broadcastId
                + ", content=" + content + "]";
    }

}
