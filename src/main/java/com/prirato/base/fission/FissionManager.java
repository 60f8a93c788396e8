/*
 * Holds the fission module's SDK-wide state as a lazy singleton and sends its network requests.
 * init2 validates its input, copies the builder's settings into public fields, starts the event
 * SDK when its class loads, loads stored configuration and then requests remote config. sendEvent
 * wraps one event in the base parameters and hands the JSON body to postReport, which posts it and
 * counts resends per body hash in a map it shares with EventReportListener. The lazy getters read
 * the context field, so init2 must run before them.
 */
package com.prirato.base.fission;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.prirato.base.CommonBuilder;
import com.prirato.base.EventCallback;
import com.prirato.base.InitCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.dataflyer.DataFlyerHelper;
import com.prirato.base.helper.ReportLogger;
import com.prirato.base.helper.SharedPrefsHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequest;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.utils.ConfHelper;
import com.satori.sdk.io.event.core.openapi.EventIoConfig;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class FissionManager {
    public static FissionManager instance;
    public Context context;
    public String deviceId;
    public String appKey;
    public String appId;
    public String url;
    public String platformId;
    public String channel;
    public String extendInfo;
    public boolean initialized;
    public EventCallback eventCallback;
    /**
     * When true, UserDataManager uses its fixed sandbox URLs instead of building them.
     */
    public boolean testEnvironment;
    public String userId;

    public static FissionManager getInstance() {
        if (instance == null) {
            synchronized (FissionManager.class) {
                if (instance == null) {
                    instance = new FissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each failure path sets initialized to false and reports -1 through callback, so callback
     * must be non-null. deviceId and appId are checked only after the builder copy, so a failure
     * there still leaves the copied fields set.
     */
    public void init2(Context context, CommonBuilder builder, final InitCallback callback) {
        if (builder == null) {
            Log.e("FissionSdk", "the builder should not null");
            initialized = false;
            callback.onFailed(-1, "The builder is null");
            return;
        }
        if (context == null) {
            Log.e("FissionSdk", "the context should not null");
            initialized = false;
            callback.onFailed(-1, "The context is null");
            return;
        }
        this.context = context.getApplicationContext();
        this.appId = builder.getAppId();
        this.deviceId = builder.getDeviceId();
        this.appKey = builder.getAppKey();
        this.url = builder.getUrl();
        this.platformId = builder.getPlatformId();
        this.channel = builder.getChannel();
        this.extendInfo = builder.getExtendInfo();

        if (TextUtils.isEmpty(deviceId)) {
            Log.e("FissionSdk", "the device id should not null");
            initialized = false;
            callback.onFailed(-1, "The deviceId is null");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            Log.e("FissionSdk", "the app id should not null");
            initialized = false;
            callback.onFailed(-1, "The appId is null");
            return;
        }

        // 初始化事件上报 SDK
        try {
            // Class.forName throws when the event SDK class is absent, and the catch lets init
            // continue without it; the cast needs the application context to be an Application.
            if (Class.forName("com.satori.sdk.io.event.core.openapi.EventIoConfig") != null) {
                EventIoConfig config = EventIoConfigFactory.toBuilder((Application) this.context.getApplicationContext()).build();
                EventIoHolder holder = EventIoHolder.createHolder(config);
                holder.fire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 优先初始化 sp 配置
        ConfHelper.initConfiguration(this.context);

        DataFlyerHelper.getInstance().init(this.context);

        // 请求配置数据
        fetchConfig(this.context);

        // onSuccess runs before initialized becomes true, so a callback that reads initialized
        // sees its previous value.
        callback.onSuccess();

        initialized = true;

    }

    /**
     * Hashes ANDROID_ID joined to the package name with an underscore; if that id is empty a
     * random UUID is used instead, so the result then changes on each call.
     */
    public String generateUniqueId(Context context) {
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString();
        }
        return StringHasher.hash(androidId + "_" + context.getPackageName());
    }

    /**
     * Returns the cached value, loading it from shared preferences when the field is null or
     * empty; getAppKey and getUrl follow the same pattern with their own keys.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = SharedPrefsHelper.getInstance().getString(context, "sp_fission_account_user_id_path", "sp_fission_account_user_id");
        }
        return userId;
    }

    public String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            appKey = SharedPrefsHelper.getInstance().getString(context, "rich_ox_config_path", "rich_ox_config_fission_key");
        }
        return appKey;
    }

    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            url = SharedPrefsHelper.getInstance().getString(context, "rich_ox_config_path", "rich_ox_config_fission_host");
        }
        return url;
    }

    /**
     * The body holds the base parameters plus an events array with one object: event_name,
     * event_value when non-null, and event_time in epoch milliseconds. putOpt drops any parameter
     * whose value is null.
     */
    public void sendEvent(String eventName, Object eventValue) {
        Context context = PriraTo.getContext();
        try {
            HashMap<String, Object> params = CommonHelper.generateBaseParams(context);
            JSONArray eventValues = new JSONArray();
            JSONObject event = new JSONObject();
            event.putOpt("event_name", eventName);
            if (eventValue != null) {
                event.putOpt("event_value", eventValue);
            }
            event.putOpt("event_time", System.currentTimeMillis());
            eventValues.put(event);
            params.put("events", eventValues);
            JSONObject report = new JSONObject();
            for (String key : params.keySet()) {
                report.putOpt(key, params.get(key));
            }
            String postData = report.toString();

            postReport(postData);
        } catch (Exception e) {
            ReportLogger.log("report", "Send event post request error");
            e.printStackTrace();
        }
    }

    public final void fetchConfig(Context context) {
        String url = CommonHelper.getROXConfigUrl(context);
        HashMap<String, String> header = HttpUtils.generatePriraToHeader();
        HashMap<String, Object> roxParams = CommonHelper.generateBaseParams(context);
        url = HttpUtils.generateGetUrl(url, header, roxParams);
        JsonRequestHelper.get(url, header, new ConfigFetchListener(this, context));
    }

    public final void postReport(final String postData) {
        // 拼接上报 url
        String url = CommonHelper.getCustomDomain(PriraTo.getContext(), "strategy_domain");
        // With no strategy domain configured, nothing is sent and no count is recorded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url += "/api/v1/strategy/app/event/report";
        // 以上报内容的哈希值作为重试计数的 key
        String key = StringHasher.hash(postData);
        try {
            int count;
            // Trace for one body: the first send stores 0, and the two resends from
            // EventReportListener store 1 and 2. A fourth call computes 3, removes the key and
            // returns, so one body is sent at most three times while its key stays in the map.
            if (synchronizedRetryCounts.containsKey(key)) {
                count = synchronizedRetryCounts.get(key) + 1;
                if (count > 2) {
                    synchronizedRetryCounts.remove(key);
                    return;
                }
            } else {
                count = 0;
            }
            synchronizedRetryCounts.put(key, count);
            HashMap<String, String> headers = HttpUtils.generatePriraToPostHeader();

            EventReportListener eventReportListener = new EventReportListener(this, postData, key);
            JsonRequestHelper.request(url, JsonRequest.RequestHelper.Method.POST, headers, postData, eventReportListener);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public int retryCount = 0;
    public HashMap<String,Integer> retryCounts = new HashMap<>();
    /**
     * Each call on this view is synchronized on the map; postReport and EventReportListener share
     * the counts, keyed by body hash, through it.
     */
    public Map<String,Integer> synchronizedRetryCounts = Collections.synchronizedMap(retryCounts);
}
