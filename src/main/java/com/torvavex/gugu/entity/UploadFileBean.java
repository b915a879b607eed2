/*
 * Upload reply that adds the stored file's address to BaseBean's status fields.
 */
package com.torvavex.gugu.entity;

/**
 * 上传文件的返回
 */
public class UploadFileBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until set; toString is inherited and shows only status and error.
     */
    private String file_url;

    public UploadFileBean() {
        super();
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

}
