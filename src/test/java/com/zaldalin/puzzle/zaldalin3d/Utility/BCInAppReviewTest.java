/*
 * Checks the in-app review flow with a running activity: showing needs a prepared review, a
 * prepared one is used by a single show, and every show ends with a completion callback, prepared
 * or not.
 */
package com.zaldalin.puzzle.zaldalin3d.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldalin.puzzle.CallbackRecorder;
import com.zaldalin.puzzle.zaldalin3d.Activity.BCAppActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BCInAppReviewTest {

    private final CallbackRecorder recorder = new CallbackRecorder(false);
    private ActivityController<BCAppActivity> controller;

    @Before
    public void startActivity() {
        controller = Robolectric.buildActivity(BCAppActivity.class).setup();
        // The listener is static, so each test sets its own recorder here.
        BCInAppReview.setListener(recorder);
    }

    @After
    public void destroyActivity() {
        // Destroying the activity here keeps a running one from carrying into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void preparedReviewShowsOnceAndCompletes() {
        // Nothing is prepared yet, so the show is refused.
        assertFalse(BCInAppReview.tryToShow());

        BCInAppReview.prepare();
        assertTrue(BCInAppReview.isPrepared());

        assertTrue(BCInAppReview.tryToShow());
        assertEquals(Collections.singletonList("OnInAppReviewCompleted"), recorder.calls);
        assertFalse(BCInAppReview.isPrepared());
    }

    @Test
    public void showWithNothingPreparedPreparesOnlyWhenAllowed() {
        BCInAppReview.showInMainThread(false);
        assertEquals(Collections.singletonList("OnInAppReviewCompleted"), recorder.calls);
        // With preparing not allowed, the call still completes at once and leaves nothing
        // prepared.
        assertFalse(BCInAppReview.isPrepared());

        BCInAppReview.showInMainThread(true);
        assertEquals(Arrays.asList("OnInAppReviewCompleted", "OnInAppReviewCompleted"), recorder.calls);
        // With it allowed, completion is sent again and nothing is left prepared afterwards.
        assertFalse(BCInAppReview.isPrepared());
    }
}
