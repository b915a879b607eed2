package com.torvavex.gugu;

import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.data.RunningConfig;

import org.junit.Before;

/**
 * Base of the screen tests of a logged-in worker: before each test, on a fresh stand-in, worker
 * 13800138000 logged in as LoginActivity leaves it (token and profile in RunningConfig).
 */
public abstract class LoggedInWorker extends WithBackend {

	protected String token;

	@Before
	public void logIn() throws Exception {
		logIn("13800138000", "gugu1234");
	}

	protected JSONObject logIn(String mobile, String password) throws Exception {
		JSONObject login = get(API + "/worker/user/workerLogin.json?imsi=1&pushUserId=p&channelId=c&mobile=" + mobile
				+ "&password=" + password);
		if (login.getIntValue("status") == 0) {
			token = login.getString("tokenId");
			RunningConfig config = config();
			config.setLogined(true);
			config.setToken(token);
			config.setUserInfo(login.getString("workDescription"));
			config.setWorkerState("0");
		}
		return login;
	}

	/** The order as the stand-in holds it now. */
	protected JSONObject order(int orderId) throws Exception {
		return get("http://apk.service.example:8081/serviceapk/worker/order/getOrderDescription.json?workerId=1001&orderId="
				+ orderId + "&" + token).getJSONObject("orderDetail");
	}
}
