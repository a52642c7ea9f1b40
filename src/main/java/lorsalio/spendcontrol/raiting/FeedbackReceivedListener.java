package lorsalio.spendcontrol.raiting;

/**
 * Invoked whenever feedback has been received.
 */
public interface FeedbackReceivedListener {
    /**
     * Receives only the feedback text, with no rating passed alongside it.
     */
    void onFeedbackReceived(String feedback);
}
