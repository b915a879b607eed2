/*
 * Income reply with no fields of its own beyond the inherited status and error description.
 */
package com.torvavex.gugu.entity;

/**
 * 收入信息的返回
 */
public class IncomeBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public IncomeBean() {
        super();
    }

}
