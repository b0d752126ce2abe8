package com.zaldalin.puzzle.zaldalin3d.Utility;

/**
 * Callback from BCInAppReview: sent at every end of a review show.
 */
public interface BCInAppReviewListener {
    public void OnInAppReviewCompleted();
}
