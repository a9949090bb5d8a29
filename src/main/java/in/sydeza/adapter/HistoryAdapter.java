/*
 * A RecyclerView adapter that keeps its own growing list of history rows. addMoreData appends a
 * page and announces only the inserted range. onBindViewHolder fills the three text views of each
 * row and puts the rupee string before the amount.
 */
package in.sydeza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.sydeza.R;
import in.sydeza.models.HistoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the transaction history; each page that arrives is appended.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private final Context context;
    /**
     * Owned by the adapter and never replaced, so rows are added only through addMoreData.
     */
    private final List<HistoryResponse.ListBean> list = new ArrayList<>();

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * With 10 rows held and a page of 5, start is 10 and positions 10 to 14 are announced as
     * inserted. An empty page announces a range of zero.
     */
    public void addMoreData(List<HistoryResponse.ListBean> data) {
        // The size is read before addAll because afterwards it would point past the new rows.
        int start = list.size();
        list.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryResponse.ListBean item = list.get(position);
        holder.title.setText(item.getTitle());
        // The amount is joined as text, so "50" shows as the rupee string followed directly by 50.
        holder.amount.setText(context.getString(R.string.rupee) + item.getAmount());
        holder.time.setText(item.getTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, amount, time;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            amount = view.findViewById(R.id.amount);
            time = view.findViewById(R.id.time);
        }
    }
}
