/*
 * Collects a mobile number and an amount, checks them on the device, and posts a redeem request to
 * the server. Fields are filled in from preferences: the redeem terms, the last number used, and
 * the minimum redeem amount. The submit handler validates in a fixed order and then calls redeem
 * with a RedeemListener. redeem shows the loading dialog, sends the request, and on a confirmed
 * success shows a dialog whose Ok hands the new credit to that listener, which stores it and
 * closes the screen. A 401 response logs the user out through BaseActivity.logout.
 */
package in.sydeza.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.sydeza.R;
import in.sydeza.callbacks.RedeemListener;
import in.sydeza.models.BaseResponse;
import in.sydeza.models.RedeemResponse;
import in.sydeza.rests.RestAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaytmRedeemActivity extends BaseActivity {
    Toolbar toolbar;
    EditText mob, cnfMob, amount;
    TextView terms;
    Button submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_redeem);
        toolbar = findViewById(R.id.toolbar);
        mob = findViewById(R.id.mob);
        cnfMob = findViewById(R.id.cnfMob);
        amount = findViewById(R.id.amount);
        submit = findViewById(R.id.submit);
        terms = findViewById(R.id.terms);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The amount field starts at the stored minimum, which the check below also enforces.
        terms.setText(userPref.getLoggedInUser("REDEEM_TERMS"));
        mob.setText(userPref.getLoggedInUser("PAYTM_MOB"));
        cnfMob.setText(userPref.getLoggedInUser("PAYTM_MOB"));
        amount.setText(userPref.getLoggedInUser("REDEEM_AMOUNT"));
        submit.setOnClickListener(v -> {
            hideKeyboard();
            // Checks run in this order and stop at the first failure: empty number, number
            // mismatch, number length other than 10, empty amount. trim only strips the ends, so
            // "98765 43210" has length 11 and is rejected.
            if (mob.getText().toString().trim().isEmpty()) {
                showSnackBar(v, R.string.please_enter_paytm_number);
            } else if (!mob.getText().toString().trim().equals(cnfMob.getText().toString().trim())) {
                showSnackBar(v, R.string.paytm_mobile_number_mismatch);
            } else if (mob.getText().toString().trim().length() != 10) {
                showSnackBar(v, R.string.mobile_number_is_not_valid);
            } else if (amount.getText().toString().trim().isEmpty()) {
                showSnackBar(v, R.string.please_enter_redeem_amount);
            } else {
                // CREDIT and the typed amount go through parseDouble, and REDEEM_AMOUNT through
                // parseInt, so each must be numeric text or a NumberFormatException is thrown.
                double wallet = Double.parseDouble(userPref.getLoggedInUser("CREDIT"));
                double reqAmt = Double.parseDouble(amount.getText().toString().trim());
                // With a minimum of 50 and a wallet of 120, an amount of 30 is refused as below
                // the minimum, 150 is refused as more than the wallet, and 75.9 passes.
                if (reqAmt < Integer.parseInt(userPref.getLoggedInUser("REDEEM_AMOUNT"))) {
                    showSnackBar(v, R.string.you_dont_have_sufficient_credits_to_redeem);
                } else if (reqAmt > wallet) {
                    showSnackBar(v, R.string.you_cannot_redeem_more_than_your_wallet_credits);
                } else {
                    // The int cast drops the fraction, so 75.9 is sent as "75".
                    redeem(mob.getText().toString().trim(), String.valueOf((int) reqAmt), creds -> {
                        // creds is null when the server returned no data; the stored CREDIT is
                        // then left unchanged.
                        if (creds != null)
                            userPref.storeUserData("CREDIT", creds);
                        finish();
                    });
                }
            }
        });
    }

    public void redeem(String mob, String amt, RedeemListener listener) {
        showLoading();
        // The token, the number and the amount are sent. The amount is also stored locally as
        // REDEEMED after success.
        RestAdapter.createAPI().redeemPaytm(getRbText(userPref.getToken()), getRbText(mob), getRbText(amt))
                .enqueue(new Callback<BaseResponse<RedeemResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<RedeemResponse>> call, Response<BaseResponse<RedeemResponse>> response) {
                        hideLoading();
                        // Success needs HTTP 201, a body and status true. A 201 with status false
                        // gives a generic toast, while a 200 with a body shows the server's
                        // message and keeps the screen open.
                        if (response.code() == 201 && response.body() != null) {
                            if (response.body().isStatus()) {
                                userPref.storeUserData("PAYTM_MOB", mob);
                                userPref.storeUserData("REDEEMED", amt);
                                new AlertDialog.Builder(PaytmRedeemActivity.this)
                                        .setMessage(response.body().getMessage())
                                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                                            if (response.body().getData() != null) {
                                                listener.onRedeemComplete(response.body().getData().getCredit());
                                            } else {
                                                listener.onRedeemComplete(null);
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            } else {
                                showToast(R.string.something_went_wrong);
                            }
                        } else if (response.code() == 200 && response.body() != null) {
                            showToast(response.body().getMessage());
                        } else if (response.code() == 401) {
                            // A 401 shows the server's error text and then runs logout, which
                            // wipes local data and returns to MainActivity.
                            showToast(RestAdapter.errorMessage(response));
                            logout();
                        } else {
                            showToast(R.string.something_went_wrong);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<RedeemResponse>> call, Throwable t) {
                        // A transport failure only hides the loading dialog and toasts; the form
                        // stays filled in so the user can retry.
                        hideLoading();
                        showToast(R.string.something_went_wrong);
                    }
                });
    }
}
