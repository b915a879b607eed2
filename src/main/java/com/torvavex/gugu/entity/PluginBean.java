/*
 * Adds no fields or behaviour to BaseBean; only its type differs.
 */
package com.torvavex.gugu.entity;

/**
 * 核销码验证的返回
 */
public class PluginBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public PluginBean() {
        super();
    }

}
