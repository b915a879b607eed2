/*
 * Serializable base for server replies, holding a status code and an error description; the other
 * reply beans that extend it inherit both fields.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 接口返回的公共字段：状态码（0为成功）和错误描述
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 状态码，0为成功 */
    private int status;
    /** 错误描述 */
    private String errorDescription;

    public BaseBean() {
        super();
    }

    /**
     * Sets both fields at once. The no-argument constructor leaves status at 0, which already
     * reads as success, so a failure must be set explicitly.
     */
    public BaseBean(int status, String errorDescription) {
        super();
        this.status = status;
        this.errorDescription = errorDescription;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @Override
    public String toString() {
        return "BaseBean [status=" + status
                + ", errorDescription=" + errorDescription + "]";
    }

}
