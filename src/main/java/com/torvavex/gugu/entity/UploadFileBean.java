package com.torvavex.gugu.entity;

/**
 * 上传文件的返回
 */
public class UploadFileBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public UploadFileBean() {
        super();
    }

}
