/*
 * Fills the doubt screen from intent extras: the question and date text, an optional image loaded
 * with Glide, and one inflated reply row per Reply_admin in the bundled list, added in list order.
 */
package com.drarolio.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.drarolio.R;
import com.drarolio.model.Reply_admin;

import java.util.List;

/**
 * Shows an answered doubt: its question, date and image (extras question, create, image) and the
 * replies Doubt_frag hands in as Reply_admin items (list "ARRAYLIST" in bundle "BUNDLE").
 */
public class View_doubt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_doubt);
        ((TextView) findViewById(R.id.tv_question)).setText(getIntent().getStringExtra("question"));
        ((TextView) findViewById(R.id.tv_date)).setText(getIntent().getStringExtra("create"));
        String image = getIntent().getStringExtra("image");
        ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
        // The image view is only made visible and loaded when the extra is present and non-empty.
        if (image != null && !image.isEmpty()) {
            iv_image.setVisibility(View.VISIBLE);
            Glide.with(this).load(image).placeholder(R.drawable.tp_logo).into(iv_image);
        }

        // getSerializable returns a plain Serializable, so the cast is unchecked; the sender must
        // put a List of Reply_admin under ARRAYLIST inside the BUNDLE extra.
        @SuppressWarnings("unchecked")
        List<Reply_admin> replies = (List<Reply_admin>) getIntent().getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        LinearLayout reply_list = (LinearLayout) findViewById(R.id.reply_list);
        for (Reply_admin reply : replies) {
            // Inflated against reply_list to get its layout params but not attached, because
            // addView below attaches it; an empty list adds no rows.
            View row = LayoutInflater.from(this).inflate(R.layout.design_doubt_reply, reply_list, false);
            ((TextView) row.findViewById(R.id.tv_answer)).setText(reply.getAnswers());
            ((TextView) row.findViewById(R.id.tv_reply_date)).setText(reply.getCreatedAt());
            reply_list.addView(row);
        }
    }
}
