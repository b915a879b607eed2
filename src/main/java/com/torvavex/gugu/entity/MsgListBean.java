/*
 * Holds a system-message list reply, passing a status and an error description up to BaseBean. One
 * constructor fills only the BaseBean part and another fills only the message list.
 */
package com.torvavex.gugu.entity;

import java.util.ArrayList;

/**
 *消息列表
 */

public class MsgListBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**系统消息列表*/
	private ArrayList<MsgBean> messageList;
	
	public MsgListBean() {
		super();
	}

	/**
	 * Sets only the values handed to BaseBean and leaves messageList null.
	 */
	public MsgListBean(int status, String errorDescription) {
		super(status, errorDescription);
	}

	/**
	 * Sets only the list; BaseBean is built with its no-argument constructor.
	 */
	public MsgListBean(ArrayList<MsgBean> messageList) {
		super();
		this.messageList = messageList;
	}
	

	public ArrayList<MsgBean> getMessageList() {
		return messageList;
	}

	public void setMessageList(ArrayList<MsgBean> messageList) {
		this.messageList = messageList;
	}

	/**
	 * Prints only messageList; the status and description passed to BaseBean are not shown.
	 */
	@Override
	public String toString() {
		return "MsgListBean [messageList=" + messageList + "]";
	}

}
