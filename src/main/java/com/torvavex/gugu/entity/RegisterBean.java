/*
 * Registration reply that adds the points granted on sign-up to BaseBean's status fields.
 */
package com.torvavex.gugu.entity;

/**
 * 注册的返回
 */
public class RegisterBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /** 注册赠送的积分 */
    private int score;

    public RegisterBean() {
        super();
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Prints only the score; the inherited status and error description are not shown.
     */
    @Override
    public String toString() {
        return "RegisterBean [score=" + score + "]";
    }

}
