/*
 * Lets the user pick a delivery address before payment. It loads the user's saved addresses from
 * the address endpoint into a one-column list, then passes the chosen address id to PaymentFrag
 * along with the order values it received. onActivityCreated reads the incoming arguments before
 * initViews wires the buttons and starts the first load, so the request always carries the user id
 * from the arguments. Tapping a row records both selected_position and addId, and the Continue
 * button checks both. Adding, editing and the empty-list case all open ProfileFrag with a
 * different STATUS, and deleting posts to a second endpoint and reloads the list on success.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.AddressModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomButton;
import com.drarolio.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressFrag extends Fragment {

    private RecyclerView recyclerAddress;
    private RelativeLayout plusIcon;
    /**
     * Replaced by each successful load with the parsed list. The adapter built in the same
     * callback is given that same list.
     */
    private List<AddressModel> addressModelList = new ArrayList<>();
    private AddressAdapter addressAdapter;
    private Context context;
    private RequestQueue queue;
    private String str_userID = "";
    /**
     * Set while the list loads. After the loop it holds the id of the last address returned, and
     * it keeps its old value when the list is empty.
     */
    private String str_AddId = "";
    /**
     * Received in the arguments and forwarded unchanged to PaymentFrag by Continue, like
     * checkedFlag, strPaybleAmount and strWallet below.
     */
    private String price = "";
    private CustomButton btnContinue;
    /**
     * Adapter index of the highlighted row. -1 means no row has been tapped yet, which makes
     * Continue show a toast instead of navigating.
     */
    private int selected_position = -1;
    /**
     * Id of the tapped row, set together with selected_position in the row click handler. Continue
     * sends this value as ADDRESS_ID.
     */
    private String addId = "";
    private String checkedFlag = "";
    private String strPaybleAmount = "";
    private String strWallet = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (context instanceof HomePageActivity)
            ((HomePageActivity) context).toolbarTitle("Address", false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bundle.getString returns null for any absent key, so a missing argument replaces the
        // empty-string default with null.
        if (getArguments() != null) {
            str_userID = getArguments().getString("UserId");
            checkedFlag = getArguments().getString("checkedFlag");
            strPaybleAmount = getArguments().getString("strPaybleAmount");
            strWallet = getArguments().getString("strWallet");
            price = getArguments().getString("price");
        }
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        initViews(getView());
    }

    private void initViews(View view) {
        // context is set here, before any listener, the loader calls or the request can use it.
        context = getActivity();
        // Each call to initViews creates a new Volley queue, and both the load and delete requests
        // in this fragment go through it.
        queue = Volley.newRequestQueue(context);
        recyclerAddress = (RecyclerView) view.findViewById(R.id.recyclerAddress);
        plusIcon = (RelativeLayout) view.findViewById(R.id.layout_plus_icon);

        btnContinue= view.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs two things: a row must have been tapped, and its id must be
                // non-empty. If a row is selected but its id is null or empty, nothing happens and
                // no toast is shown.
                if (selected_position != -1) {
                    if (addId != null && !addId.equalsIgnoreCase("")) {
                        PaymentFrag fragmentCart = new PaymentFrag();
                        Bundle bundle = new Bundle();
                        bundle.putString("UserId", str_userID);
                        bundle.putString("ADDRESS_ID", addId);
                        bundle.putString("checkedFlag", checkedFlag);
                        bundle.putString("strPaybleAmount",strPaybleAmount);
                        bundle.putString("strWallet", strWallet);
                        bundle.putString("price", price);
                        fragmentCart.setArguments(bundle);
                        if (context instanceof HomePageActivity)
                            ((HomePageActivity) context).replaceFragMain(fragmentCart, true);

                    }
                }

                else
                    UtilFunctions.showToast("Please Select atleast one Addess",context);

                }
        });


        // Opens ProfileFrag to add a new address with STATUS "0" and ADD_ID "0". Editing sends "1"
        // and the empty-list case sends "2".
        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileFrag profileFrag = new ProfileFrag();
                Bundle bundle = new Bundle();
                bundle.putString("UserId", str_userID);
                bundle.putString("STATUS", "0");
                bundle.putString("ADD_ID", "0");
                profileFrag.setArguments(bundle);
                if (context instanceof HomePageActivity)
                    ((HomePageActivity) context).replaceFragMain(profileFrag, true);
            }
        });

        // This is the first load; it runs again after each successful delete.
        hitUrlAddress(str_userID);

    }

    /**
     * Posts {"userid": id} and rebuilds the list from the reply. The parameter shadows the field
     * of the same name. Without a connection it shows the no-connection dialog and sends nothing.
     */
    private void hitUrlAddress(String str_userID) {
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", str_userID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/apiv1/useraddress", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    ((HomePageActivity) context).customLoader(false);
                    try {
                        // ConversionHelper turns the reply into models. Any exception here or
                        // below is caught and printed, so a failed parse leaves the previous list
                        // and adapter in place.
                        addressModelList = ConversionHelper.getAddressList(response);
                        for (int i = 0; i < addressModelList.size(); i++) {
                            AddressModel addressModel = addressModelList.get(i);
                            str_AddId = addressModel.getId();
                        }
                        // An empty result sends the user to ProfileFrag with STATUS "2" so an
                        // address can be entered. The recycler below is still set up with the
                        // empty list.
                        if (addressModelList.size() == 0) {
                            ProfileFrag profileFrag = new ProfileFrag();
                            Bundle bundle = new Bundle();
                            bundle.putString("UserId", str_userID);
                            bundle.putString("STATUS", String.valueOf(2));
                            bundle.putString("ADD_ID", "0");
                            profileFrag.setArguments(bundle);
                            if (context instanceof HomePageActivity)
                                ((HomePageActivity) context).replaceFragMain(profileFrag, true);
                        }
                        // A GridLayoutManager with one column lays rows out like a vertical list.
                        // A new layout manager and adapter are set on every load, so a reload
                        // after a delete replaces the old adapter and its bindings.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                        recyclerAddress.setLayoutManager(gridLayoutManager);
                        recyclerAddress.hasFixedSize();
                        recyclerAddress.setItemAnimator(new DefaultItemAnimator());
                        addressAdapter = new AddressAdapter(context, addressModelList);
                        recyclerAddress.setAdapter(addressAdapter);
                        addressAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);

                }
            }) {
                // Basic auth header expected by the API
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credentials = "API_USER:API_PASSWORD";
                    // NO_WRAP keeps the Base64 value on one line with no trailing newline, which a
                    // header value needs.
                    String auth = "Basic "
                            + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            // The request runs asynchronously. Volley delivers the reply or error to the listeners
            // above on the main thread.
            queue.add(jsonObjectRequest);
        } else
            DialogUtil.showNoConnectionDialog(context);
    }

    /**
     * Binds AddressModel rows and reads and writes the fragment's selected_position and addId
     * directly. Selection state therefore lives in the fragment and survives the rebinds the
     * adapter triggers.
     */
    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
        private Context context;
        private List<AddressModel> addressModelList;
        public String productId;

        public AddressAdapter(Context context, List<AddressModel> addressModels) {
            this.context = context;
            this.addressModelList = addressModels;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);

            return new AddressAdapter.MyViewHolder(itemView);
        }

        /**
         * Holds the row's views. Both the value views and the tv* views are recolored together
         * when selection changes.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CustomTextView id, name, mobile, pin, address, tvName, tvMobile, tvPin, tvAdd;
            private ImageView delete, editProfile;


            private LinearLayout layoutClickedRecycler;

            public MyViewHolder(View view) {
                super(view);
                name = (CustomTextView) view.findViewById(R.id.ad_name);
                mobile = (CustomTextView) view.findViewById(R.id.ad_mobile);
                address = (CustomTextView) view.findViewById(R.id.ad_address);
                pin = (CustomTextView) view.findViewById(R.id.ad_pincode);
                id = (CustomTextView) view.findViewById(R.id.ad_id);
                tvName = (CustomTextView) view.findViewById(R.id.tvName);
                tvMobile = (CustomTextView) view.findViewById(R.id.tvMobile);
                tvPin = (CustomTextView) view.findViewById(R.id.tvPin);
                tvAdd = (CustomTextView) view.findViewById(R.id.tvAdd);
                delete = (ImageView) view.findViewById(R.id.deleteProfile);
                editProfile = (ImageView) view.findViewById(R.id.editProfile);
                layoutClickedRecycler = (LinearLayout) view.findViewById(R.id.layoutClickedRecycler);

            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final AddressModel addressModel = addressModelList.get(position);
            // Both branches set every background, edit icon and text color because RecyclerView
            // reuses holders. Without that, a holder that last showed the highlighted row would
            // keep white text on the plain background.
            if (position == selected_position) {
                holder.layoutClickedRecycler.setSelected(true);
                holder.layoutClickedRecycler.setBackground(context.getDrawable(R.drawable.class_bg_fill));
                holder.editProfile.setBackground(context.getDrawable(R.drawable.ic_edit_white));

                holder.name.setTextColor(Color.WHITE);
                holder.pin.setTextColor(Color.WHITE);
                holder.mobile.setTextColor(Color.WHITE);
                holder.address.setTextColor(Color.WHITE);

                holder.tvName.setTextColor(Color.WHITE);
                holder.tvMobile.setTextColor(Color.WHITE);
                holder.tvPin.setTextColor(Color.WHITE);
                holder.tvAdd.setTextColor(Color.WHITE);

                holder.pin.setText(addressModel.getPin());
                holder.name.setText(addressModel.getName());
                holder.mobile.setText(addressModel.getMobile());
                holder.address.setText(addressModel.getAddress());

            } else {
                holder.layoutClickedRecycler.setSelected(false);
                holder.layoutClickedRecycler.setBackground(context.getDrawable(R.drawable.class_bg));
                holder.pin.setText(addressModel.getPin());
                holder.name.setText(addressModel.getName());
                holder.mobile.setText(addressModel.getMobile());
                holder.address.setText(addressModel.getAddress());


                holder.tvName.setTextColor(Color.BLACK);
                holder.tvMobile.setTextColor(Color.BLACK);
                holder.tvPin.setTextColor(Color.BLACK);
                holder.tvAdd.setTextColor(Color.BLACK);

                holder.name.setTextColor(Color.BLACK);
                holder.pin.setTextColor(Color.BLACK);
                holder.mobile.setTextColor(Color.BLACK);
                holder.address.setTextColor(Color.BLACK);
                holder.editProfile.setBackground(context.getDrawable(R.drawable.ic_edit));
            }

            // Reads getAdapterPosition() at tap time rather than the bound position, which can be
            // stale after data changes. notifyDataSetChanged then rebinds every row, so the old
            // highlight clears. For example, tapping the third row sets selected_position to 2,
            // and only that row then draws filled with white text.
            holder.layoutClickedRecycler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addId = addressModel.getId();

                    selected_position = holder.getAdapterPosition();

                    notifyDataSetChanged();
                }
            });

            // Opens ProfileFrag in edit mode, with STATUS "1" and this row's own id as ADD_ID.
            holder.editProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileFrag profileFrag = new ProfileFrag();
                    Bundle bundle = new Bundle();
                    bundle.putString("UserId", str_userID);
                    bundle.putString("ADD_ID", addressModel.getId());
                    bundle.putString("STATUS", "1");
                    profileFrag.setArguments(bundle);
                    if (context instanceof HomePageActivity)
                        ((HomePageActivity) context).replaceFragMain(profileFrag, true);
                }
            });

            // The delete request is asynchronous, so the immediate notifyDataSetChanged only
            // rebinds the current list. The row disappears when the success reply triggers a fresh
            // load.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hitUrlFordeleteAddress(addressModel.getId());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return addressModelList.size();
        }
    }

    /**
     * Posts userid and useraddessid to the delete endpoint. Without a connection it shows the
     * no-connection dialog and sends nothing.
     */
    private void hitUrlFordeleteAddress(String id) {
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", str_userID);
                jsonObject.put("useraddessid", id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/apiv1/deleteuseraddress", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ((HomePageActivity) context).customLoader(false);
                    try {
                        // Expects status and message as nested objects, each holding a string
                        // under its own key. If either key is missing, the exception is only
                        // printed: the loader is already off and no toast appears.
                        JSONObject statusObject = response.getJSONObject("status");
                        JSONObject messageObject = response.getJSONObject("message");
                        // Status "1", compared case-insensitively, means success: the list reloads
                        // from the server and the server's message is shown. Any other status only
                        // shows the message.
                        if (statusObject.getString("status").equalsIgnoreCase("1")) {
                            hitUrlAddress(str_userID);
                            UtilFunctions.showToast(messageObject.getString("message"), context);
                        } else {
                            UtilFunctions.showToast(messageObject.getString("message"), context);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                // Basic auth header expected by the API
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String credentials = "API_USER:API_PASSWORD";
                    String auth = "Basic "
                            + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
            queue.add(jsonObjectRequest);
        } else
            DialogUtil.showNoConnectionDialog(context);
    }
}
