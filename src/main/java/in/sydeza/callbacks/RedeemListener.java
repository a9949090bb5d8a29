package in.sydeza.callbacks;

/**
 * Receives the message string once a redeem finishes.
 */
public interface RedeemListener {
    void onRedeemComplete(String message);
}
