/*
 * Bottom-sheet dialog that reports taps to its host, which must implement ItemClickListener.
 * onAttach captures the host as the listener, onViewCreated binds the title, submit and cancel
 * views, and onClick translates each tap. The title sends its current text with type "0", the
 * submit button sends "submit" with type "1", and cancel just dismisses the sheet.
 */
package com.drarolio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.drarolio.R;

public class ActionBottomDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener{


    public static final String TAG = "ActionBottomDialog";
    private ItemClickListener mListener;
    private TextView title,cancle;
    private Button btnSubmit;

    public interface ItemClickListener {
        /**
         * item carries the tapped text or "submit"; type is "0" for the title and "1" for submit.
         */
        void onItemClick(String item,String type);
    }

    public static ActionBottomDialogFragment newInstance() {
        return new ActionBottomDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title=view.findViewById(R.id.title);
        btnSubmit=view.findViewById(R.id.btnSubmit);
        cancle=view.findViewById(R.id.cancle);
        view.findViewById(R.id.title).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        view.findViewById(R.id.cancle).setOnClickListener(this);

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface fails fast with a RuntimeException, so
        // mListener is non-null whenever onClick runs.
        if (context instanceof ActionBottomDialogFragment.ItemClickListener){
            mListener = (ActionBottomDialogFragment.ItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ItemClickListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                // Reads the title's text at tap time, so any text set on it after inflation is
                // what gets passed.
                mListener.onItemClick(title.getText().toString(),"0");
                break;
            case R.id.btnSubmit:
                mListener.onItemClick("submit","1");
                break;
            case R.id.cancle:
                // Cancel closes the sheet without notifying the listener.
                dismiss();
                break;
        }

    }
}
