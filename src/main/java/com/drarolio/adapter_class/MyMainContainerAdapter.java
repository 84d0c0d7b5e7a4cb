package com.drarolio.adapter_class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarolio.R;
import com.drarolio.common.HomeGridItemModel;

import java.util.List;

/**
 * Home grid of title and icon tiles. Each click is reported with its adapter position through
 * ItemClickListener.
 */
public class MyMainContainerAdapter extends RecyclerView.Adapter<MyMainContainerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private List<HomeGridItemModel> mData;

    // data is passed into the constructor
    public MyMainContainerAdapter(Context context, List<HomeGridItemModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_grid, parent, false);
        return new ViewHolder(view);
    }

    // binds the title and icon to each grid item
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtTitle.setText(mData.get(position).stringTitle);
        // iconId must be a drawable resource id, since it is passed straight to setImageResource.
        holder.imgTitle.setImageResource(mData.get(position).iconId);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtTitle;
        ImageView imgTitle;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.tv_title);
            imgTitle=itemView.findViewById(R.id.img_title);
            // The holder registers itself as the click listener once, when the view is created,
            // not on every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks are ignored. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) during a layout change, and that value is passed on
            // unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // id is a list index, so a value outside 0 to size - 1 throws IndexOutOfBoundsException.
        return mData.get(id).stringTitle;
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
