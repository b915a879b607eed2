/*
 * Serializable weather reply built in three levels: the outer bean holds retData, retData holds
 * today, and today holds one day's date, condition, low and high temperature, and wind force, all
 * as strings. Each level has plain getters and setters, and each toString includes the next level,
 * so printing the outer bean prints all three. Any level can be null until it is set.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 天气信息，retData.today为当天的天气
 */
public class WeatherInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 天气数据 */
    private WeatherRetData retData;

    public WeatherInfoBean() {
        super();
    }

    /**
     * Null when the reply carried no data, in which case getRetData().getToday() throws, so check
     * each level in turn.
     */
    public WeatherRetData getRetData() {
        return retData;
    }

    public void setRetData(WeatherRetData retData) {
        this.retData = retData;
    }

    @Override
    public String toString() {
        return "WeatherInfoBean [retData=" + retData + "]";
    }

    /** 天气数据：当天 */
    public static class WeatherRetData implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 当天的天气 */
        private WeatherItemInfo today;

        public WeatherItemInfo getToday() {
            return today;
        }

        public void setToday(WeatherItemInfo today) {
            this.today = today;
        }

        @Override
        public String toString() {
            return "WeatherRetData [today=" + today + "]";
        }
    }

    /** 一天的天气 */
    public static class WeatherItemInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 日期 */
        private String date;
        /** 天气，如 晴 */
        private String type;
        /** 最低温度 */
        private String lowtemp;
        /** 最高温度 */
        private String hightemp;
        /** 风力 */
        private String fengli;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Temperatures are text, so parse them into numbers before comparing.
         */
        public String getLowtemp() {
            return lowtemp;
        }

        public void setLowtemp(String lowtemp) {
            this.lowtemp = lowtemp;
        }

        public String getHightemp() {
            return hightemp;
        }

        public void setHightemp(String hightemp) {
            this.hightemp = hightemp;
        }

        public String getFengli() {
            return fengli;
        }

        public void setFengli(String fengli) {
            this.fengli = fengli;
        }

        /**
         * Prints all five fields on one line; the outer toString output shows this for today.
         */
        @Override
        public String toString() {
            return "WeatherItemInfo [date=" + date + ", type=" + type + ", lowtemp=" + lowtemp
                    + ", hightemp=" + hightemp + ", fengli=" + fengli + "]";
        }
    }
}
