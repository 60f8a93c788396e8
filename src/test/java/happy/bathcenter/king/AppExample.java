/*
 * Runs the app end to end under Robolectric against a local BackendServer and prints each step
 * instead of asserting. It opens UnityMain and initialises the SDK with the server's URL. It then
 * polls until the server has a uuid report and the config is stored in shared prefs. Next it saves
 * and reads two user-data keys, sends two events and waits for the server to keep them, and
 * finally picks a media file from a sample list. The server is stopped in finally, so its port is
 * freed even if a step throws.
 */
package happy.bathcenter.king;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import backend.BackendServer;

import com.google.gson.Gson;
import com.prirato.base.CommonBuilder;
import com.prirato.base.CommonCallback;
import com.prirato.base.InitCallback;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.fission.FissionManager;
import com.prirato.base.fission.UserDataManager;
import com.prirato.base.helper.SharedPrefsHelper;
import com.we.sdk.exchange.inner.vast.model.MediaFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app and plays the game scripts' part against a local BackendServer.
 * Run with: mvn -B test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system choose a free port, and the key must match the app key given to
        // the builder below, because the server checks each request's sign with it.
        BackendServer server = new BackendServer(0, "example-key");
        server.start();
        try {
            Activity main = Robolectric.buildActivity(UnityMain.class).setup().get();
            System.out.println("UnityMain opened " + shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            Context context = RuntimeEnvironment.getApplication();
            CommonBuilder builder = new CommonBuilder().setAppId("example-app").setDeviceId("device-1")
                    .setAppKey("example-key").setUrl(server.url()).setChannel("example");
            FissionManager.getInstance().init2(context, builder, new InitCallback() {
                public void onSuccess() {
                    System.out.println("init2 onSuccess");
                }

                public void onFailed(int code, String msg) {
                    System.out.println("init2 onFailed " + code + " " + msg);
                }
            });
            // Polls every 20 ms, with no time limit, until the server has kept a uuid report and
            // the stored strategy_domain string is non-empty.
            while (server.uuidReports.isEmpty() || SharedPrefsHelper.getInstance()
                    .getString(context, "rich_ox_config_path", "rich_ox_config_strategy_domain").isEmpty()) {
                Thread.sleep(20);
            }
            System.out.println("server kept uuid report " + server.uuidReports.get(0));
            System.out.println("config stored: strategy_domain=" + CommonHelper.getCustomDomain(context, "strategy_domain")
                    + " fission_key=" + CommonHelper.getCustomDomain(context, "fission_key"));

            for (String key : new String[]{"level", "coins"}) {
                // level is saved as 12 and coins as 3400.
                String value = key.equals("level") ? "12" : "3400";
                // Each call waits on its own latch, which print counts down on success or on
                // failure, so each read comes after its save; await gives up after 10 seconds even
                // if no callback arrived.
                CountDownLatch saved = new CountDownLatch(1);
                UserDataManager.getInstance().saveUserData(context, key, value, print("saveUserData " + key, saved));
                saved.await(10, TimeUnit.SECONDS);
                CountDownLatch read = new CountDownLatch(1);
                UserDataManager.getInstance().getUserData(context, key, print("getUserData " + key, read));
                read.await(10, TimeUnit.SECONDS);
            }

            FissionManager.getInstance().sendEvent("level_start", 12);
            FissionManager.getInstance().sendEvent("level_win", null);
            // Waits until the server has kept at least two report bodies that have an events
            // member.
            while (server.eventReports.size() < 2) {
                Thread.sleep(20);
            }
            server.eventReports.forEach(report -> System.out.println("server kept event report " + report));

            // The last entry has no value, so the printed choice comes from the two sized files.
            MediaFiles mediaFiles = new Gson().fromJson("{\"MediaFile\":["
                    + "{\"value\":\"https://cdn.example/ad_1080.mp4\",\"width\":1920,\"height\":1080},"
                    + "{\"value\":\"https://cdn.example/ad_480.mp4\",\"width\":480,\"height\":800},"
                    + "{\"width\":320,\"height\":480}]}", MediaFiles.class);
            System.out.println("best media file " + mediaFiles.getBestMediaFile(context).getValue());
        } finally {
            server.stop();
        }
    }

    /**
     * Builds a callback that prints the outcome under the given label and counts the latch down on
     * either path, so a waiting await is released whether the call succeeds or fails.
     */
    private static <T> CommonCallback<T> print(String call, CountDownLatch done) {
        return new CommonCallback<T>() {
            public void onSuccess(T t) {
                System.out.println(call + " onSuccess " + t);
                done.countDown();
            }

            public void onFailed(int code, String msg) {
                System.out.println(call + " onFailed " + code + " " + msg);
                done.countDown();
            }
        };
    }
}
