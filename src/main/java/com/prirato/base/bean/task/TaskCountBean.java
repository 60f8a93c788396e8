/*
 * Gson model of a task count reply, plus a parser that returns null instead of throwing.
 */
package com.prirato.base.bean.task;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TaskCountBean {
    /**
     * Gson leaves this at 0 when "count" is missing.
     */
    @SerializedName("count")
    public int count;

    /**
     * Null when the text does not parse.
     */
    public static TaskCountBean fromJson(String json) {
        try {
            return new Gson().fromJson(json, TaskCountBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
