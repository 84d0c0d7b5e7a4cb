/*
 * Shows a list of AnalystModel entries in a RecyclerView, one item_anlyst row per entry.
 * onCreateViewHolder inflates a row and caches its TextViews in ViewHolder, and onBindViewHolder
 * fills in the name as HTML and the duration and fee as labelled text.
 */
package com.drarolio.adapter_class;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarolio.R;
import com.drarolio.beans.AnalystModel;

import java.util.List;

public class AnalystAdapter extends RecyclerView.Adapter<AnalystAdapter.ViewHolder> {

    private Context context;
    private List<AnalystModel> analystAdapterList;

    public AnalystAdapter(Context context, List<AnalystModel> analystAdapterList) {
        this.context = context;
        this.analystAdapterList = analystAdapterList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the row take the parent's layout params while
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_anlyst, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AnalystModel model = analystAdapterList.get(position);
        // Html.fromHtml with a mode flag exists only from API 24. Older devices use the
        // one-argument overload, which behaves like the legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            holder.name.setText(Html.fromHtml(model.getName(), Html.FROM_HTML_MODE_LEGACY));
        else
            holder.name.setText(Html.fromHtml(model.getName()));
        holder.tvDuration.setText("Time Period \u2013 " + model.getDuration());
        // A fee of 500 shows as "Fee- 500/-". The duration appears after the "Time Period" label
        // and an en dash.
        holder.tvFee.setText("Fee- " + model.getFee() + "/-");

    }

    @Override
    public int getItemCount() {
        return analystAdapterList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, tvFee, tvDuration, Desc;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            tvFee = (TextView) itemView.findViewById(R.id.tvFee);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            Desc = (TextView) itemView.findViewById(R.id.Desc);
        }
    }
}
