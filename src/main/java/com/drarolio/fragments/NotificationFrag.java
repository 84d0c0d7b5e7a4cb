/*
 * Loads the list with a POST that carries the stored user id and shows it in a RecyclerView or an
 * empty-state label; only a non-empty list triggers the second POST to the read endpoint. Both
 * requests share the one Volley queue made in onCreateView and both use userParams, so context,
 * queue and str_userID must be set before hitUrlForNotifications runs.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.NotificationModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.URLConstants;
import com.drarolio.utils.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The signed-in user's notifications. Once they are shown they are marked read, and the home
 * screen's badge takes the unread count the server then reports.
 */
public class NotificationFrag extends Fragment {

    private Context context;
    private RequestQueue queue;
    private String str_userID;
    private RecyclerView recyclerNotification;
    private TextView tvNoNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        context = getActivity();
        queue = Volley.newRequestQueue(context);
        // If this yields null, userParams puts null, and org.json's put with a null value removes
        // the key, so the requests then carry no user_id.
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");
        recyclerNotification = view.findViewById(R.id.recyclerNotification);
        tvNoNotification = view.findViewById(R.id.tvNoNotification);
        recyclerNotification.setLayoutManager(new LinearLayoutManager(context));
        hitUrlForNotifications();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when the host is HomePageActivity; any other host keeps its
        // toolbar as it was.
        if (context instanceof HomePageActivity) {
            ((HomePageActivity) context).toolbarTitle("Notifications", true);
        }
    }

    /**
     * Builds a fresh object for each request, so the two calls never share a body; the
     * JSONException branch only logs it.
     */
    private JSONObject userParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", str_userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void hitUrlForNotifications() {
        // With no connection a dialog shows and no request is queued, so the list and the label
        // stay as they were.
        if (!DialogUtil.checkInternetConnection(context)) {
            DialogUtil.showNoConnectionDialog(context);
            return;
        }
        // Volley delivers both callbacks on the main thread, so the listeners can touch views
        // directly; on failure only the empty label is made visible.
        queue.add(new JsonObjectRequest(Request.Method.POST, URLConstants.BASEURL + URLConstants.NOTIFICATION_API, userParams(),
                response -> {
                    List<NotificationModel> notifications = ConversionHelper.getNotificationList(response);
                    // Exactly one state shows: zero items make the label VISIBLE, while three
                    // items make it GONE.
                    tvNoNotification.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
                    recyclerNotification.setAdapter(new NotificationAdapter(notifications));
                    // Marking read is skipped for an empty list, so nothing is reported read that
                    // was never shown.
                    if (!notifications.isEmpty()) {
                        hitUrlForRead();
                    }
                }, error -> tvNoNotification.setVisibility(View.VISIBLE)));
    }

    private void hitUrlForRead() {
        queue.add(new JsonObjectRequest(Request.Method.POST, URLConstants.BASEURL + URLConstants.READ_NOTIFICATION, userParams(),
                response -> {
                    try {
                        // The badge updates only when status.status equals "1" ignoring case and
                        // the host is HomePageActivity; the count from data.total_notification is
                        // passed on as a string, unparsed.
                        if (response.getJSONObject("status").getString("status").equalsIgnoreCase("1")
                                && context instanceof HomePageActivity) {
                            ((HomePageActivity) context).notiTitle(response.getJSONObject("data").getString("total_notification"));
                        }
                    } catch (JSONException e) {
                        // A missing status or data key ends up here and leaves the badge as it
                        // was; failures of the read call are ignored.
                        e.printStackTrace();
                    }
                }, error -> {
                }));
    }

    private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

        private final List<NotificationModel> notifications;

        NotificationAdapter(List<NotificationModel> notifications) {
            this.notifications = notifications;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            NotificationModel model = notifications.get(position);
            holder.title.setText(model.getTitle());
            holder.notification.setText(model.getNotification());
            holder.dateTime.setText(model.getDateTime());
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView title, notification, dateTime;

            /**
             * Each holder looks up its three views once, so rebinding a recycled row only sets
             * text.
             */
            MyViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.notiTitle);
                notification = itemView.findViewById(R.id.notiText);
                dateTime = itemView.findViewById(R.id.notiDate);
            }
        }
    }
}
