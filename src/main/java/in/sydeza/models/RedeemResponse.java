package in.sydeza.models;

/**
 * Reply to a redeem: the wallet balance left after it.
 */
public class RedeemResponse {
    private String credit;

    public String getCredit() {
        return credit;
    }
}
