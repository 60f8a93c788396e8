/*
 * Gson model of the recent-days data, a list of integers under "days", with a parser that turns
 * any failure into null.
 */
package com.prirato.base.bean.task;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentDaysTaskBean {
    // 每天一个计数
    @SerializedName("days")
    public List<Integer> days;

    /**
     * Null when the text does not parse.
     */
    public static RecentDaysTaskBean fromJson(String json) {
        try {
            // Each call builds its own Gson. Gson also returns null for null or empty input.
            return new Gson().fromJson(json, RecentDaysTaskBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
