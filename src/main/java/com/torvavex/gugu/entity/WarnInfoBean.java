/*
 * Holds five string values, T10 to T14, of one warning record. It is filled either by the
 * five-argument constructor or by the no-arg constructor followed by setters, and toString prints
 * all five.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 *     农民工预警对象
 */
public class WarnInfoBean implements Serializable {

    @Override
    public String toString() {
        return "WarnInfoBean{" +
                "T13='" + T13 + '\'' +
                ", T12='" + T12 + '\'' +
                ", T11='" + T11 + '\'' +
                ", T10='" + T10 + '\'' +
                ", T14='" + T14 + '\'' +
                '}';
    }

    public WarnInfoBean() {
    }

    /**
     * Arguments are assigned by position in the order T13, T12, T11, T10, T14; all are Strings, so
     * swapped arguments still compile.
     */
    public WarnInfoBean(String t13, String t12, String t11, String t10, String t14) {
        T13 = t13;
        T12 = t12;
        T11 = t11;
        T10 = t10;
        T14 = t14;
    }

    /**
     * 异常事件(编码)
     */
    private String T13;
    /**
     * 0：正常；1：预警；2：预改
     */
    private String T12;
    private String T11;
    /**
     * 灾害类型
     */
    private String T10;
    private String T14;

    public String getT13() {
        return T13;
    }

    public void setT13(String t13) {
        T13 = t13;
    }

    public String getT12() {
        return T12;
    }

    public void setT12(String t12) {
        // Any string is stored as given; nothing here limits it to the codes listed on the field.
        T12 = t12;
    }

    public String getT11() {
        return T11;
    }

    public void setT11(String t11) {
        T11 = t11;
    }

    public String getT10() {
        return T10;
    }

    public void setT10(String t10) {
        T10 = t10;
    }

    public String getT14() {
        return T14;
    }

    public void setT14(String t14) {
        T14 = t14;
    }
}
