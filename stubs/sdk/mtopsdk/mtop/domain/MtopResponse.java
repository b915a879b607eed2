package mtopsdk.mtop.domain;

/** Stand-in for the Mtop SDK's response (the real SDK can't be had here): the raw body. */
public class MtopResponse {

	private final byte[] bytedata;

	public MtopResponse(byte[] bytedata) {
		this.bytedata = bytedata;
	}

	public byte[] getBytedata() {
		return bytedata;
	}
}
