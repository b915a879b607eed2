/*
 * Models one city: a database id, a city code string, a name and three string lists for the
 * districts inside it. When these lists are read as parallel, entry i of the id, code and name
 * lists must refer to the same district. Nothing in this class checks their sizes or order, so
 * whoever fills them must keep them aligned.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 城市实体字段bean */
public class CityBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /** 数据库id */
    private int id;
    /** 城市编码 */
    private String city_id;
    /** 城市名字 */
    private String city_name;

    /** 城市下的所有区id数组 */
    private ArrayList<String> county_idArray;
    /** 城市下的所有区 code 数组 */
    private ArrayList<String> county_codeArray;
    /** 城市下的所有区 名字数组 */
    private ArrayList<String> county_nameArray;

    /**
     * Leaves id at 0 and the two city strings and all three district lists null until setters run,
     * so code reading a list must handle null.
     */
    public CityBean() {
        super();
    }

    /**
     * Stores the three district lists exactly as given; they may differ in length or be null, for
     * example a three-entry id list with a two-entry name list.
     */
    public CityBean(int id, String city_id, String city_name, ArrayList<String> county_idArray,
            ArrayList<String> county_codeArray, ArrayList<String> county_nameArray) {
        super();
        this.id = id;
        this.city_id = city_id;
        this.city_name = city_name;
        this.county_idArray = county_idArray;
        this.county_codeArray = county_codeArray;
        this.county_nameArray = county_nameArray;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * city_id is a string code kept apart from the int id, so each city carries two separate
     * identifiers and lookups must use the right one.
     */
    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public ArrayList<String> getCounty_idArray() {
        return county_idArray;
    }

    public void setCounty_idArray(ArrayList<String> county_idArray) {
        this.county_idArray = county_idArray;
    }

    public ArrayList<String> getCounty_codeArray() {
        return county_codeArray;
    }

    public void setCounty_codeArray(ArrayList<String> county_codeArray) {
        this.county_codeArray = county_codeArray;
    }

    public ArrayList<String> getCounty_nameArray() {
        return county_nameArray;
    }

    public void setCounty_nameArray(ArrayList<String> county_nameArray) {
        this.county_nameArray = county_nameArray;
    }

    /**
     * Prints all three district lists in full, so the text grows with the number of districts in
     * the city.
     */
    @Override
    public String toString() {
        return "CityBean [id=" + id + ", city_id=" + city_id + ", city_name=" + city_name + ", county_idArray="
                + county_idArray + ", county_codeArray=" + county_codeArray + ", county_nameArray=" + county_nameArray
                + "]";
    }

}
