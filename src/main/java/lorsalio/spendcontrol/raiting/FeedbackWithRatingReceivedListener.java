package lorsalio.spendcontrol.raiting;

/**
 * Invoked whenever feedback and rating has been received.
 */
public interface FeedbackWithRatingReceivedListener {
    /**
     * Receives the rating as a float together with the feedback text.
     */
    void onFeedbackReceived(float rating, String feedback);
}
