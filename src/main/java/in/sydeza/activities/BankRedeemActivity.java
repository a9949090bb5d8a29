/*
 * Collects a bank account number, its confirmation, an IFSC and an amount, checks them against
 * values cached in UserPref, and posts them to the redeem/bank endpoint. onCreate prefills the
 * fields from stored values, and the submit click runs the checks before calling redeem. redeem
 * shows a loading state and enqueues the multipart call. On a 201 success it stores the account
 * details and the redeemed amount, then shows a non-cancelable dialog whose OK button passes the
 * returned credit to the RedeemListener. The listener given in onCreate stores that credit as
 * CREDIT when it is not null and closes the screen.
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

/**
 * Same flow as the Paytm screen, but with a bank account number and its IFSC.
 */
public class BankRedeemActivity extends BaseActivity {
    Toolbar toolbar;
    EditText account, cnfAccount, ifsc, amount;
    TextView terms;
    Button submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_redeem);
        toolbar = findViewById(R.id.toolbar);
        account = findViewById(R.id.account);
        cnfAccount = findViewById(R.id.cnfAccount);
        ifsc = findViewById(R.id.ifsc);
        amount = findViewById(R.id.amount);
        submit = findViewById(R.id.submit);
        terms = findViewById(R.id.terms);
        setSupportActionBar(toolbar);
        // getSupportActionBar has a value here because setSupportActionBar ran on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // getLoggedInUser returns "" for a key that was never stored, so on a first visit these
        // fields start empty rather than null.
        terms.setText(userPref.getLoggedInUser("REDEEM_TERMS"));
        account.setText(userPref.getLoggedInUser("BANK_ACCOUNT"));
        // The confirmation is prefilled with the same stored account, so a returning user passes
        // the match check without retyping it.
        cnfAccount.setText(userPref.getLoggedInUser("BANK_ACCOUNT"));
        ifsc.setText(userPref.getLoggedInUser("BANK_IFSC"));
        amount.setText(userPref.getLoggedInUser("REDEEM_AMOUNT"));
        submit.setOnClickListener(v -> {
            hideKeyboard();
            // Inputs are trimmed, so stray spaces neither fail the match check nor reach the
            // backend.
            String acc = account.getText().toString().trim();
            String code = ifsc.getText().toString().trim();
            String amt = amount.getText().toString().trim();
            // Checks run in order and only the first failure is shown: account present, account
            // matches confirmation, IFSC of 11 characters, amount present, minimum, wallet.
            if (acc.isEmpty()) {
                showSnackBar(v, R.string.please_enter_account_number);
            } else if (!acc.equals(cnfAccount.getText().toString().trim())) {
                showSnackBar(v, R.string.account_number_mismatch);
            } else if (code.length() != 11) {
                showSnackBar(v, R.string.please_enter_valid_ifsc);
            } else if (amt.isEmpty()) {
                showSnackBar(v, R.string.please_enter_redeem_amount);
            } else if (Double.parseDouble(amt) < Integer.parseInt(userPref.getLoggedInUser("REDEEM_AMOUNT"))) {
                showSnackBar(v, R.string.you_dont_have_sufficient_credits_to_redeem);
            } else if (Double.parseDouble(amt) > Double.parseDouble(userPref.getLoggedInUser("CREDIT"))) {
                showSnackBar(v, R.string.you_cannot_redeem_more_than_your_wallet_credits);
            } else {
                // Only the whole part of the amount is sent: "150.9" parses to 150.9 and is cast
                // to 150, then sent as "150". When the reply carries no credit, the stored CREDIT
                // is left as it was, and the screen closes either way.
                redeem(acc, code, String.valueOf((int) Double.parseDouble(amt)), creds -> {
                    if (creds != null)
                        userPref.storeUserData("CREDIT", creds);
                    finish();
                });
            }
        });
    }

    /**
     * The call runs asynchronously. The listener is called only from the success dialog's OK
     * button, so a rejected or failed redeem leaves the screen open.
     */
    public void redeem(String acc, String code, String amt, RedeemListener listener) {
        showLoading();
        RestAdapter.createAPI().redeemBank(getRbText(userPref.getToken()), getRbText(acc), getRbText(code), getRbText(amt))
                .enqueue(new Callback<BaseResponse<RedeemResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<RedeemResponse>> call, Response<BaseResponse<RedeemResponse>> response) {
                        hideLoading();
                        // Success needs exactly code 201. A 200 whose status is true falls through
                        // to the next branch and only shows its message as a toast.
                        if (response.code() == 201 && response.body() != null && response.body().isStatus()) {
                            // The account is saved only on success, so the next visit prefills it.
                            userPref.storeUserData("BANK_ACCOUNT", acc);
                            userPref.storeUserData("BANK_IFSC", code);
                            userPref.storeUserData("REDEEMED", amt);
                            RedeemResponse data = response.body().getData();
                            new AlertDialog.Builder(BankRedeemActivity.this)
                                    .setMessage(response.body().getMessage())
                                    .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                                            listener.onRedeemComplete(data != null ? data.getCredit() : null))
                                    .setCancelable(false)
                                    .show();
                        } else if (response.body() != null) {
                            // A body is present but the code is not 201 or the status is false.
                            // Its message is shown, and nothing is stored.
                            showToast(response.body().getMessage());
                        } else if (response.code() == 401) {
                            // Retrofit leaves the body null outside 2xx, so on 401 the message is
                            // read from the error body and then logout is called.
                            showToast(RestAdapter.errorMessage(response));
                            logout();
                        } else {
                            showToast(R.string.something_went_wrong);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<RedeemResponse>> call, Throwable t) {
                        hideLoading();
                        // A transport failure only shows a toast. No field or stored value
                        // changes.
                        showToast(R.string.something_went_wrong);
                    }
                });
    }
}
