package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/** Stand-in for the Mtop SDK's ReflectUtil (the real SDK can't be had here): a map as a JSON data string. */
public class ReflectUtil {

	public static String converMapToDataStr(Map<String, String> param) {
		return param == null ? "{}" : JSON.toJSONString(param);
	}
}
