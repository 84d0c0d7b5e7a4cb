/*
 * Gate screen for free calls: it reads the stored user id when the view is created and, only when
 * the click-here button is tapped, posts that id to a status endpoint. The host swaps in
 * FreeCallsFragment only if the reply's status.status and data.free_status are both "1" and the
 * context is a HomePageActivity. Any other well-formed reply leaves the screen unchanged, and
 * malformed JSON is only printed. Network errors appear as a toast of the VolleyError text. The
 * Volley queue lives from onCreateView until onDestroyView stops it.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.common.SharedPrefManager;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeCallsClickFragment extends Fragment {

    private RequestQueue queue;
    private Context context;
    private ImageView imageView;

    /**
     * Replaced in onCreateView by the value stored under the key "sharedPref_userID".
     */
    private String str_userID = "";

    public FreeCallsClickFragment() {
        // Required empty public constructor
    }

    public FreeCallsClickFragment(Context context) {
        // The context stored here is overwritten in onCreateView with getActivity(), so it is in
        // effect only before the view exists.
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof HomePageActivity) {
            HomePageActivity fca = (HomePageActivity) getActivity();
            fca.toolbarTitle("Free Calls", false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_calls_click, container, false);

        context = getActivity();
        queue = Volley.newRequestQueue(context);

        // Read once per view creation; the same value is sent with every tap afterwards.
        str_userID = SharedPrefManager.getPreferences(context, "sharedPref_userID");

        imageView = view.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, HomePageActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });

        // There is no progress dialog or disabling here, so each tap queues a separate request.
        view.findViewById(R.id.clickhereBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hitUrlForFreecalls();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queue.stop();
    }

    private void hitUrlForFreecalls() {
        if (DialogUtil.checkInternetConnection(context)) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", str_userID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.stockcalls.example/apiv1/free_calls_user_status", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("NOTIRESPONCE", String.valueOf(response));
                            try {

                                // getJSONObject and getString throw JSONException when a key is
                                // missing; the catch below absorbs it, so the screen simply stays
                                // put.
                                JSONObject statusObject = response.getJSONObject("status");
                                // Example: {"status":{"status":"1"},"data":{"free_status":"0"}}
                                // passes this check but fails the next, so no navigation happens.
                                if (statusObject.getString("status").equalsIgnoreCase("1")) {
                                    JSONObject data = response.getJSONObject("data");
                                    if (data.getString("free_status").equalsIgnoreCase("1")) {
                                        if (context instanceof HomePageActivity) {
                                            ((HomePageActivity) context).replaceFragMain(new FreeCallsFragment(), true);
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The toast uses Throwable.toString, so it shows the error's class name,
                    // followed by its message when there is one.
                    UtilFunctions.showToast(error.toString(), context);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credentials = "API_USER" + ":" + "API_PASSWORD";
                    // Same Basic scheme as the deals request: a fixed user:password pair
                    // Base64-encoded on a single line.
                    String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            // No retry policy is set, so Volley's default timeout and retry settings apply to this
            // request.
            queue.add(jsonObjectRequest);

        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

}
