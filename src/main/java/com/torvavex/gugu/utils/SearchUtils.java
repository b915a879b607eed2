package com.torvavex.gugu.utils;

import android.util.Log;

import com.torvavex.gugu.entity.CityBean;
import com.torvavex.gugu.entity.ProvinceBean;

import java.util.List;

/**
 * Every method scans in list order and returns the first match, so the input need not be sorted.
 */
public class SearchUtils {

    // 遍历法查找
    public static int binarySearch(List<String> data_list2, String des) {
        // Returns -1 when absent. des must not be null, but list entries may be.
        for (int i = 0, length = data_list2.size(); i < length; i++) {
            if (des.equals(data_list2.get(i))) {
                return i;
            }
        }
        return -1;
    }

    // 遍历法查找
    public static int binarySearch3(String[] data_list2, String des) {
        for (int i = 0, length = data_list2.length; i < length; i++) {
            if (des.equals(data_list2[i])) {
                return i;
            }
        }
        return -1;
    }

    // 遍历法查找
    public static String binarySearch1(List<ProvinceBean> data_list2, long des,
                                            List<CityBean> cityData) {
        Log.e("TAG", "1.1");
        for (ProvinceBean pb : data_list2) {
            if (pb.getId() == des) {
                // On a match, cityData is replaced by that province's cities. With no match it is
                // left untouched and "00" is returned.
                cityData.clear();
                cityData.addAll(pb.getCityEntityList());
                return pb.getProvince_name();
            }
        }
        return "00";
    }

    /**
     * Returns "00" when no city has the given id.
     */
    public static String binarySearch2(List<CityBean> data_list2, long des) {
        Log.e("TAG", "1.2");
        for (CityBean cb : data_list2) {
            Log.e("TAG", des + "999" + cb.getId());
            if (cb.getId() == des) {
                return cb.getCity_name();
            }
        }
        return "00";
    }
}
