package mtopsdk.mtop.intf;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the Mtop SDK's gateway client (the real SDK and its Mtop server can't be had here).
 * There is no Mtop server: a request answers with a failure naming its api.
 */
public class Mtop {

	public static class Builder {
		private final MtopRequest request;

		Builder(MtopRequest request) {
			this.request = request;
		}

		public MtopResponse syncRequest() {
			String body = "{\"api\":\"" + request.getApiName() + "\",\"ret\":[\"FAIL_SYS_SERVICE_NOT_EXIST::no Mtop server\"]}";
			return new MtopResponse(body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Mtop instance;
	private EnvModeEnum envMode = EnvModeEnum.ONLINE;

	public static Mtop instance(Context context, String ttid) {
		if (instance == null) {
			instance = new Mtop();
		}
		return instance;
	}

	public void switchEnvMode(EnvModeEnum mode) {
		envMode = mode;
	}

	public Builder build(MtopRequest request, String ttid) {
		return new Builder(request);
	}
}
