package com.alibaba.wireless.security.open;

/** Stand-in for the Alibaba security guard SDK's exception (the real SDK can't be had here). */
public class SecException extends Exception {

	public SecException(String message) {
		super(message);
	}
}
