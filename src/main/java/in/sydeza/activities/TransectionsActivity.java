/*
 * Lists the user's transaction history page by page. The id field is the cursor sent with each
 * request: empty at first, then the min value of the last page received. EndlessScrollListener's
 * onLoadMore asks for the next page unless isLoading is set, and isLoading is set only when a page
 * comes back empty, so it marks the end of the list rather than a request in progress. setAdapter
 * creates the adapter once and appends each page; if the very first page is empty, it shows a
 * dialog that closes the screen.
 */
package in.sydeza.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import in.sydeza.R;
import in.sydeza.adapter.HistoryAdapter;
import in.sydeza.models.BaseResponse;
import in.sydeza.models.HistoryResponse;
import in.sydeza.rests.RestAdapter;
import in.sydeza.utils.EndlessScrollListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransectionsActivity extends BaseActivity {
    Toolbar toolbar;
    RecyclerView recycler;
    RelativeLayout pBar;
    private HistoryAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Cursor for the next request; starts empty and is replaced by each response in setAdapter.
     */
    String id = "";
    /**
     * Set to true only by an empty page and never set back to false here, so once the list ends,
     * scrolling triggers no more requests.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transections);
        toolbar = findViewById(R.id.toolbar);
        recycler = findViewById(R.id.recycler);
        pBar = findViewById(R.id.pBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The first request is sent before the recycler has its layout manager and adapter;
        // setAdapter attaches the adapter when the response arrives.
        getMyTransactions(id);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        scrollListener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                if (!isLoading)
                    getMyTransactions(id);
            }
        };
        recycler.addOnScrollListener(scrollListener);
    }


    public void getMyTransactions(String id) {
        String token = userPref.getToken();
        RestAdapter.createAPI().getHistory(getRbText(token), getRbText(id))
                .enqueue(new Callback<BaseResponse<HistoryResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<HistoryResponse>> call, Response<BaseResponse<HistoryResponse>> response) {
                        hideLoading();
                        if (response.code() == 200) {
                            setAdapter(response.body().getData());
                        } else if (response.code() == 401) {
                            showToast(RestAdapter.errorMessage(response));
                            logout();
                        } else {
                            showToast(R.string.something_went_wrong);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<HistoryResponse>> call, Throwable t) {
                        hideLoading();
                        showToast(R.string.something_went_wrong);
                    }
                });
    }

    private void setAdapter(HistoryResponse data) {
        // The next request sends this page's min value; for example, a page with min 120 makes the
        // next call send "120".
        id = String.valueOf(data.getMin());
        // An empty page means there is nothing more to load
        if (data.getList().size() == 0)
            isLoading = true;
        if (adapter == null) {
            adapter = new HistoryAdapter(this);
            recycler.setAdapter(adapter);
        }
        // The no-history dialog appears only when nothing has been loaded at all. A later empty
        // page adds no rows and leaves the existing list on screen.
        if (adapter.getItemCount() == 0 && data.getList().size() == 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.no_history_found)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())
                    .setCancelable(false)
                    .show();
        } else {
            adapter.addMoreData(data.getList());
            // The progress view is hidden only once there is data to show.
            pBar.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        }
    }

}
