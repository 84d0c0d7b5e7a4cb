/*
 * Renders a chat-style list of Upload entries, where each row holds two layouts, one for the
 * current user's posts and one for the other side, and shows one of them. onBindViewHolder picks
 * the side by comparing the upload's user with the id saved through SharedPrefManager, then shows
 * either the message text or the image loaded by Glide. A tap on either image passes the upload's
 * URL to the customListener, which must be set through setCustomButtonListner before any image is
 * tapped.
 */
package com.drarolio.adapter_class;

import android.content.Context;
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
import com.drarolio.activities.Live_class;
import com.drarolio.beans.Upload;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private Context context;
    private List<Upload> uploads;
    /**
     * This listener receives image taps. It must be set before an image is tapped, because the
     * click handlers call it directly.
     */
    customListener customListner;

    public MyAdapter(Context context, List<Upload> uploads) {
        this.uploads = uploads;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_images, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Upload upload = uploads.get(position);
        upload.getName();
        // When the upload's user equals the saved "sharedPref_userID" value, the post is shown as
        // sent by this user. getUser must not be null, since equals is called on it.
        if (upload.getUser().equals(SharedPrefManager.getPreferences(context, "sharedPref_userID"))) {
            holder.user.setVisibility(View.VISIBLE);
            holder.other.setVisibility(View.GONE);
            holder.sender_time.setVisibility(View.VISIBLE);

            holder.name.setText(upload.getName());
            holder.sender_time.setText(upload.getTime());
            // A non-empty message shows the text and hides the image. An empty message shows the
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
        }


        // Listeners are set on every bind, so each one captures the upload now at this position
        // and replaces whatever a recycled holder had.
        holder.otherimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customListner.onButtonClickListner(upload.getUrl());
            }
        });

        holder.userimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns a null URL into the text "null", while the other-side
                // handler above passes the URL as it is.
                customListner.onButtonClickListner(String.valueOf(upload.getUrl()));
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count is the uploads list's current size, and the list is kept by reference, not
        // copied.
        return uploads.size();
    }


    /**
     * Both the user and the other layouts live in one row, so binding must set the visibility of
     * each.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, usertext, othername, othertext, sender_time, reciver_time;
        public ImageView userimage, otherimage;
        public LinearLayout user, other;


        public ViewHolder(@NonNull View itemView) {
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
     * Assigning the activity to a customListener field compiles only because Live_class
     * implements that interface.
     */
    public void setCustomButtonListner(Live_class mainActivity) {
        this.customListner = mainActivity;

    }

    /**
     * Callback that takes the tapped upload's URL, as passed from both image click handlers.
     */
    public interface customListener {
        public void onButtonClickListner(String stringImagePath);
    }
}
