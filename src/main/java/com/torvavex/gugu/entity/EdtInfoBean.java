/*
 * Profile edit reply with no fields of its own beyond the inherited status and error description.
 */
package com.torvavex.gugu.entity;

/**
 * 修改用户资料的返回
 */
public class EdtInfoBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public EdtInfoBean() {
        super();
    }

}
