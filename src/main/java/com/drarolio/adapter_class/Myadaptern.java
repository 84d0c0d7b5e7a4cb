/*
 * Binds a list of Upload entries into chat-style rows built from layout_images, where each row
 * holds a user block and an other block and binding shows at most one of them. onBindViewHolder
 * picks the block by comparing each upload's user field with the user ID stored through
 * SharedPrefManager, or with the literal "1". It then shows either the message text or the image
 * that Glide loads from the upload's URL. Taps on either image pass that URL to the listener
 * stored by setCustomButtonListner.
 */
package com.drarolio.adapter_class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarolio.R;
import com.drarolio.activities.Live_class;
import com.drarolio.beans.Upload;

import java.util.List;

public class Myadaptern extends RecyclerView.Adapter<Myadaptern.ViewHolder> {

    /**
     * Held by reference, so later edits by the caller appear only after the adapter is notified of
     * them.
     */
    private List<Upload> uploads;
    private Context context;
    /**
     * Receives image-tap URLs; stays null until setCustomButtonListner runs.
     */
    MyAdapter.customListener customListner;

    public Myadaptern(Context context, List<Upload> uploads) {
        this.uploads = uploads;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_images, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Upload upload = uploads.get(position);
        String image = upload.getName();
        // The stored user ID falls back to "0" when none is saved, so only uploads from user "0"
        // take this branch then. Uploads whose user is neither the stored ID nor "1" are hidden.
        if (upload.getUser().equals(SharedPrefManager.getPreferences(context, "sharedPref_userID"))) {
            // Both blocks and the time label are set on every bind because holders are recycled: a
            // row last used for an upload from "1" would otherwise keep its other block visible.
            holder.user.setVisibility(View.VISIBLE);
            holder.other.setVisibility(View.GONE);
            holder.sender_time.setVisibility(View.VISIBLE);
            holder.name.setText(upload.getName());
            holder.sender_time.setText(upload.getTime());
            // A non-empty message shows the text and hides the image. An empty one shows the
            // upload's image and hides the text.
            if (!upload.getMessage().equals("")) {
                holder.usertext.setVisibility(View.VISIBLE);
                holder.userimage.setVisibility(View.GONE);
                holder.usertext.setText(upload.getMessage());
            } else {
                holder.usertext.setVisibility(View.GONE);
                holder.userimage.setVisibility(View.VISIBLE);
                Glide.with(context).load(upload.getUrl()).into(holder.userimage);
            }
        } else if (upload.getUser().equals("1")) {
            holder.user.setVisibility(View.GONE);
            holder.other.setVisibility(View.VISIBLE);
            holder.reciver_time.setVisibility(View.VISIBLE);
            holder.othername.setText(upload.getName());
            holder.reciver_time.setText(upload.getTime());
            if (!upload.getMessage().equals("")) {
                holder.othertext.setVisibility(View.VISIBLE);
                holder.otherimage.setVisibility(View.GONE);
                holder.othertext.setText(upload.getMessage());
            } else {
                holder.othertext.setVisibility(View.GONE);
                holder.otherimage.setVisibility(View.VISIBLE);
                Glide.with(context).load(upload.getUrl()).into(holder.otherimage);
            }
        } else {
            // Hiding both blocks leaves an empty row that still counts toward getItemCount.
            holder.user.setVisibility(View.GONE);
            holder.other.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind and replace the ones from the holder's previous
        // item, so a tap reports the URL of the upload currently bound.
        holder.otherimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customListner.onButtonClickListner(upload.getUrl());
            }
        });
        holder.userimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customListner.onButtonClickListner(String.valueOf(upload.getUrl()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return uploads.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView othertext, name, usertext, othername;
        public LinearLayout other, user;
        public ImageView otherimage, userimage;
        public TextView reciver_time, sender_time;

        public ViewHolder(View itemView) {
            super(itemView);
            other = (LinearLayout) itemView.findViewById(R.id.other);
            user = (LinearLayout) itemView.findViewById(R.id.user);
            othertext = (TextView) itemView.findViewById(R.id.othertext);
            otherimage = (ImageView) itemView.findViewById(R.id.otherimage);
            othername = (TextView) itemView.findViewById(R.id.othername);
            name = (TextView) itemView.findViewById(R.id.name);
            usertext = (TextView) itemView.findViewById(R.id.usertext);
            userimage = (ImageView) itemView.findViewById(R.id.userimage);
            sender_time = (TextView) itemView.findViewById(R.id.sender_time);
            reciver_time = (TextView) itemView.findViewById(R.id.reciver_time);
        }
    }

    /**
     * Stores the Live_class screen as the image-tap callback; a later call replaces the earlier
     * one.
     */
    public void setCustomButtonListner(Live_class customListner) {
        this.customListner = customListner;
    }

    /**
     * Callback contract taking a single URL string, the shape used for the image taps in
     * onBindViewHolder.
     */
    public interface customListener {
        public void onButtonClickListner(String url);
    }
}
