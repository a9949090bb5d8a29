/*
 * Shows one offer passed in the "DATA" extra and, when the user activates it, opens the offer's
 * link and records the activation in the local offer table. Tapping activate shows the
 * interstitial ad if one has loaded, and the ad's close callback runs activateOffer; otherwise
 * activateOffer runs at once. Each onResume checks the offer's package: the screen closes if the
 * offer is already marked installed or if the package has become launchable, and in the second
 * case the activated row is marked installed with a timestamp. So the path runs from activate,
 * through the external link, back to onResume, where an install is detected.
 */
package in.sydeza.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import in.sydeza.R;
import in.sydeza.db.local.AppDatabase;
import in.sydeza.db.local.OfferEntity;
import in.sydeza.db.prefs.UserPref;
import in.sydeza.models.HomeResponse;

import java.util.List;
import java.util.UUID;

public class DescriptionActivity extends BaseActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageView logo;
    TextView title, amount, desc;
    Button activate;
    /**
     * Hides BaseActivity's field of the same name. onCreate fills it from
     * AppDatabase.getAppDatabase as the base class does, and this class's methods read this one.
     */
    AppDatabase database;
    private HomeResponse.OffersBean response;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        // The ad starts loading before the views are bound; it loads in the background, and
        // onClick only uses it if it has finished.
        loadInterstitialAd();
        database = AppDatabase.getAppDatabase(this);
        toolbar = findViewById(R.id.toolbar);
        logo = findViewById(R.id.logo);
        title = findViewById(R.id.title);
        amount = findViewById(R.id.amount);
        desc = findViewById(R.id.desc);
        activate = findViewById(R.id.activate);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        Intent intent = getIntent();
        // The screen relies on the caller passing an OffersBean under "DATA"; setData, onResume
        // and activateOffer read response with no null check.
        if (intent.getExtras() != null) {
            response = (HomeResponse.OffersBean) intent.getSerializableExtra("DATA");
            getSupportActionBar().setTitle(response.getTitle());
        }
        activate.setOnClickListener(this);
        setData();
    }

    private void setData() {
        // Every "**" in the title and description is replaced with the R.string.rupee text; for
        // example "Earn **20" becomes "Earn " followed by that text and "20".
        title.setText(response.getTitle().replace("**", getString(R.string.rupee)));
        amount.setText(response.getAmount());
        desc.setText(response.getDescription().replace("**", getString(R.string.rupee)));
        Picasso.with(this)
                .load(response.getIcon())
                .into(logo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs both on first display and on return from the opened link, which is when a
        // new install can be detected.
        List<OfferEntity> offerEntities = database.offerDao().getInstalledOffers(response.getPackageX());
        // No row for this package is marked installed yet, so install detection runs.
        if (offerEntities.size() < 1) {
            // Mark an activated offer as installed once its package can be launched
            if (getPackageManager().getLaunchIntentForPackage(response.getPackageX()) != null) {
                List<OfferEntity> activatedOffers = database.offerDao().getActivatedOffers(response.getPackageX());
                // Only the first activated row is updated; if there is none, the screen still
                // closes below without writing anything.
                if (activatedOffers.size() > 0) {
                    OfferEntity offerEntity = activatedOffers.get(0);
                    offerEntity.setInstalled(1);
                    offerEntity.setTime(System.currentTimeMillis());
                    database.offerDao().updateOffer(offerEntity);
                    // The rate-us prompt is switched on after a detected install unless the user
                    // has already submitted.
                    if (!userPref.getBoolean("RATEUS_SUBMITED"))
                        userPref.storeUserData("RATEUS_VISIBILITY", true);
                }
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activate:
                // When an ad is ready, activateOffer is not called here; it runs from onAdClosed,
                // so the link opens after the ad is dismissed.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    activateOffer();
                }

                break;
        }
    }

    private void activateOffer() {
        String url = response.getLink();
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        List<OfferEntity> activatedOffers = database.offerDao().getActivatedOffers(response.getPackageX());
        // A row is inserted only if none is activated for this package yet, so repeated taps don't
        // create duplicates. Each new row gets a random tid and starts with uploaded set to 0.
        if (activatedOffers.size() == 0) {
            OfferEntity offer = new OfferEntity();
            offer.setId(response.getId());
            offer.setActive(1);
            offer.setUploaded(0);
            offer.setTid(UUID.randomUUID().toString());
            offer.setPkg(response.getPackageX());
            database.offerDao().insertOffer(offer);
        }
    }

    private void loadInterstitialAd() {
        MobileAds.initialize(this,
                getResources().getString(R.string.admob_app_id));
        interstitialAd = new InterstitialAd(this);
        // The ad unit id is read from preferences under "INTERSTIAL_AD".
        interstitialAd.setAdUnitId(new UserPref(this).getLoggedInUser("INTERSTIAL_AD"));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        // If the ad fails to load, isLoaded stays false and later taps take the direct
        // activateOffer path in onClick.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                activateOffer();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }
}
