/*
 * Static screen that inflates a developer layout and makes its link text respond to taps. Apart
 * from setting the toolbar title on resume, its only work is attaching LinkMovementMethod to that
 * text once the activity exists.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drarolio.R;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.views.CustomTextView;

public class FragDeveloper extends Fragment {

    private Context context;

    private CustomTextView link;

    public FragDeveloper() {
        // Required empty public constructor
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof HomePageActivity){
            HomePageActivity fca = (HomePageActivity) getActivity();
            fca.toolbarTitle("Developer", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_frag_developer, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The lookup is done here because getView() returns the layout inflated in onCreateView by
        // this point.
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        initViews(view);
    }

    private void initViews(View view) {
        context = getActivity();

        link = view.findViewById(R.id.link);
        // Without a movement method, link spans in the text are drawn but taps on them do nothing.
        link.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
