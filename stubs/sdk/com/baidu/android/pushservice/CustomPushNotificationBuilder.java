package com.baidu.android.pushservice;

/**
 * Stand-in for the Baidu push SDK's custom notification style (the real SDK can't be had here).
 * It keeps the layout and view ids it is given; no push arrives to be shown with them.
 */
public class CustomPushNotificationBuilder {

	private int layoutId, iconId, titleId, textId;
	private int flags, defaults, statusbarIcon, layoutDrawable;
	private String sound;

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setNotificationSound(String sound) {
		this.sound = sound;
	}

	public void setLayoutDrawable(int drawable) {
		this.layoutDrawable = drawable;
	}
}
