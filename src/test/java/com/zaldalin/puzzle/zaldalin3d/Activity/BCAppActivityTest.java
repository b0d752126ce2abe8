/*
 * Checks that the running activity is the one getInstance returns, that its pause and resume reach
 * a listener added to the manager in that order, and that destroying it clears the instance.
 */
package com.zaldalin.puzzle.zaldalin3d.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zaldalin.puzzle.CallbackRecorder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BCAppActivityTest {

    @Test
    public void runningActivityIsTheInstanceAndHandsOnPauseAndResume() {
        ActivityController<BCAppActivity> controller = Robolectric.buildActivity(BCAppActivity.class).setup();
        assertSame(controller.get(), BCAppActivity.getInstance());

        CallbackRecorder recorder = new CallbackRecorder(false);
        // The manager has no way to remove it, so it stays registered after this test.
        BCLifecycleManager.addListener(recorder);
        controller.pause().resume();
        assertEquals(Arrays.asList("onPause", "onResume"), recorder.calls);

        controller.pause().stop().destroy();
        assertNull(BCAppActivity.getInstance());
    }
}
