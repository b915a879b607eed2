/*
 * Holds the result of a worker login: a device identifier, a work description, a token id and the
 * numeric worker id, on top of what BaseBean holds. It is built either empty or with all four of
 * its own fields. Both constructors call the no-argument BaseBean constructor.
 */
package com.torvavex.gugu.entity;

public class LoginBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /** 客户端标识的号码 */
    private String device_id;
    /** 工作描述 */
    private String workDescription;
    /** 加密成功后的id号 */
    private String tokenId;
    /** 登陆的工人id */
    private long workerId;

    /**
     * Leaves the three strings null and workerId at 0, so a workerId of 0 means none has been set
     * yet.
     */
    public LoginBean() {
        super();
    }

    public LoginBean(String device_id, String workDescription, String tokenId, long workerId) {
        super();
        this.device_id = device_id;
        this.workDescription = workDescription;
        this.tokenId = tokenId;
        this.workerId = workerId;
    }

    /**
     * Lists only the four fields declared here; nothing held by BaseBean appears in the text.
     */
    @Override
    public String toString() {
        return "LoginBean [device_id=" + device_id + ", workDescription=" + workDescription + ", tokenId=" + tokenId
                + ", workerId=" + workerId + "]";
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getWorkDescription() {
        return workDescription;
    }

    public void setWorkDescription(String workDescription) {
        this.workDescription = workDescription;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public long getWorkerId() {
        return workerId;
    }

    public void setWorkerId(long workerId) {
        this.workerId = workerId;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
