package in.sydeza.models;

/**
 * The signed-in user as the backend sends it; amounts arrive as text.
 */
public class User {
    private String token;
    private String refer_code;
    private String credits;
    private String total_credits;
    private String total_redeem;

    public String getToken() {
        return token;
    }

    public String getRefer_code() {
        return refer_code;
    }

    public String getCredits() {
        return credits;
    }

    public String getTotal_credits() {
        return total_credits;
    }

    public String getTotal_redeem() {
        return total_redeem;
    }
}
