/*
 * Gson model of a coins reply with a single integer, plus a parser that returns null instead of
 * throwing.
 */
package com.prirato.base.bean.task;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TaskCoinsBean {
    /**
     * Gson leaves this at 0 when "coins" is absent.
     */
    @SerializedName("coins")
    public int coins;

    /**
     * Null when the text does not parse.
     */
    public static TaskCoinsBean fromJson(String json) {
        try {
            return new Gson().fromJson(json, TaskCoinsBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
