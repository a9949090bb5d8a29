/*
 * Shows two login buttons and tells the host MainActivity which one was tapped through onLogin,
 * passing 0 for Facebook and 1 for Google. ButterKnife binds the views in onCreateView, listeners
 * are attached in onViewCreated, and the binding is released in onDestroyView.
 */
package in.sydeza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import in.sydeza.R;
import in.sydeza.activities.MainActivity;

public class FragmentLogin extends Fragment implements View.OnClickListener {

    private View root_view, parent_view;

    @BindView(R.id.google)
    Button google;
    @BindView(R.id.facebook)
    Button facebook;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so layout parameters on the layout's root are not resolved
        // against container.
        root_view = inflater.inflate(R.layout.fragment_login, null);
        parent_view = getActivity().findViewById(R.id.main_content);
        unbinder = ButterKnife.bind(this, root_view);

        return root_view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        google.setOnClickListener(this);
        facebook.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound button references, since the fragment instance can outlive its view.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {

        // Both branches skip the call when the fragment is detached; the cast assumes the host is
        // a MainActivity.
        switch (v.getId()) {

            case R.id.facebook:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onLogin(0);
                }
                break;

            case R.id.google:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onLogin(1);
                }
                break;
        }
    }

}
