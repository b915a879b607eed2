package mtopsdk.mtop.intf;

/** Stand-in for the Mtop SDK's settings (the real SDK can't be had here): it keeps what is set. */
public class MtopSetting {

	private static int onlineIndex, dailyIndex;
	private static String appVersion;

	public static void setAppKeyIndex(int online, int daily) {
		onlineIndex = online;
		dailyIndex = daily;
	}

	public static void setAppVersion(String version) {
		appVersion = version;
	}
}
