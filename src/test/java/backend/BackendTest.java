package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.WithBackend;

import org.junit.Test;

/** The backend stand-in over HTTP and HTTPS, reached through the host names of stubs/hosts. */
public class BackendTest extends WithBackend {

	@Test
	public void loginGivesATokenForTheRightPasswordOnly() throws Exception {
		String login = API + "/worker/user/workerLogin.json?imsi=1&mobile=13800138000&pushUserId=p&channelId=c&password=";
		JSONObject ok = get(login + "gugu1234");
		assertEquals(0, ok.getIntValue("status"));
		assertTrue(ok.getString("tokenId").startsWith("api_sign="));
		assertEquals("张建国", JSON.parseObject(ok.getString("workDescription")).getString("name"));

		JSONObject wrong = get(login + "wrong");
		assertEquals(2, wrong.getIntValue("status"));
		assertEquals("密码错误，请重新输入", wrong.getString("errorDescription"));
	}

	@Test
	public void cardCheckValidatesTheCheckDigitAndNamesTheBank() throws Exception {
		String check = "https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardBinCheck=true&cardNo=";
		JSONObject good = get(check + "6222021234567890128");
		assertTrue(good.getBooleanValue("validated"));
		assertEquals("ICBC", good.getString("bank"));

		assertFalse(get(check + "6222021234567890127").getBooleanValue("validated"));
	}
}
