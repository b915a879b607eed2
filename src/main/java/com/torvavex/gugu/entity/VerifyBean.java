/*
 * SMS verification reply that adds the issued code to BaseBean's status fields.
 */
package com.torvavex.gugu.entity;

/**
 * 短信验证码的返回
 */
public class VerifyBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /** 下发的验证码 */
    private int verifyCode;

    public VerifyBean() {
        super();
    }

    /**
     * Reads 0 when no code was set, since the field is a plain int.
     */
    public int getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(int verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Prints only the code and leaves out the inherited status fields.
     */
    @Override
    public String toString() {
        return "VerifyBean [verifyCode=" + verifyCode + "]";
    }

}
