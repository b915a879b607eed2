/*
 * Does linear lookups: the index of a string in a list or array, and a province or city name by
 * id. A name lookup returns "00" when no id matches.
 */
package com.torvavex.gugu.utils;

import android.util.Log;

import com.torvavex.gugu.entity.CityBean;
import com.torvavex.gugu.entity.ProvinceBean;

import java.util.List;

public class SearchUtils {

    // 遍历法查找
    public static int indexOf(List<String> list, String target) {
        // Returns -1 when absent. target must not be null, but list entries may be.
        for (int i = 0, length = list.size(); i < length; i++) {
            if (target.equals(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    // 遍历法查找
    public static int indexOf(String[] array, String target) {
        // Returns -1 when absent. target must not be null; null entries in the array are skipped.
        for (int i = 0, length = array.length; i < length; i++) {
            if (target.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }

    // 遍历法查找
    public static String findProvinceName(List<ProvinceBean> provinces, long id,
                                            List<CityBean> cityData) {
        Log.e("TAG", "1.1");
        // The first province with the id wins. Its city list replaces cityData's contents, so
        // cityData changes only when there is a match.
        for (ProvinceBean pb : provinces) {
            if (pb.getId() == id) {
                cityData.clear();
                cityData.addAll(pb.getCityEntityList());
                return pb.getProvince_name();
            }
        }
        return "00";
    }

    public static String findCityName(List<CityBean> cities, long id) {
        Log.e("TAG", "1.2");
        // Returns the name of the first city with an equal id.
        for (CityBean cb : cities) {
            Log.e("TAG", id + "999" + cb.getId());
            if (cb.getId() == id) {
                return cb.getCity_name();
            }
        }
        return "00";
    }
}
