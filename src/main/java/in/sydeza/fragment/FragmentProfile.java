/*
 * Shows the logged-in user's balance, amount paid and a list of offers whose apps are not yet
 * installed, and lets the user share an invite or open redeem options, history and invite terms.
 * When the view is created, the content stays hidden behind a progress bar while home data is
 * requested. On each resume, every locally stored installed offer is sent to the server first, and
 * home data is fetched only once none are left. The home response fills the views and caches
 * balance, settings and invite text in UserPref, which the share buttons and the terms dialog read
 * back later.
 */
package in.sydeza.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import in.sydeza.R;
import in.sydeza.activities.BankRedeemActivity;
import in.sydeza.activities.DescriptionActivity;
import in.sydeza.activities.PaytmRedeemActivity;
import in.sydeza.activities.TransectionsActivity;
import in.sydeza.activities.UpiRedeemActivity;
import in.sydeza.db.local.AppDatabase;
import in.sydeza.db.local.OfferEntity;
import in.sydeza.db.prefs.UserPref;
import in.sydeza.models.BaseResponse;
import in.sydeza.models.HomeResponse;
import in.sydeza.rests.RestAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentProfile extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.apps)
    LinearLayout apps;
    @BindView(R.id.main)
    ScrollView main;
    @BindView(R.id.pBar)
    ProgressBar pBar;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.redeem)
    TextView redeem;
    @BindView(R.id.paid)
    TextView paid;
    @BindView(R.id.sms)
    ImageView sms;
    @BindView(R.id.whatsapp)
    ImageView whatsapp;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.history)
    TextView history;
    @BindView(R.id.terms)
    TextView terms;
    Unbinder unbinder;
    /**
     * Hides BaseFragment.userPref; this fragment's methods use this field, which is assigned in
     * onViewCreated.
     */
    UserPref userPref;
    /**
     * Local database of offers, opened in onViewCreated and used by uploadApps and uploadData.
     */
    public AppDatabase database;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both must be set here because onResume, which runs after this, uses them.
        database = AppDatabase.getAppDatabase(getContext());
        userPref = new UserPref(getContext());
        // The content stays hidden until updateData receives a home response.
        pBar.setVisibility(View.VISIBLE);
        main.setVisibility(View.GONE);

        redeem.setOnClickListener(this);
        sms.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        more.setOnClickListener(this);
        history.setOnClickListener(this);
        terms.setOnClickListener(this);

        // A logged-out user keeps seeing the progress bar, since only updateData reveals main.
        if (userPref.getUserLoggedIn()) {
            GetHomeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the local query or the request setup is printed and swallowed, so
        // resume continues.
        if (userPref.getUserLoggedIn()) {
            try {
                uploadApps();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadApps() {
        // Each stored offer gets its own request, and the reply that empties the store fetches
        // home data, not this method. With no stored offers, home data is fetched directly.
        List<OfferEntity> offers = database.offerDao().getAllInstalledOffers();
        if (offers.size() > 0) {
            for (OfferEntity offerEntity: offers) {
                uploadData(offerEntity);
            }
        } else {
            GetHomeData();
        }
    }

    private void uploadData(OfferEntity offer) {

        // The whole OfferEntity is serialized with default Gson settings and sent with the token
        // as two text/plain parts.
        String offerJson = new GsonBuilder().create().toJson(offer);

        String token = userPref.getToken();
        Call<BaseResponse> call = RestAdapter.createAPI().trans(getRbText(token), getRbText(offerJson));

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                // hideLoading runs on every reply, and these BaseFragment helpers do nothing once
                // the fragment is detached.
                hideLoading();

                // Only 201 marks the offer uploaded and deletes it locally; once none remain the
                // home data is refreshed. An offer that is not accepted is sent on the next resume.
                if (response.code() == 201) {
                    offer.setUploaded(1);
                    database.offerDao().updateOffer(offer);
                    database.offerDao().remove(offer.getPkg());
                    if (database.offerDao().getAllInstalledOffers().isEmpty())
                        GetHomeData();

                } else if (response.code() == 401) {
                    // A 401 shows the server's message and then logs out through the host
                    // activity.
                    showToast(RestAdapter.errorMessage(response));
                    logout();
                } else {
                    showToast(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure leaves the offer stored, so it is sent again on the next
                // resume.
                hideLoading();
                showToast(R.string.something_went_wrong);
            }
        });
    }

    private void GetHomeData() {

        String token = userPref.getToken();
        // Only the token is sent, as one text/plain part.
        Call<BaseResponse<HomeResponse>> call = RestAdapter.createAPI().getHomeData(getRbText(token));

        call.enqueue(new Callback<BaseResponse<HomeResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<HomeResponse>> call, Response<BaseResponse<HomeResponse>> response) {

                hideLoading();

                // A 200 with an empty body is treated as an error. A reply that comes after the
                // views are gone is dropped.
                if (response.code() == 200 && response.body() != null) {
                    if (main != null)
                        updateData(response.body().getData());
                } else if (response.code() == 401) {
                    showToast(RestAdapter.errorMessage(response));
                    logout();
                } else {
                    showToast(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<HomeResponse>> call, Throwable t) {
                // On failure the progress bar stays visible and main stays hidden; only updateData
                // swaps them.
                hideLoading();
                showToast(R.string.something_went_wrong);
            }
        });
    }

    private void updateData(HomeResponse data) {

        // Reveals the content that onViewCreated hid behind the progress bar.
        pBar.setVisibility(View.GONE);
        main.setVisibility(View.VISIBLE);

        // Amounts are the rupee string followed by the server value; for example, credits 120 show
        // as the rupee string then 120, and paid appends R.string.paid after the total redeemed.
        balance.setText(getString(R.string.rupee) + data.getUser().getCredits());
        paid.setText(getString(R.string.rupee) + data.getUser().getTotal_redeem() + getString(R.string.paid));

        userPref.storeUserData("CREDIT", data.getUser().getCredits());
        userPref.storeUserData("TOTAL_CREDIT", data.getUser().getTotal_credits());

        // Offers whose app can be launched on the device are dropped before any rows are built.
        final List<HomeResponse.OffersBean> mList = getFilteredList(data.getOffers());

        if (mList.size() > 0) {
            // Old rows are cleared first, so a second home response replaces the list rather than
            // adding to it.
            apps.removeAllViews();

            for (final HomeResponse.OffersBean app:mList) {

                // Inflated with apps as parent but not attached, so its layout params come from
                // apps and addView attaches it below.
                LinearLayout item_app = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_app, apps, false);

                ImageView icon = item_app.findViewById(R.id.icon);
                TextView title = item_app.findViewById(R.id.title);
                TextView desc = item_app.findViewById(R.id.desc);
                TextView amount = item_app.findViewById(R.id.amount);

                // Picasso shows ic_thumbnail until the icon URL loads.
                Picasso.with(getContext()).load(app.getIcon()).placeholder(R.drawable.ic_thumbnail).into(icon);
                title.setText(app.getTitle());
                desc.setText(getString(R.string.install_and_get) + app.getAmount());
                amount.setText(getString(R.string.get) + app.getAmount());

                // Each row passes its own offer to DescriptionActivity under the DATA extra; app
                // is a new final variable on each loop pass, so each lambda captures its own
                // offer.
                item_app.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), DescriptionActivity.class).putExtra("DATA", app);
                    startActivity(intent);
                });

                apps.addView(item_app);
            }
        } else {
            // With no offers left, a single item_no_app row replaces the list.
            apps.removeAllViews();
            LinearLayout item_app = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_no_app, apps, false);
            apps.addView(item_app);
        }

        // Settings are cached under fixed keys; onClick and showInviteTerms later read INVITE_MSG,
        // INVITE_TEXT and APP_LINK back from these entries.
        userPref.storeUserData("REDEEM_AMOUNT", String.valueOf(data.getSettings().getRedeem_amount()));
        userPref.storeUserData("REDEEM_TERMS", data.getSettings().getRedeem_text());

        userPref.storeUserData("INVITE_TITLE", data.getSettings().getInvite_title());
        userPref.storeUserData("INVITE_DESC", data.getSettings().getInvite_desc());
        userPref.storeUserData("INVITE_TEXT", data.getSettings().getInvite_text());
        userPref.storeUserData("INVITE_MSG", data.getSettings().getInvite_msg());

        userPref.storeUserData("APP_LINK", data.getSettings().getApp_link());

        userPref.storeUserData("BANNER_AD", data.getSettings().getBanner_ad());
        userPref.storeUserData("INTERSTIAL_AD", data.getSettings().getInterstial_ad());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a late home reply checks main for null before touching them.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.redeem:
                showPaymentOptions();
                break;

            case R.id.sms:
                // The SMS intent uses a MIME type rather than a URI, and a device with no matching
                // app shows app_not_found instead of crashing.
                Intent sms = new Intent(Intent.ACTION_VIEW);
                sms.setType("vnd.android-dir/mms-sms");
                // The message is INVITE_MSG with every ** replaced by the rupee string, then
                // APP_LINK, then ?referrer= and the stored REFER_CODE; for example, INVITE_MSG
                // "Earn **10 " becomes "Earn " plus the rupee string plus "10 ", followed by the
                // link and the code.
                sms.putExtra("sms_body", userPref.getLoggedInUser("INVITE_MSG").replace("**", getString(R.string.rupee)) + userPref.getLoggedInUser("APP_LINK") + "?referrer=" + userPref.getLoggedInUser("REFER_CODE"));
                try {
                    startActivity(sms);
                } catch (ActivityNotFoundException e) {
                    showToast(R.string.app_not_found);
                }
                break;

            case R.id.whatsapp:
                Intent whatsApp = new Intent(Intent.ACTION_SEND);
                whatsApp.setType("text/plain");
                // Setting the package sends the text only to WhatsApp; if it is not installed,
                // startActivity throws ActivityNotFoundException, which is caught below.
                whatsApp.setPackage("com.whatsapp");
                whatsApp.putExtra(Intent.EXTRA_TEXT, userPref.getLoggedInUser("INVITE_MSG").replace("**", getString(R.string.rupee)) + userPref.getLoggedInUser("APP_LINK") + "?referrer=" + userPref.getLoggedInUser("REFER_CODE"));
                try {
                    startActivity(whatsApp);
                } catch (ActivityNotFoundException ex) {
                    showToast(R.string.whatsapp_not_installed);
                }
                break;

            case R.id.more:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, userPref.getLoggedInUser("INVITE_MSG").replace("**", getString(R.string.rupee)) + userPref.getLoggedInUser("APP_LINK") + "?referrer=" + userPref.getLoggedInUser("REFER_CODE"));
                // The same invite text goes to a system chooser of apps that accept plain text.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via)));
                break;

            case R.id.history:
                startActivity(new Intent(getContext(), TransectionsActivity.class));
                break;

            case R.id.terms:
                showInviteTerms();
                break;
        }
    }

    // Keeps only offers whose app is not installed on the device
    private List<HomeResponse.OffersBean> getFilteredList(List<HomeResponse.OffersBean> offers) {
        List<HomeResponse.OffersBean> uninstalled = new ArrayList<>();
        for (HomeResponse.OffersBean offer:offers) {
            // getLaunchIntentForPackage returns null when no launchable app with that package is
            // installed; for example, of three offers with one installed, two are kept. If the
            // fragment is detached, getContext is null and no offer is kept.
            if (getContext() != null && getContext().getPackageManager().getLaunchIntentForPackage(offer.getPackageX()) == null) {
                uninstalled.add(offer);
            }
        }
        return uninstalled;
    }

    private void showPaymentOptions() {

        // Builds a cancelable dialog from payment_options; each payment method opens its redeem
        // activity and then dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = getLayoutInflater().inflate(R.layout.payment_options, null);
        builder.setView(view);

        ImageView close = view.findViewById(R.id.close);
        TextView bank = view.findViewById(R.id.bank);
        TextView paytm = view.findViewById(R.id.paytm);
        TextView upi = view.findViewById(R.id.upi);

        builder.setCancelable(true);
        // The dialog is created before the listeners are set, so the lambdas can capture mDialog.
        AlertDialog mDialog = builder.create();

        close.setOnClickListener(v -> mDialog.dismiss());
        bank.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), BankRedeemActivity.class));
            mDialog.dismiss();
        });
        paytm.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), PaytmRedeemActivity.class));
            mDialog.dismiss();
        });
        upi.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), UpiRedeemActivity.class));
            mDialog.dismiss();
        });

        mDialog.show();
    }

    private void showInviteTerms() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = getLayoutInflater().inflate(R.layout.invite_terms, null);
        builder.setView(view);

        ImageView close = view.findViewById(R.id.close);
        TextView text = view.findViewById(R.id.text);

        // Shows the INVITE_TEXT cached by updateData, with every ** replaced by the rupee string.
        text.setText(userPref.getLoggedInUser("INVITE_TEXT").replace("**", getString(R.string.rupee)));

        builder.setCancelable(true);
        AlertDialog mDialog = builder.create();

        close.setOnClickListener(v -> mDialog.dismiss());

        mDialog.show();
    }


}
