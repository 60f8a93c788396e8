/*
 * Test helper that captures whichever callback fires, and lets a test block until one has fired or
 * poll until a condition holds.
 */
package com.prirato.base;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Records the one callback a call gives, for tests.
 */
public class Recorder<T> implements CommonCallback<T>, InitCallback {
    /**
     * A count of 1, so the first callback releases await. A later callback would only overwrite
     * the fields.
     */
    public final CountDownLatch done = new CountDownLatch(1);
    public volatile T value;
    /**
     * An Integer, so null means onFailed never ran. Tests use assertNull(code) to check for
     * success.
     */
    public volatile Integer code;
    public volatile String msg;

    @Override
    public void onSuccess() {
        done.countDown();
    }

    @Override
    public void onSuccess(T t) {
        value = t;
        done.countDown();
    }

    @Override
    public void onFailed(int code, String msg) {
        this.code = code;
        this.msg = msg;
        done.countDown();
    }

    public Recorder<T> await() throws InterruptedException {
        // Fails the test when no callback arrives within 10 seconds.
        assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
        return this;
    }

    /**
     * Polls every 20 ms, for up to 10 seconds, for state that worker threads change, such as
     * stored flags or server records.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Checked before each sleep, so the test fails once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
