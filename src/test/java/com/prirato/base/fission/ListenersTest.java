/*
 * Feeds canned bodies straight into the task listeners and ReportStatusListener, with no network.
 * On code 0 each listener must give its bean. Otherwise it must pass the server's code and message
 * on, and a body that is not JSON must give -1.
 */
package com.prirato.base.fission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prirato.base.Recorder;
import com.prirato.base.bean.task.RecentDaysTaskBean;
import com.prirato.base.bean.task.TaskCoinsBean;
import com.prirato.base.bean.task.TaskConfigBean;
import com.prirato.base.bean.task.TaskCountBean;
import com.prirato.base.bean.task.TaskRewardedBean;
import com.prirato.base.helper.SharedPrefsHelper;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest {
    /**
     * Handed to every listener, but never called during these tests.
     */
    private final TaskManager taskManager = new TaskManager();

    /** Each task listener, fed by the recorder it reports to. */
    private final List<Function<Recorder<Object>, JsonRequestHelper.OnRequestListener>> taskListeners = Arrays.asList(
            r -> new TaskConfigListener(taskManager, r),
            r -> new TaskCoinsListener(taskManager, r),
            r -> new TaskCountListener(taskManager, r),
            r -> new TaskRewardedListener(taskManager, r),
            r -> new TaskRewardedSecondListener(taskManager, r),
            r -> new RecentDaysTaskListener(taskManager, r));

    /**
     * onSuccess is called on the test thread and calls back at once, so the result can be read
     * without await.
     */
    private Recorder<Object> answer(int listener, String body) {
        Recorder<Object> result = new Recorder<>();
        taskListeners.get(listener).apply(result).onSuccess(body);
        return result;
    }

    @Test
    public void taskListenersTurnCodeZeroIntoBeans() {
        // TaskConfigListener turns a "data" array into a list of beans. The other listeners read a
        // "data" object.
        List<?> configs = (List<?>) answer(0, "{\"code\":0,\"data\":[{\"task_id\":\"t1\",\"coins\":5}]}").value;
        assertEquals("t1", ((TaskConfigBean) configs.get(0)).taskId);
        assertEquals(5, ((TaskConfigBean) configs.get(0)).coins);
        assertEquals(8, ((TaskCoinsBean) answer(1, "{\"code\":0,\"data\":{\"coins\":8}}").value).coins);
        assertEquals(2, ((TaskCountBean) answer(2, "{\"code\":0,\"data\":{\"count\":2}}").value).count);
        assertEquals(9, ((TaskRewardedBean) answer(3, "{\"code\":0,\"data\":{\"coins\":9}}").value).coins);
        // The second rewarded listener also yields a TaskRewardedBean.
        assertEquals(4, ((TaskRewardedBean) answer(4, "{\"code\":0,\"data\":{\"coins\":4}}").value).coins);
        assertEquals(Arrays.asList(1, 0, 3),
                ((RecentDaysTaskBean) answer(5, "{\"code\":0,\"data\":{\"days\":[1,0,3]}}").value).days);
    }

    @Test
    public void taskListenersPassOtherCodesAndBadBodiesOn() {
        for (int i = 0; i < taskListeners.size(); i++) {
            Recorder<Object> refused = answer(i, "{\"code\":2001,\"msg\":\"task done\"}");
            assertEquals(2001, (int) refused.code);
            assertEquals("task done", refused.msg);
            // A body that is not JSON becomes -1 with "Parse info error" in every listener.
            Recorder<Object> broken = answer(i, "<html>");
            assertEquals(-1, (int) broken.code);
            assertEquals("Parse info error", broken.msg);
        }
    }

    @Test
    public void uuidReportFlagIsSetOnCodeZeroOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // The listener writes its flag through the manager's context, so that context has to be
        // set first.
        FissionManager.getInstance().context = context;
        ReportStatusListener listener = new ReportStatusListener(FissionManager.getInstance());

        // Runs before the code 0 answer, because that answer sets the flag and nothing here clears
        // it.
        listener.onSuccess("{\"code\":1,\"msg\":\"no uuid\"}");
        assertFalse(SharedPrefsHelper.getInstance().getBoolean(context, "sp_fission_report_uuid_path", "sp_fission_report_uuid_status"));
        listener.onSuccess("{\"code\":0}");
        assertTrue(SharedPrefsHelper.getInstance().getBoolean(context, "sp_fission_report_uuid_path", "sp_fission_report_uuid_status"));
    }
}
