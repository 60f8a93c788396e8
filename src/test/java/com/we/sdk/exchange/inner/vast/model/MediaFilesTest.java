/*
 * Parses MediaFiles from JSON with Gson and checks which entry getBestMediaFile returns on the 360
 * by 640 dp mdpi screen that @Config sets, and what happens to entries that have no value.
 */
package com.we.sdk.exchange.inner.vast.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MediaFilesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the comma-separated objects it is given in a MediaFile array, so each test writes only
     * the entries.
     */
    private MediaFiles parse(String files) {
        return new Gson().fromJson("{\"MediaFile\":[" + files + "]}", MediaFiles.class);
    }

    @Test
    public void picksClosestFitAndDropsFilesWithoutUrl() {
        MediaFiles files = parse("{\"width\":640,\"height\":360},"
                + "{\"value\":\"far.mp4\",\"width\":1920,\"height\":1080},"
                + "{\"value\":\"near.mp4\",\"width\":640,\"height\":360}");

        assertEquals("near.mp4", files.getBestMediaFile(context).getValue());
        // Three entries were parsed, and the first has no value, so after getBestMediaFile has run
        // the test expects only the two entries that have a value to remain.
        assertEquals(2, files.getMediaFile().size());
    }

    @Test
    public void fallsBackToFirstUnsizedFile() {
        // The only sized entry has no value, so the test expects the first of the unsized entries,
        // in list order, to be chosen.
        MediaFiles files = parse("{\"width\":640,\"height\":360},{\"value\":\"a.mp4\"},{\"value\":\"b.mp4\"}");

        assertEquals("a.mp4", files.getBestMediaFile(context).getValue());
    }

    @Test
    public void noListGivesNull() {
        // A body with no MediaFile member leaves the list unset, and the expected result is null
        // rather than an exception.
        assertNull(new Gson().fromJson("{}", MediaFiles.class).getBestMediaFile(context));
    }
}
