/*
 * Tests the requester base e through a subclass whose a and b record failures and successes, with
 * a callback recording errors. Deliveries are posted to a handler or the main thread rather than
 * made at once, so each test idles the main looper before checking the recorded order, and options
 * decide whether results are also copied into the shared Fyber configs.
 */
package com.fyber.requesters.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.requesters.Callback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.a.a.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequesterTest {

    private interface AdCallback extends Callback {
    }

    private final List<String> events = new ArrayList<>();

    private final AdCallback callback = error -> events.add("error " + error);

    private final e<String, String> requester = new e<String, String>(AdCallback.class) {
        @Override
        protected void a(String response) {
            // The suffix records whether the failure ran on the main thread.
            events.add("failure " + response + (Looper.getMainLooper().isCurrentThread() ? " on main" : ""));
        }

        @Override
        protected void b(String response) {
            events.add("success " + response);
        }
    };

    private void run() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliversResultsFailuresAndErrorsOnTheHandler() {
        // With j(true), delivered results and these options are also stored in the configs, as the
        // assertions below check.
        j options = new j(true);
        requester.a(callback).a(new Handler(Looper.getMainLooper())).a(options);

        requester.c("ok");
        requester.d("no fill");
        requester.a(RequestError.UNKNOWN_ERROR);
        // Nothing is delivered before the looper runs.
        assertTrue(events.isEmpty());
        run();

        assertEquals(List.of("success ok", "failure no fill on main", "error UNKNOWN_ERROR"), events);
        assertEquals("ok", Fyber.getConfigs().d().success);
        assertEquals("no fill", Fyber.getConfigs().d().failure);
        assertSame(options, Fyber.getConfigs().d().options);
    }

    @Test
    public void dispatchesResponsesByStatus() {
        requester.a(callback).a(new Handler(Looper.getMainLooper()));

        // Status 0 is delivered as success and 1 as failure; any other status, such as 7, reaches
        // the callback as UNKNOWN_ERROR.
        requester.a(new d<>(0, "ok"));
        requester.a(new d<>(1, "no fill"));
        requester.a(new d<>(7, "?"));
        run();

        assertEquals(List.of("success ok", "failure no fill on main", "error UNKNOWN_ERROR"), events);
    }

    @Test
    public void withoutHandlerDeliversOnTheMainThreadWithoutConfigs() throws Exception {
        // The configs are static and may hold an earlier test's failure, so it is reset before
        // checking that j(false) leaves it untouched.
        Fyber.getConfigs().d().failure = null;
        requester.a(callback).a(new j(false));

        // A failure raised on another thread with no handler set still arrives on the main thread.
        Thread worker = new Thread(() -> requester.d("late"), "worker");
        worker.start();
        worker.join();
        run();

        assertEquals(List.of("failure late on main"), events);
        assertEquals(null, Fyber.getConfigs().d().failure);
    }

    @Test
    public void acceptsOnlyListedCallbackTypes() {
        // Without a callback a() is false; an AdCallback is accepted, while a plain Callback of
        // another type is rejected.
        assertFalse(requester.a());
        assertTrue(requester.a(callback).a());
        assertFalse(requester.a((Callback) error -> { }).a());
    }
}
