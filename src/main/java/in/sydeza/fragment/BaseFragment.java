/*
 * Shared base for fragments hosted by a BaseActivity. Each UI helper checks that the fragment is
 * attached and then forwards to the host activity, so a call made after detach, such as one from a
 * late network callback, does nothing. It also builds plain-text request parts and keeps a
 * UserPref created in onCreate.
 */
package in.sydeza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import in.sydeza.activities.BaseActivity;
import in.sydeza.db.prefs.UserPref;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseFragment extends Fragment {

    /**
     * Created in onCreate, so it is null before that callback runs.
     */
    public UserPref userPref;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userPref = new UserPref(getContext());
    }

    public void hideLoading() {
        // The cast assumes the host activity extends BaseActivity; any other host fails with
        // ClassCastException.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    public void showLoading() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void showToast(int resId) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showToast(resId);
        }
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showToast(msg);
        }
    }

    public void showSnackBar(View v, String msg) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showSnackBar(v, msg);
        }
    }

    public RequestBody getRbText(String s) {
        // A null value becomes an empty text/plain body instead of being passed to
        // RequestBody.create.
        if (s == null) {
            s = "";
        }

        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    public void showSnackBar(View v, int resId) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showSnackBar(v, resId);
        }
    }

    public void logout() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).logout();
        }
    }

    public void showAlert(int title, int msg) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showAlert(title, msg);
        }
    }
}
