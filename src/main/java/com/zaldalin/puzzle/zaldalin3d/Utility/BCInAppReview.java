/*
 * Drives the Play in-app review flow through static state. prepare requests a ReviewInfo on the UI
 * thread and keeps it for 30 minutes; showInMainThread launches the review with it and reports
 * each end of the attempt to a single listener through inAppReviewCompleted. A show requested
 * before preparation can set g_isWaitingForShow and start a prepare, whose completion then shows
 * the review or, on failure, reports completion. g_isPreparing and g_isShowing keep at most one
 * request of each kind in flight, and only the prepared flag and time are guarded by
 * g_prepareLock.
 */
package com.zaldalin.puzzle.zaldalin3d.Utility;

import android.app.Activity;
import android.os.Build;

import com.zaldalin.puzzle.zaldalin3d.Activity.BCAppActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class BCInAppReview {

    private static Object g_prepareLock= new Object();

    private static boolean g_isPrepared= false;
    private static boolean g_isPreparing= false;
    private static boolean g_isShowing= false;
    private static boolean g_isWaitingForShow=false;
    private static long g_preparedTime= 0;
    private static ReviewManager g_reviewManager= null;

    /**
     * 30 minutes: 30*60*1000 = 1800000 ms.
     */
    private final static long kPrepareOutdateMillis= 30*60*1000;
    private static ReviewInfo g_reviewInfo=null;
    private static BCInAppReviewListener g_listener= null;

    public static void setListener(BCInAppReviewListener listener)
    {
        g_listener= listener;
    }

    public static void inAppReviewCompleted(){
        if(g_listener!=null) {
            g_listener.OnInAppReviewCompleted();
        }
    }

    /**
     * A prepared result goes stale 30 minutes after it arrived. For example, a result prepared at
     * 0 and checked at 1800000 gives true. Returns false when nothing is prepared.
     */
    public static boolean isPrepareOutdated()
    {
        synchronized (g_prepareLock) {
            if(g_isPrepared==false) {
                return false;
            }

            long time= System.currentTimeMillis();
            if(time-g_preparedTime<kPrepareOutdateMillis) {
                return false;
            }
        }

        return true;
    }

    public static boolean isPrepared()
    {
        if(g_isPrepared==false) {
            return false;
        }

        if(isPrepareOutdated()) {
            return false;
        }

        return true;
    }

    /**
     * In-app review is treated as unavailable below Android 5.0 (API 21).
     */
    public static boolean isSupportInAppReview()
    {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        return true;
    }

    /**
     * Only a waiting show gets a completion report; a prepare that fails with no show waiting
     * reports nothing.
     */
    public static void onPrepareFailed()
    {
        if(g_isWaitingForShow==true) {
            inAppReviewCompleted();
        }
    }

    public static void prepare()
    {
        BCAppActivity activity= BCAppActivity.getInstance();
        if(activity==null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {public void run() {
            prepareInMainThread();
        }});
    }

    /**
     * Ignores the call while a request is in flight. Otherwise it drops any ReviewInfo it holds
     * before requesting a new one, so an old result is replaced.
     */
    public static void prepareInMainThread()
    {
        if(isSupportInAppReview()==false) {
            return;
        }

        if(g_isPreparing==true) {
            return;
        }

        BCAppActivity activity= BCAppActivity.getInstance();
        if(activity==null) {
            return;
        }

        if(g_reviewInfo!=null) {
            g_reviewInfo= null;
            synchronized (g_prepareLock) {
                g_isPrepared=false;
                g_preparedTime= 0;
            }
        }

        g_isPreparing= true;
        try {
            if (g_reviewManager == null) {
                g_reviewManager = ReviewManagerFactory.create(activity);
            }

            Task<ReviewInfo> request = g_reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // On failure, a waiting show is told the review finished before the wait flag
                    // is cleared. On success, the result is stored with its time and, if a show
                    // was waiting, shown without preparing again.
                    g_isPreparing= false;

                    if(task.isSuccessful()==false) {
                        onPrepareFailed();
                        g_isWaitingForShow= false;
                        return;
                    }

                    g_reviewInfo = task.getResult();

                    synchronized (g_prepareLock) {
                        g_isPrepared=true;
                        g_preparedTime= System.currentTimeMillis();
                    }

                    if(g_isWaitingForShow==false) {
                        return;
                    }

                    g_isWaitingForShow= false;

                    showInMainThread(false);
                }
            });
        }
        catch (Exception e) {
            onPrepareFailed();
            g_isPreparing=false;
            g_isWaitingForShow=false;
        }
    }

    /**
     * canPrepareIfNot decides what happens when no ReviewInfo is held: report completion at once,
     * or prepare first and show afterwards. Every other early exit except an already-running show
     * reports completion, so a caller waiting for OnInAppReviewCompleted is released.
     */
    public static void showInMainThread(boolean canPrepareIfNot)
    {
        if(isSupportInAppReview()==false) {
            inAppReviewCompleted();
            return;
        }

        final BCAppActivity activity= BCAppActivity.getInstance();
        if(activity==null) {
            inAppReviewCompleted();
            return;
        }


        if(g_reviewInfo==null) {
            if(canPrepareIfNot==false) {
                inAppReviewCompleted();
            }
            else {
                g_isWaitingForShow=true;
                prepare();
            }
            return;
        }
        g_isWaitingForShow=false;

        if(g_isShowing==true) {
            return;
        }
        g_isShowing= true;

        try {
            if (g_reviewManager == null) {
                g_reviewManager = ReviewManagerFactory.create(activity);
            }
            // The ReviewInfo is used once. Whether the flow completes or throws, it is dropped and
            // the prepared state cleared before completion is reported.
            Task<Void> flow = g_reviewManager.launchReviewFlow(activity, g_reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    g_isShowing= false;
                    g_reviewInfo= null;
                    synchronized (g_prepareLock) {
                        g_isPrepared=false;
                        g_preparedTime= 0;
                    }
                    inAppReviewCompleted();
                }
            });
        }
        catch (Exception e) {
            g_isShowing= false;
            g_reviewInfo= null;
            synchronized (g_prepareLock) {
                g_isPrepared=false;
                g_preparedTime= 0;
            }
            inAppReviewCompleted();
        }
    }

    /**
     * Returns false when no fresh result is prepared, without starting a prepare. Returns true
     * once a show is posted, and also when there is no activity, in which case nothing is shown.
     */
    public static boolean tryToShow()
    {
        if(isPrepared()==false) {
            return false;
        }

        BCAppActivity activity= BCAppActivity.getInstance();
        if(activity==null) {
            return true;
        }

        activity.runOnUiThread(new Runnable() {public void run() {
            showInMainThread(false);
        }});

        return true;
    }
}
