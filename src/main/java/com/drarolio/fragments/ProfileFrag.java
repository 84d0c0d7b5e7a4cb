/*
 * Shows a user's address form, fills it from the server and posts it back as a new or updated
 * address. initViews reads the UserId, STATUS and ADD_ID arguments, binds the fields and starts
 * the loads. The address-by-id lookup runs for every STATUS, and STATUS "2" also runs the
 * user_info lookup; each response writes into the same fields, so the later one wins. The submit
 * button runs validation and then hitURLProfile, which sends "add" or "update" depending on STATUS
 * and opens AddressFrag on success. Loader calls cast the context to HomePageActivity, so the
 * fragment expects to be hosted by that activity.
 */
package com.drarolio.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;
import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.beans.AddressModel;
import com.drarolio.beans.ProfileModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomEditText;
import com.drarolio.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFrag extends Fragment {
    /**
     * Set to the host activity in initViews; the loader and navigation calls cast it to
     * HomePageActivity.
     */
    private Context context;
    private CustomEditText etName,etMobile,etPincode,etAdd1,etArea,
            etAdd2,ettCity,ettState;
    /**
     * userId, flag and addID start as "" but are replaced by the argument values in initViews. The
     * STATUS argument must be present, because equalsIgnoreCase is called on flag.
     */
    private String userId = "";
    private String flag = "";
    private String addID = "";
    private TextInputLayout inputArea,inputName,inputMobile,inputPincode,inputAdd1,inputAdd2,inputCity,inputState;
    /**
     * Replaced as a whole by each successful address-by-id response.
     */
    private List<AddressModel> addressModelList = new ArrayList<>();
    /**
     * Replaced as a whole by each successful user_info response.
     */
    private List<ProfileModel> profileModelList = new ArrayList<>();
    private CustomTextView profileBtn;
    /**
     * Created in initViews and shared by all three requests this fragment sends.
     */
    private RequestQueue queue ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Not null here, since onCreateView has already returned the inflated layout.
        View view = getView();
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is restored when the user comes back from another
        // fragment.
        if (getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).toolbarTitle("Profile", false);
        }
    }

    private void initViews(View view) {
        // getArguments() must be non-null. Callers supply UserId, STATUS and, for an existing
        // address, ADD_ID.
        userId = getArguments().getString("UserId");
        flag = getArguments().getString("STATUS");
        addID = getArguments().getString("ADD_ID");

        context = getActivity();

        // A new queue is created each time the view is built.
        queue = Volley.newRequestQueue(context);

        etName = (CustomEditText) view.findViewById(R.id.etNameProfile);
        etMobile = (CustomEditText) view.findViewById(R.id.etMobileProfile);
        etPincode = (CustomEditText) view.findViewById(R.id.etPinProfile);
        etAdd1 = (CustomEditText) view.findViewById(R.id.etAddress1Profile);
        ettCity = (CustomEditText) view.findViewById(R.id.etCityProfile);
        ettState = (CustomEditText) view.findViewById(R.id.etStateProfile);
        profileBtn = (CustomTextView) view.findViewById(R.id.profileBtnNext);

        // These layouts show the error text that validation() sets.
        inputName = view.findViewById(R.id.inputName);
        inputMobile = view.findViewById(R.id.inputMobile);
        inputPincode = view.findViewById(R.id.inputPin);
        inputAdd1 = view.findViewById(R.id.inputAddress1);
        inputCity = view.findViewById(R.id.inputCity);
        inputState = view.findViewById(R.id.inputState);



        // STATUS "2" also loads the user's profile data
        if(flag.equalsIgnoreCase("2")){
            hitUrlForProfileDashBoard();
        }

        // Both branches call the same method, so the address-by-id lookup runs whatever the STATUS
        // value is.
        if (flag.equalsIgnoreCase("1")){
            hitUrlForProfileData();
        }else{
            hitUrlForProfileData();

        }

        profileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when every field check passes.
                if (validation()){
                    hitURLProfile();
                }
            }
        });

    }



    /**
     * Checks the fields in order and stops at the first failure, setting an error only on that
     * field's layout. Whitespace is stripped from every value except the name, so a name made only
     * of spaces still counts as non-empty.
     */
    public Boolean validation(){
        String strName = etName.getText().toString();
        String strMobile = etMobile.getText().toString().trim().replaceAll("\\s","");
        String strPincode = etPincode.getText().toString().trim().replaceAll("\\s","");
        String strAdd1 = etAdd1.getText().toString().trim().replaceAll("\\s","");
        String strCity = ettCity.getText().toString().trim().replaceAll("\\s","");
        String strState = ettState.getText().toString().trim().replaceAll("\\s","");
        if (strName.isEmpty()){
            inputName.setError("Please Enter Name");
            return false;
        }
        else if (strMobile.isEmpty()){
            inputMobile.setError("Please Enter Mobile");
            return false;
        }
        else if (strPincode.length() != 6){
            inputPincode.setError("Please Enter 6 digit of Pincode");
            return false;
        }
        else if (strAdd1.isEmpty()){
            inputAdd1.setError("Please Enter Address 1");
            return false;
        }
        else if (strCity.isEmpty()){
            inputCity.setError("Please Enter City");
            return false;
        }
        else if (strState.isEmpty()){
            inputState.setError("Please Enter State");
            return false;
        }
        return true;
    }

    /**
     * Posts the form as JSON to add_updateuseraddress. The values are sent as typed, not with the
     * whitespace stripped as in validation().
     */
    private void hitURLProfile() {

        // When offline, a no-connection dialog is shown and no request is sent.
        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {
                // STATUS "1" updates the existing address, otherwise a new one is added
                if (flag.equalsIgnoreCase("1")) {
                    jsonObject.put("userid", userId);
                    jsonObject.put("action", "update");
                    jsonObject.put("name", etName.getText().toString());
                    jsonObject.put("mobile", etMobile.getText().toString());
                    jsonObject.put("city", ettCity.getText().toString());
                    jsonObject.put("state", ettState.getText().toString());
                    // The country is always sent as "India"; the form has no field for it.
                    jsonObject.put("country", "India");
                    // addrid is sent only for an update, to name the address being changed.
                    jsonObject.put("addrid", addID);
                    jsonObject.put("pincode", etPincode.getText().toString());
                    jsonObject.put("address", etAdd1.getText().toString());

                }else{
                    jsonObject.put("userid",userId);
                    jsonObject.put("action","add");
                    jsonObject.put("name",etName.getText().toString());
                    jsonObject.put("mobile",etMobile.getText().toString());
                    jsonObject.put("city", ettCity.getText().toString());
                    jsonObject.put("state", ettState.getText().toString());
                    jsonObject.put("country","India");
                    jsonObject.put("pincode",etPincode.getText().toString());
                    jsonObject.put("address",etAdd1.getText().toString());
                }

                Log.d("AllRequres",String.valueOf(jsonObject));

            }catch (Exception e){
                e.printStackTrace();
            }
            JsonObjectRequest strRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.example/apiv1/add_updateuseraddress", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("yogiProfile",String.valueOf(response));

                            ((HomePageActivity) context).customLoader(false);

                            try
                            {
                                // Expects a response shaped like {"status":{"status":"1"}}. Any
                                // other value leaves the user on the form with no message, and a
                                // missing key throws a JSONException that is caught below.
                                JSONObject jsonObject1 = response.getJSONObject("status");
                                String status = jsonObject1.getString("status");
                                if (status.equalsIgnoreCase("1")){

                                    // The same toast text is shown for an update as for an add.
                                    UtilFunctions.showToast("Record added successfully", context);
                                    AddressFrag addressFrag = new AddressFrag();
                                    // AddressFrag receives the user id, and "0" for the flag and
                                    // amount arguments because no payment is in progress here.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("UserId", userId);
                                    bundle.putString("checkedFlag", "0");
                                    bundle.putString("strPaybleAmount", "0");
                                    bundle.putString("strWallet", "0");
                                    bundle.putString("price", "0");
                                    addressFrag.setArguments(bundle);
                                    if (context instanceof HomePageActivity) {
                                        ((HomePageActivity) context).replaceFragMain(addressFrag, false);
                                    }
                                }



                            }catch (JSONException e) {
                                e.printStackTrace();
                            }



                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                    // Shows the raw VolleyError text to the user as the only sign of failure.
                    UtilFunctions.showToast(error.toString(), context);
                    Log.d("jfgjklggbdk",error.toString());
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = "API_USER:API_PASSWORD";
                    String base64 = Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String,String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + base64);
                    return headers;
                }
            };

            // Add the request to the RequestQueue.
            queue.add(strRequest);
        }else{
            DialogUtil.showNoConnectionDialog(context);

        }


    }

    /**
     * Fetches one stored address by addrid and userid and copies its values into the form fields.
     */
    private void hitUrlForProfileData() {

        if (DialogUtil.checkInternetConnection(context)) {
            ((HomePageActivity) context).customLoader(true);
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("addrid", addID);
                jsonObject.put("userid", userId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest strRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.example/apiv1/useraddressbyid", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.d("VollyResponceProfile",String.valueOf(response));
                            ((HomePageActivity) context).customLoader(false);
                            try {
                                JSONObject jsonObject1 = response.getJSONObject("status");
                                String status = jsonObject1.getString("status");
                                if (status.equalsIgnoreCase("1")){
                                    // ConversionHelper.getProfile turns the response into
                                    // AddressModel entries.
                                    addressModelList = ConversionHelper.getProfile(response);


                                    // Each entry overwrites the same fields, so the last entry is
                                    // what stays on screen; an empty list leaves the fields
                                    // unchanged.
                                    for (int i = 0; i < addressModelList.size(); i++) {

                                        AddressModel profileFrgmentData = addressModelList.get(i);

                                        ettCity.setText(profileFrgmentData.getEtCity());
                                        ettState.setText(profileFrgmentData.getEtState());
                                        etName.setText(profileFrgmentData.getName());
                                        etMobile.setText(profileFrgmentData.getMobile());
                                        etPincode.setText(profileFrgmentData.getPin());
                                        etAdd1.setText(profileFrgmentData.getAddress());
                                        etArea.setText(profileFrgmentData.getEtArea());
                                        Log.d("etCityProfile",String.valueOf(ettCity)+ "  "+String.valueOf(ettState));
                                        Log.d("lhjd",String.valueOf(etName)+String.valueOf(etMobile)+String.valueOf(etPincode)+String.valueOf(etAdd1)+String.valueOf(ettCity)+String.valueOf(ettState));

                                    }
                                }


                            } catch (Exception e) {
                                // Catches both parse errors and any runtime failure while filling
                                // the fields, so neither reaches the user.
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                // On a network or HTTP error, only the loader is hidden; no message is shown.
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((HomePageActivity) context).customLoader(false);
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = "API_USER:API_PASSWORD";
                    String base64 = Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String,String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + base64);
                    return headers;
                }
            };

            // Add the request to the RequestQueue.
            queue.add(strRequest);
        }else{
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Loads the user's account details from user_info and fills the name, mobile, pincode,
     * address, city and state fields. It uses its own ProgressDialog rather than the activity's
     * loader.
     */
    private void hitUrlForProfileDashBoard() {

        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progress_dialog=new ProgressDialog(context,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress_dialog.setMessage("Loading !! Please wait...");
            progress_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress_dialog.setIndeterminate(true);
            // The dialog cannot be dismissed by the user; only the response or error listener
            // closes it.
            progress_dialog.setCancelable(false);
            progress_dialog.show();
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("userid", userId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest strRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.example/apiv1/user_info", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.d("VollyResponceProfile",String.valueOf(response));
                            progress_dialog.dismiss();

                            try {
                                JSONObject jsonObject1 = response.getJSONObject("status");
                                String status = jsonObject1.getString("status");
                                if (status.equalsIgnoreCase("1")){
                                    // getProfileDashBoardAllData turns the response into
                                    // ProfileModel entries. As in the address lookup, the last
                                    // entry is the one left in the fields.
                                    profileModelList = ConversionHelper.getProfileDashBoardAllData(response);


                                    for (int i = 0; i < profileModelList.size(); i++) {

                                        ProfileModel profileFrgmentModal = profileModelList.get(i);

                                        etAdd1.setText(profileFrgmentModal.getAddress());
                                        ettCity.setText(profileFrgmentModal.getCity());
                                        etMobile.setText(profileFrgmentModal.getPhone());
                                        etPincode.setText(profileFrgmentModal.getPinCode());
                                        ettState.setText(profileFrgmentModal.getState());
                                        etName.setText(profileFrgmentModal.getUserName());


                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is closed on error too; otherwise the non-cancelable spinner
                    // would block the screen.
                    progress_dialog.dismiss();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String creds = "API_USER:API_PASSWORD";
                    String base64 = Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    Map<String,String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + base64);
                    return headers;
                }
            };

            // Add the request to the RequestQueue.
            queue.add(strRequest);
        }else{
            DialogUtil.showNoConnectionDialog(context);
        }
    }
}
