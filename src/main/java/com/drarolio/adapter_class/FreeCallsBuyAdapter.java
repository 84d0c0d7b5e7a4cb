/*
 * Lists buy calls from freeModel entries, one free_calls_buy_adapter row each, showing the
 * company, entry price, stop loss and two targets, plus an optional comment line. The rows only
 * display data and have no click handling.
 */
package com.drarolio.adapter_class;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarolio.R;
import com.drarolio.beans.freeModel;

import java.util.List;

public class FreeCallsBuyAdapter extends RecyclerView.Adapter<FreeCallsBuyAdapter.ViewHolder> {

    Context context;
    private List<freeModel> freeModelList;

    public FreeCallsBuyAdapter(Context context, List<freeModel> freeModelList) {
        this.context = context;
        this.freeModelList = freeModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.free_calls_buy_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final freeModel model = freeModelList.get(position);

        // Each value is written on every bind, overwriting whatever a recycled holder showed for
        // an earlier position.
        holder.tvBuy.setText(model.getCompany_name());
        holder.tvBuyEntry.setText(model.getEntry());
        holder.tvBuySl.setText(model.getStop_loss());
        holder.tvBuyTarget1.setText(model.getTarget());
        holder.tvBuyTarget2.setText(model.getTarget2());
        // TextUtils.isEmpty is true for both null and empty text, so either one hides the comment
        // row.
        if (!TextUtils.isEmpty(model.getComments())) {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(model.getComments());
        } else {
            // Setting GONE explicitly matters because holders are recycled: a row that once showed
            // a comment would otherwise keep it visible for an entry without one. GONE also frees
            // the space, which INVISIBLE would not.
            holder.tvComment.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, and the list is shared with the caller by
        // reference.
        return freeModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvBuy, tvBuyEntry, tvBuySl, tvBuyTarget1, tvBuyTarget2, tvComment;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvBuy = (TextView) itemView.findViewById(R.id.tv_buy);
            tvBuyEntry = (TextView) itemView.findViewById(R.id.tv_buy_entry);
            tvBuySl = (TextView) itemView.findViewById(R.id.tv_buy_sl);
            tvBuyTarget1 = (TextView) itemView.findViewById(R.id.tv_buy_target1);
            tvBuyTarget2 = (TextView) itemView.findViewById(R.id.tv_buy_target2);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);

        }
    }
}
