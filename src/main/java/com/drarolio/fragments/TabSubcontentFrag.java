/*
 * Builds a POST body from the stored user id and three fragment arguments, fetches the topic's
 * contents and fills a RecyclerView whose rows call open when tapped. A non-YouTube video is
 * copied to a file on a worker thread, and the player starts from the main thread once the copy
 * ends. Each network step turns HomePageActivity's loader on and off again in every outcome, so
 * the host must be HomePageActivity, because the code casts context to it.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.activities.MyVimeoPlayerActivity;
import com.drarolio.activities.PdfViewerWebViewActivity;
import com.drarolio.beans.SubContentModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists one topic's contents (arguments CHAPETER_ID, TOPIC_ID, PRODUCT_ID, ORDER_ID from
 * TAbContentFrag). A video opens in MyVimeoPlayerActivity: a YouTube one by its id, any other
 * after it is downloaded to the local file the player plays and deletes. A document opens in
 * PdfViewerWebViewActivity.
 */
public class TabSubcontentFrag extends Fragment {

    private Context context;
    private RecyclerView recyclerSubContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_subcontent, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // getView is non-null here because onCreateView has already returned the inflated layout;
        // the layout manager must be set before an adapter arrives, or the list is not laid out.
        recyclerSubContent = getView().findViewById(R.id.recyclerSubContent);
        recyclerSubContent.setLayoutManager(new LinearLayoutManager(context));
        hitUrlForSubContent();
    }

    private void hitUrlForSubContent() {
        // Without a connection only a dialog shows; the loader is never turned on, so nothing
        // needs hiding.
        if (!DialogUtil.checkInternetConnection(context)) {
            DialogUtil.showNoConnectionDialog(context);
            return;
        }
        ((HomePageActivity) context).customLoader(true);
        JSONObject data = new JSONObject();
        // If getArguments returns null, the NullPointerException is caught below and the request
        // goes out with only the keys put before it, in that case just user_id.
        try {
            data.put("user_id", SharedPrefManager.getPreferences(context, "sharedPref_userID"));
            data.put("prodid", getArguments().getString("PRODUCT_ID"));
            data.put("chapter_id", getArguments().getString("CHAPETER_ID"));
            data.put("topic_id", getArguments().getString("TOPIC_ID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(new JsonObjectRequest(com.android.volley.Request.Method.POST,
                "https://admin.course-portal.example/apiv1/topic_contents_new", data,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ((HomePageActivity) context).customLoader(false);
                        // Only a status of exactly "1" draws the list. Any other value, including
                        // a missing one that optString turns into an empty string, shows the
                        // server's message instead and leaves the list as it was.
                        if (!"1".equals(response.optJSONObject("status").optString("status"))) {
                            UtilFunctions.showToast(response.optJSONObject("message").optString("message"), context);
                            return;
                        }
                        recyclerSubContent.setAdapter(new SubContentAdapter(ConversionHelper.getSUBcontentList(response)));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((HomePageActivity) context).customLoader(false);
                // The loader is hidden before the toast, so a failed request never leaves it
                // showing.
                UtilFunctions.showToast(error.toString(), context);
            }
        }));
    }

    private void open(SubContentModel content) {
        // Matching is exact and case-sensitive: "docs" opens the PDF viewer, "video" goes on to
        // the etype check, and any other type does nothing when tapped.
        if ("docs".equals(content.getContentType())) {
            Intent intent = new Intent(context, PdfViewerWebViewActivity.class);
            intent.putExtra("PDF_URL", content.getDocFilePath());
            startActivity(intent);
        } else if ("video".equals(content.getContentType())) {
            // A YouTube video needs no file, since the player gets only its id; any other etype is
            // fetched first.
            if ("youtube".equals(content.getEtype())) {
                Intent intent = new Intent(context, MyVimeoPlayerActivity.class);
                intent.putExtra("EXTRA_VIDEO_ID", content.getVideoID());
                startActivity(intent);
            } else {
                downloadVideo(content);
            }
        }
    }

    // The player plays and then deletes this file (decrypt.mp4 in the app's external files dir).
    private void downloadVideo(final SubContentModel content) {
        ((HomePageActivity) context).customLoader(true);
        // Every download writes to the same name, so each new one overwrites the last file.
        final File file = new File(context.getExternalFilesDir(null), "decrypt.mp4");
        final Handler main = new Handler(Looper.getMainLooper());
        // The copy runs off the main thread because Android throws NetworkOnMainThreadException
        // for network I/O there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                // try-with-resources closes both streams even when reading fails; a failure
                // partway through leaves done false and a partial file behind.
                try (InputStream in = new URL(content.getFullUrl()).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns the number of bytes it filled, or -1 at the end; writing only n
                    // bytes keeps the last short chunk exact, so a 20000-byte file is written as
                    // 8192, 8192 and 3616.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    done = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy is needed because the posted Runnable can capture only effectively
                // final locals, and done is reassigned.
                final boolean downloaded = done;
                // The loader, the toast and startActivity run back on the main thread through this
                // Handler.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ((HomePageActivity) context).customLoader(false);
                        if (!downloaded) {
                            UtilFunctions.showToast("Video could not be downloaded", context);
                            return;
                        }
                        Intent intent = new Intent(context, MyVimeoPlayerActivity.class);
                        intent.putExtra("EXTRA_VIDEO_ID", content.getVideoID());
                        intent.putExtra("VIDEO_LOCAL_PATH", file.getAbsolutePath());
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }

    private class SubContentAdapter extends RecyclerView.Adapter<SubContentAdapter.MyViewHolder> {

        private final List<SubContentModel> contents;

        SubContentAdapter(List<SubContentModel> contents) {
            this.contents = contents;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tab_subcontent, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final SubContentModel content = contents.get(position);
            holder.title.setText(content.getContentTitle());
            holder.type.setText(content.getContentType());
            // The listener is set on each bind and captures this row's content, so a recycled row
            // always opens what it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    open(content);
                }
            });
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private final CustomTextView title, type;

            MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.txtContentTitle);
                type = view.findViewById(R.id.txtContentType);
            }
        }
    }
}
