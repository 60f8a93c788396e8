/*
 * Robolectric tests that run FissionManager against a local BackendServer. Before each test the
 * manager singleton is reset and a new server is started. The tests check how init2 refuses
 * arguments, that config is stored and read back, that the uuid report goes out only once, that
 * events are posted and refused reports retried, how stable the unique id is, the fallback to
 * stored values, and how UserDataManager passes server answers on. Most checks wait, because
 * requests run on their own threads.
 */
package com.prirato.base.fission;

import static com.prirato.base.Recorder.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.prirato.base.CommonBuilder;
import com.prirato.base.Recorder;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.helper.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FissionSdkTest {
    /**
     * The same file name as ConfHelper.CONFIG_PATH.
     */
    private static final String CONFIG = "rich_ox_config_path";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPrefsHelper prefs = SharedPrefsHelper.getInstance();
    private BackendServer server;
    private FissionManager manager;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton so that fields set by an earlier test do not leak into this one.
        FissionManager.instance = null;
        manager = FissionManager.getInstance();
        // The server is built with "test-key". Inits with that key succeed, while "other-key" gets
        // code 1003, "sign error".
        server = new BackendServer(0, "test-key");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CommonBuilder builder() {
        // Sets only the two required fields. Each test adds a url, key or channel as it needs.
        return new CommonBuilder().setAppId("app-1").setDeviceId("device-1");
    }

    /**
     * Waits up to 10 seconds for the init callback.
     */
    private Recorder<Object> init(CommonBuilder builder) throws Exception {
        Recorder<Object> result = new Recorder<>();
        manager.init2(context, builder, result);
        return result.await();
    }

    private long count(String path) {
        // Counts the requests the server saw on one path, duplicates included.
        return server.paths.stream().filter(path::equals).count();
    }

    @Test
    public void init2RefusesBadInputBeforeStarting() throws Exception {
        Recorder<Object> noBuilder = new Recorder<>();
        // The null builder and null context results are read without await, so these checks rely
        // on init2 calling onFailed before it returns.
        manager.init2(context, null, noBuilder);
        Recorder<Object> noContext = new Recorder<>();
        manager.init2(null, builder(), noContext);
        Recorder<Object> noDevice = init(builder().setDeviceId("").setUrl(server.url()));
        Recorder<Object> noApp = init(builder().setAppId(null).setUrl(server.url()));

        assertEquals("The builder is null", noBuilder.msg);
        assertEquals("The context is null", noContext.msg);
        assertEquals("The deviceId is null", noDevice.msg);
        assertEquals("The appId is null", noApp.msg);
        for (Recorder<Object> refused : new Recorder[]{noBuilder, noContext, noDevice, noApp}) {
            assertEquals(-1, (int) refused.code);
        }
        // No host was stored, so each refusal happens before anything is written to config.
        assertEquals("", prefs.getString(context, CONFIG, "rich_ox_config_fission_host"));
    }

    @Test
    public void init2StartsEverythingAndReportsUuidOnce() throws Exception {
        // Sets ANDROID_ID so that generateUniqueId is stable and the reported uuid can be compared
        // below.
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        Recorder<Object> first = init(builder().setAppKey("test-key").setUrl(server.url()));

        assertNull(first.code);
        assertFalse(ShadowLog.getLogsForTag("EventIo").isEmpty());
        assertEquals(server.url(), prefs.getString(context, CONFIG, "rich_ox_config_fission_host"));
        assertEquals("test-key", prefs.getString(context, CONFIG, "rich_ox_config_fission_key"));
        // ReportStatusListener sets this flag once the server answers the uuid report with code 0.
        waitFor(() -> prefs.getBoolean(context, "sp_fission_report_uuid_path", "sp_fission_report_uuid_status"));
        JsonObject report = server.uuidReports.get(0);
        assertEquals(manager.generateUniqueId(context), report.get("uuid").getAsString());
        assertEquals("device-1", report.get("device_id").getAsString());

        // A second init fetches config again. The flag is already set, so no second uuid report is
        // sent.
        init(builder().setAppKey("test-key").setUrl(server.url()));
        waitFor(() -> count("/api/v1/strategy/app/config") == 2);
        // Gives a stray report time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(1, count("/api/v1/strategy/app/uuid/report"));
    }

    @Test
    public void fetchedConfigIsStoredAndRead() throws Exception {
        // No appKey is given, so fission_key can only come from the fetched config. The poll waits
        // for that asynchronous write.
        init(builder().setUrl(server.url()));
        waitFor(() -> !prefs.getString(context, CONFIG, "rich_ox_config_fission_key").isEmpty());

        // getCustomDomain reads any stored entry, not only domains.
        assertEquals("test-key", CommonHelper.getCustomDomain(context, "fission_key"));
        assertEquals(server.url() + "/api/v1/strategy/app/config", CommonHelper.getROXConfigUrl(context));
        // A name with no stored entry falls back to the fission host.
        assertEquals(server.url(), CommonHelper.getCustomDomain(context, "unknown_domain"));
    }

    @Test
    public void sendEventPostsBaseParamsAndOneEvent() throws Exception {
        init(builder().setAppKey("test-key").setUrl(server.url()).setChannel("store"));
        manager.sendEvent("level_win", 3);
        // Waits for the report to arrive and for the retry map to empty, so no send is still
        // pending.
        waitFor(() -> !server.eventReports.isEmpty() && manager.synchronizedRetryCounts.isEmpty());

        JsonObject report = server.eventReports.get(0);
        assertEquals("app-1", report.get("app_id").getAsString());
        assertEquals("store", report.get("channel").getAsString());
        assertEquals(context.getPackageName(), report.get("package_name").getAsString());
        assertEquals(1, report.getAsJsonArray("events").size());
        JsonObject event = report.getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("level_win", event.get("event_name").getAsString());
        assertEquals(3, event.get("event_value").getAsInt());
    }

    @Test
    public void refusedReportGoesOutThreeTimes() throws Exception {
        init(builder().setAppKey("test-key").setUrl(server.url()));
        // The server refuses a body without events. The manager keys retries by the MD5 of the
        // body and drops the key after its last try.
        manager.postReport("{\"no_events\":true}");
        String key = StringHasher.hash("{\"no_events\":true}");
        waitFor(() -> !manager.synchronizedRetryCounts.containsKey(key));

        // Three sends in total, and the server stored none of them.
        assertEquals(3, count("/api/v1/strategy/app/event/report"));
        assertTrue(server.eventReports.isEmpty());
    }

    @Test
    public void uniqueIdIsStableOnlyWithAndroidId() {
        // Without ANDROID_ID, two calls give different ids.
        assertNotEquals(manager.generateUniqueId(context), manager.generateUniqueId(context));

        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        String id = manager.generateUniqueId(context);
        assertEquals(id, manager.generateUniqueId(context));
        // 32 lowercase hex characters, the same form that StringHasher.hash produces.
        assertTrue(id.matches("[0-9a-f]{32}"));
    }

    @Test
    public void emptyFieldsFallBackToStoredValues() throws Exception {
        // Stored user id, key and host are set up in advance. The builder carries none of them, so
        // the manager must read them back.
        prefs.putString(context, "sp_fission_account_user_id_path", "sp_fission_account_user_id", "user-9");
        prefs.putString(context, CONFIG, "rich_ox_config_fission_key", "stored-key");
        prefs.putString(context, CONFIG, "rich_ox_config_fission_host", server.url());
        init(builder());

        assertEquals("user-9", manager.getUserId());
        assertEquals("stored-key", manager.getAppKey());
        assertEquals(server.url(), manager.getUrl());
    }

    @Test
    public void userDataRoundTrip() throws Exception {
        init(builder().setAppKey("test-key").setUrl(server.url()));
        Recorder<Boolean> saved = new Recorder<>();
        // The space and "&" check that the value survives encoding in both directions.
        UserDataManager.getInstance().saveUserData(context, "level", "7 & up", saved);
        assertEquals(Boolean.TRUE, saved.await().value);

        Recorder<String> read = new Recorder<>();
        UserDataManager.getInstance().getUserData(context, "level", read);
        Recorder<String> unknown = new Recorder<>();
        UserDataManager.getInstance().getUserData(context, "coins", unknown);
        assertEquals("7 & up", read.await().value);
        // A key that was never saved still succeeds, with "".
        assertEquals("", unknown.await().value);
    }

    @Test
    public void userDataNeedsHostAndKey() throws Exception {
        // No host or key is given or stored, so both user data calls are refused locally.
        init(builder());
        Recorder<Boolean> saved = new Recorder<>();
        UserDataManager.getInstance().saveUserData(context, "level", "7", saved);
        Recorder<String> read = new Recorder<>();
        UserDataManager.getInstance().getUserData(context, "level", read);

        // Read without await, so both refusals come back before the calls return.
        for (Recorder<?> refused : new Recorder[]{saved, read}) {
            assertEquals(-1, (int) refused.code);
            assertEquals("err fission config", refused.msg);
        }
    }

    @Test
    public void userDataPassesServerErrorOn() throws Exception {
        // A wrong key makes the server reject the signature. Its code and message pass through
        // unchanged, and nothing is saved.
        init(builder().setAppKey("other-key").setUrl(server.url()));
        Recorder<Boolean> saved = new Recorder<>();
        UserDataManager.getInstance().saveUserData(context, "level", "7", saved);
        Recorder<String> read = new Recorder<>();
        UserDataManager.getInstance().getUserData(context, "level", read);

        for (Recorder<?> refused : new Recorder[]{saved.await(), read.await()}) {
            assertEquals(1003, (int) refused.code);
            assertEquals("sign error", refused.msg);
        }
        assertTrue(server.userData.isEmpty());
    }
}
