package mtopsdk.mtop.domain;

/** Stand-in for the Mtop SDK's request (the real SDK can't be had here): api name, version and data. */
public class MtopRequest {

	private String apiName, version, data;
	private boolean needEcode;

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public String getApiName() {
		return apiName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setNeedEcode(boolean needEcode) {
		this.needEcode = needEcode;
	}

	public void setData(String data) {
		this.data = data;
	}
}
