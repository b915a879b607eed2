package mtopsdk.mtop.global;

/** Stand-in for the Mtop SDK's global utils (the real SDK can't be had here): it keeps the ttid. */
public class SDKUtils {

	private static String ttid;

	public static void registerTtid(String id) {
		ttid = id;
	}
}
