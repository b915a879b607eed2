package com.torvavex.gugu.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.torvavex.gugu.WithBackend;
import com.torvavex.gugu.entity.InitInfoBean;
import com.torvavex.gugu.entity.LoginBean;
import com.torvavex.gugu.entity.OrderItemBean;
import com.torvavex.gugu.entity.OrderListReqBean;
import com.torvavex.gugu.entity.ProcatBean;
import com.torvavex.gugu.entity.ProvinceBean;
import com.torvavex.gugu.entity.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpEngine's requests against the backend stand-in (stubs/server), beans built from its seed state. */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineBackendTest extends WithBackend {

	/** runs one request and waits for its callback on the engine's executor thread: {data, resultCode} */
	static Object[] call(Consumer<HttpEngine.HttpEngineListener> request) throws Exception {
		// Slot 0 holds the bean and slot 1 the result code. The latch is counted down only after
		// both are written, so the waiting thread sees both.
		Object[] got = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		request.accept((data, resultCode, requestCode) -> {
			got[0] = data;
			got[1] = resultCode;
			done.countDown();
		});
		// If no callback arrives within 20 s the test fails here instead of returning empty slots.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return got;
	}

	static HttpEngine engine() {
		return HttpEngine.getHttpEngine(RuntimeEnvironment.getApplication());
	}

	@Test
	public void initBringsTheCatalogueAndDistricts() throws Exception {
		// Catalogue and district versions are reset to 0 before the init request. The test then
		// expects catalogue status 3 and data in both fields.
		config().setPcVersion(0);
		config().setDtVersion(0);
		Object[] r = call(l -> engine().requestInitData(l));
		assertEquals("http_resp_ok", r[1]);
		InitInfoBean init = (InitInfoBean) r[0];
		assertEquals(0, init.getUpdateStatus());
		assertEquals(3, init.getProductCatalogStatus());
		// The catalogue comes back as a JSON string and is parsed into ProcatBean to read the
		// first service type.
		assertEquals("空调安装", JSON.parseObject(init.getProductCatalogData(), ProcatBean.class).getServiceTypeList().get(0));
		assertEquals("北京", JSON.parseArray(init.getDistrictData(), ProvinceBean.class).get(0).getProvince_name());
	}

	@Test
	public void loginThenTheWorkersOrders() throws Exception {
		// The last two arguments are passed as empty strings. A wrong password answers status 2
		// with the message shown to the user.
		LoginBean wrong = (LoginBean) call(l -> engine().requestLoginData("13800138000", "nope", "", "", l))[0];
		assertEquals(2, wrong.getStatus());
		assertEquals("密码错误，请重新输入", wrong.getErrorDescription());

		LoginBean ok = (LoginBean) call(l -> engine().requestLoginData("13800138000", "gugu1234", "", "", l))[0];
		assertEquals(0, ok.getStatus());
		// Worker 1001 is passed as a string to the order-list request below.
		assertEquals(1001, ok.getWorkerId());

		// queryType 6: finished orders, newest date first
		OrderListReqBean list = (OrderListReqBean) call(l -> engine().requestOrderListData("1001", 6, ok.getTokenId(), l))[0];
		assertEquals(0, list.getStatus());
		assertEquals(3, list.getOrderInfo().getTotalOrder());
		List<String> orders = new ArrayList<>();
		// getM() maps each date to its orders. Concatenating the days in the map's iteration order
		// gives one flat list that the next line compares.
		for (ArrayList<OrderItemBean> day : list.getOrderInfo().getM().values()) {
			for (OrderItemBean o : day) orders.add(o.getOrderNum());
		}
		assertEquals(List.of("GG20261006", "GG20261007", "GG20261007-1"), orders);

		// The profile request reuses the token from the successful login.
		UserBean whole = (UserBean) call(l -> engine().requestIsCompleteData("13800138000", ok.getTokenId(), l))[0];
		assertEquals("张建国", whole.getName());
	}
}
