package in.sydeza.callbacks;

/**
 * Receives the wallet balance left once a redeem finishes, or null when the reply carries none.
 */
public interface RedeemListener {
    void onRedeemComplete(String credit);
}
