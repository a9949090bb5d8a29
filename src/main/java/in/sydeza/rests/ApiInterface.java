/*
 * A Retrofit service interface. Each method is a multipart POST to a path relative to the base URL
 * that RestAdapter sets, with each argument sent as a named text part, and returns a Call for the
 * caller to enqueue. Replies are decoded into BaseResponse, with the payload type given as its
 * type argument.
 */
package in.sydeza.rests;

import in.sydeza.models.BaseResponse;
import in.sydeza.models.HistoryResponse;
import in.sydeza.models.HomeResponse;
import in.sydeza.models.RedeemResponse;
import in.sydeza.models.User;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's calls; each is a multipart POST of text parts.
 */
public interface ApiInterface {

    @Multipart
    @POST("login")
    Call<BaseResponse<User>> login(@Part("type") RequestBody type, @Part("token") RequestBody token,
                                   @Part("email") RequestBody email, @Part("device") RequestBody device);

    /**
     * Returns a raw BaseResponse with no payload type. MainActivity reads only the HTTP code.
     */
    @Multipart
    @POST("version")
    Call<BaseResponse> version(@Part("version") RequestBody version);

    @Multipart
    @POST("home")
    Call<BaseResponse<HomeResponse>> getHomeData(@Part("token") RequestBody token);

    /**
     * Also raw, so any data in the reply is decoded without a declared type.
     */
    @Multipart
    @POST("trans")
    Call<BaseResponse> trans(@Part("token") RequestBody token, @Part("offer") RequestBody offer);

    /**
     * The id part is sent as text, like every other part.
     */
    @Multipart
    @POST("history")
    Call<BaseResponse<HistoryResponse>> getHistory(@Part("token") RequestBody token, @Part("id") RequestBody id);

    @Multipart
    @POST("redeem/paytm")
    Call<BaseResponse<RedeemResponse>> redeemPaytm(@Part("token") RequestBody token, @Part("mobile") RequestBody mobile,
                                                   @Part("amount") RequestBody amount);

    @Multipart
    @POST("redeem/upi")
    Call<BaseResponse<RedeemResponse>> redeemUpi(@Part("token") RequestBody token, @Part("upi") RequestBody upi,
                                                 @Part("amount") RequestBody amount);

    /**
     * The same envelope as the Paytm and UPI calls; only the parts between token and amount
     * differ.
     */
    @Multipart
    @POST("redeem/bank")
    Call<BaseResponse<RedeemResponse>> redeemBank(@Part("token") RequestBody token, @Part("account") RequestBody account,
                                                  @Part("ifsc") RequestBody ifsc, @Part("amount") RequestBody amount);
}
