/*
 * Gson model of a reward reply. The tests show that both rewarded task listeners produce this
 * bean.
 */
package com.prirato.base.bean.task;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TaskRewardedBean {
    /**
     * Gson leaves this at 0 when "coins" is missing.
     */
    @SerializedName("coins")
    public int coins;

    /**
     * Null when the text does not parse.
     */
    public static TaskRewardedBean fromJson(String json) {
        try {
            return new Gson().fromJson(json, TaskRewardedBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
