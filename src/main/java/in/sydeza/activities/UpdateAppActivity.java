package in.sydeza.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.sydeza.R;

/**
 * Shown when the backend refuses this version; the button opens the app's store page.
 */
public class UpdateAppActivity extends BaseActivity {
    @BindView(R.id.update)
    Button update;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        // bind must follow setContentView because it looks the view up in the inflated layout.
        // Without it, update stays null.
        ButterKnife.bind(this);
        update.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()))));
    }
}
