/*
 * Shows deal cards from a DealsModel list, each with an image, category, date and HTML content. A
 * tap on the share area sends the deal's URL plus a fixed promotional line through the system
 * share chooser. A tap on the card opens WebviewActivity in one of two ways: with the deal's URL
 * as type "1", or, when the URL is empty, with the deal's own fields as type "2" so the page can
 * be built from them.
 */
package com.drarolio.adapter_class;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarolio.R;
import com.drarolio.activities.WebviewActivity;
import com.drarolio.beans.DealsModel;
import com.drarolio.utils.HtmlTagHandler;

import java.util.List;

public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.ViewHolder> {

    private Context context;
    private List<DealsModel> dealsModelList;

    public DealsAdapter(Context context, List<DealsModel> dealsModelList) {
        this.context = context;
        this.dealsModelList = dealsModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.deals_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // dealsModel is final so the share listener below can capture it.
        final DealsModel dealsModel = dealsModelList.get(position);

        // The placeholder drawable is shown while the image loads.
        Glide.with(context).load(dealsModel.getImageurl()).placeholder(R.drawable.video_icon).into(holder.mainimage);


        holder.category.setText(dealsModel.getCategory());
        holder.datedeal.setText(dealsModel.getDeals_date());
        // HtmlTagHandler is passed as the tag handler, so tags that Html.fromHtml does not handle
        // itself are given to it instead of being dropped.
        holder.contentndeal.setText(Html.fromHtml(dealsModel.getContent(), null, new HtmlTagHandler()));

        holder.overlapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = dealsModel.getUrl() + "\n" + " For more updates Download our app : [Example App]";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser wraps the send intent so the user picks the target app from a
                // dialog titled "Share Using".
                context.startActivity(Intent.createChooser(sharingIntent, "Share Using"));
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUrl must not be null here, because equalsIgnoreCase is called on it. An empty
                // string takes the type "2" branch.
                if (dealsModelList.get(position).getUrl().equalsIgnoreCase("")){
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("categ", dealsModelList.get(position).getCategory());
                    intent.putExtra("dates", dealsModelList.get(position).getDeals_date());
                    intent.putExtra("contents", dealsModelList.get(position).getContent());
                    intent.putExtra("urlim", dealsModelList.get(position).getImageurl());
                    context.startActivity(intent);

                }else {
                    Intent pdfWebview = new Intent(context, WebviewActivity.class);
                    pdfWebview.putExtra("url", dealsModel.getUrl());
                    pdfWebview.putExtra("type", "1");
                    context.startActivity(pdfWebview);

                }



            }
        });

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so a caller that changes it must notify the adapter
        // before the RecyclerView reads the new size.
        return dealsModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mainimage;
        TextView category, datedeal, contentndeal;
        LinearLayout overlapImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mainimage = (ImageView) itemView.findViewById(R.id.mainimage);
            category = (TextView) itemView.findViewById(R.id.category);
            datedeal = (TextView) itemView.findViewById(R.id.datedeal);
            contentndeal = (TextView) itemView.findViewById(R.id.contentndeal);

            overlapImage = (LinearLayout) itemView.findViewById(R.id.overlapImage);
        }
    }
}
