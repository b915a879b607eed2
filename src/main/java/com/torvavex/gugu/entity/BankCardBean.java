/*
 * Serializable holder for one bank card check result: the bank's short name and whether the card
 * number is valid, each with a plain getter and setter, and a toString that prints both.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 银行卡校验结果
 */
public class BankCardBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 银行的缩写名 */
    private String bank;
    /** 是否为有效的卡号 */
    private boolean validated;

    public BankCardBean() {
        super();
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public boolean isValidated() {
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    @Override
    public String toString() {
        return "BankCardBean [bank=" + bank
                + ", validated=" + validated + "]";
    }

}
