/*
 * Gson model of one task's configuration, an id and a coin amount, plus a parser that returns null
 * on bad input.
 */
package com.prirato.base.bean.task;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TaskConfigBean {
    /**
     * Stays null when "task_id" is missing. coins then stays 0.
     */
    @SerializedName("task_id")
    public String taskId;

    @SerializedName("coins")
    public int coins;

    /**
     * Null when the text does not parse.
     */
    public static TaskConfigBean fromJson(String json) {
        try {
            return new Gson().fromJson(json, TaskConfigBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
