package mtopsdk.mtop.domain;

/** Stand-in for the Mtop SDK's environment modes (the real SDK can't be had here). */
public enum EnvModeEnum {
	ONLINE, PREPARE, TEST
}
