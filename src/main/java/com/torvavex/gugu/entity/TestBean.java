/*
 * Serializable reply in a test format with a textual result code and a message; unlike BaseBean,
 * it has no numeric status.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 测试用的返回格式：result为结果码，message为说明
 */
public class TestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 结果码，"1"为成功 */
    private String result;
    /** 结果说明 */
    private String message;

    public TestBean() {
        super();
    }

    /**
     * Compare the result as a string, since the code is text rather than a number.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
