package com.alibaba.wireless.security.open;

import android.content.Context;

/**
 * Stand-in for the Alibaba security guard SDK (the real SDK and its encrypted key store can't be
 * had here). Initialising succeeds with nothing to load; the key store is empty, so no app key is
 * found and the app goes on without one.
 */
public class SecurityGuardManager {

	public static class Initializer {
		public int initialize(Context context) throws SecException {
			return 0;
		}
	}

	public static class StaticDataStoreComp {
		public String getAppKeyByIndex(int index, String authCode) throws SecException {
			return null;
		}
	}

	private static final Initializer initializer = new Initializer();
	private static SecurityGuardManager instance;

	public static Initializer getInitializer() {
		return initializer;
	}

	public static SecurityGuardManager getInstance(Context context) throws SecException {
		if (instance == null) {
			instance = new SecurityGuardManager();
		}
		return instance;
	}

	public StaticDataStoreComp getStaticDataStoreComp() {
		return new StaticDataStoreComp();
	}
}
