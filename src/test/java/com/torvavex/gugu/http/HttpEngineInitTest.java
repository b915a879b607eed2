/*
 * Checks that the init request, when nothing answers at the backend's port, still reports a
 * failure code to its listener and hands back the body stored earlier under the same URL. The test
 * first writes a JSON body into the HTTP data store for the init URL. It then waits up to 30
 * seconds on a latch that the callback releases, and reads the parsed InitInfoBean.
 */
package com.torvavex.gugu.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.InitInfoBean;
import com.torvavex.gugu.utils.StringUtil;
import com.torvavex.gugu.utils.SystemUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Init request with nothing listening on the backend's port: failure code plus the cached last good body. */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineInitTest {

    @Test
    public void initRequestWithoutBackendGivesErrorAndCachedBody() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RunningConfig config = RunningConfig.getConfigEngine(context);
        // the URL InitRequest builds for this app (versionCode 28)
        String url = StringUtil.formatUrl("http://api.service.example:8081/app/init/getApkStatus.json?imsi="
                + SystemUtils.getIMEI(context) + "&androidVersion=28&productCatalogVersion=" + config.getPcVersion()
                + "&districtVersion=" + config.getDtVersion() + "&time=123123");
        // The body must be stored before the request starts, so that it is already there when the
        // request fails and falls back to it.
        HttpDbOperater.getDbOperater(context).insertHttpData(url,
                "{\"updateStatus\":1,\"updateDesc\":\"新版本\",\"updateUrl\":\"http://apk.example:8081/gugu.apk\"}", true);

        // The two slots hold the callback's data and its result code; a final array lets the
        // anonymous listener write values the test reads after the latch opens.
        final Object[] result = new Object[2];
        // A count of one means the first callback releases the await below.
        final CountDownLatch done = new CountDownLatch(1);
        HttpEngine.getHttpEngine(context).requestInitData(new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(Object data, String resultCode, int requestCode) {
                result[0] = data;
                result[1] = resultCode;
                done.countDown();
            }
        });
        // await returns false if 30 seconds pass with no callback, so the test fails rather than
        // hanging.
        assertTrue(done.await(30, TimeUnit.SECONDS));

        assertTrue(result[1] == "http_resp_error");
        // The cast expects the listener's data to be the bean parsed from the stored JSON;
        // updateStatus 1 and updateDesc come straight from that body.
        InitInfoBean bean = (InitInfoBean) result[0];
        assertEquals(1, bean.getUpdateStatus());
        assertEquals("新版本", bean.getUpdateDesc());
    }
}
