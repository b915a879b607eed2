/*
 * Serializable sub-account record holding an id, a name and a mobile number, with plain getters
 * and setters and a toString that prints all three.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 子工号
 */
public class SubWorkerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 子工号id */
    private long id;
    /** 姓名 */
    private String name;
    /** 手机号 */
    private String mobile;

    /**
     * Fields start as 0 and null until they are set, and no field is checked for format, including
     * the mobile number.
     */
    public SubWorkerBean() {
        super();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "SubWorkerBean [id=" + id
                + ", name=" + name
                + ", mobile=" + mobile + "]";
    }

}
