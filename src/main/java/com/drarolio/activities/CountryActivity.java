/*
 * Fetches the country list from the countries endpoint, fills a plain text list with each name and
 * its phone code, and hands the tapped code to onCountryPicked. The rows and contryModelList are
 * filled in the same order, which is what lets a row position index the model list.
 */
package com.drarolio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.beans.ContryModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.URLConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the countries the server offers; a tap returns the country's phone code to the caller
 * (LoginActivity, RegisterActivity) as CN_CODE with STATUS "110".
 */
public class CountryActivity extends AppCompatActivity {

    protected List<ContryModel> contryModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        ListView listView = findViewById(R.id.countryList);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // Before the reply arrives the adapter has no rows, so no tap can reach the still-empty
        // model list.
        listView.setOnItemClickListener((parent, view, position, id) -> onCountryPicked(contryModelList.get(position).getCnCode()));
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, URLConstants.BASEURL + "countries", null,
                response -> {
                    // A model with nicename India and cnCode 91 becomes the row "India (+91)".
                    contryModelList = ConversionHelper.getSpinnerList(response);
                    for (ContryModel model : contryModelList) {
                        adapter.add(model.getNicename() + " (+" + model.getCnCode() + ")");
                    }
                }, error -> {
                }));
    }

    /**
     * Returns the code with RESULT_OK and finishes; it is protected so a subclass can deliver the
     * code another way.
     */
    protected void onCountryPicked(String cnCode) {
        Intent data = new Intent();
        data.putExtra("CN_CODE", cnCode);
        data.putExtra("STATUS", "110");
        setResult(RESULT_OK, data);
        finish();
    }
}
