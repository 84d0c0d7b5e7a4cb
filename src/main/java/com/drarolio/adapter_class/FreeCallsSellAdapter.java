/*
 * Lists sell calls from freeModel entries in free_calls_sell_adapter rows: company, entry, stop
 * loss, first and second target, and a comment line that appears only when the entry has one. It
 * mirrors the buy-side adapter field for field and differs only in its layout and view ids.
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

public class FreeCallsSellAdapter extends RecyclerView.Adapter<FreeCallsSellAdapter.ViewHolder> {

    Context context;
    private List<freeModel> freeModelList;

    public FreeCallsSellAdapter(Context context, List<freeModel> freeModelList) {
        this.context = context;
        this.freeModelList = freeModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.free_calls_sell_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final freeModel model = freeModelList.get(position);

        // All five values are rewritten on each bind, so a recycled row never carries an earlier
        // entry's figures.
        holder.tvSell.setText(model.getCompany_name());
        holder.tvSellEntry.setText(model.getEntry());
        holder.tvSellSl.setText(model.getStop_loss());
        holder.tvSellTarget1.setText(model.getTarget());
        holder.tvSellTarget2.setText(model.getTarget2());

        // A null or empty comment hides the line with GONE, collapsing its space. The else branch
        // is needed because a recycled holder may still have the line VISIBLE.
        if (!TextUtils.isEmpty(model.getComments())) {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(model.getComments());
        } else {
            holder.tvComment.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The size is read live from the list passed in, so a caller that appends entries must
        // call a notify method for the new rows to appear.
        return freeModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSell, tvSellEntry, tvSellSl, tvSellTarget1, tvSellTarget2, tvComment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvSell = (TextView) itemView.findViewById(R.id.tv_sell);
            tvSellEntry = (TextView) itemView.findViewById(R.id.tv_sell_entry);
            tvSellSl = (TextView) itemView.findViewById(R.id.tv_sell_sl);
            tvSellTarget1 = (TextView) itemView.findViewById(R.id.tv_sell_target1);
            tvSellTarget2 = (TextView) itemView.findViewById(R.id.tv_sell_target2);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }
}
