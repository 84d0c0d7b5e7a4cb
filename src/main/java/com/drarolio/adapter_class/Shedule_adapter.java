/*
 * Shows one schedule row per ChapterDetailModel in R.layout.shedule: the program name, a
 * start-to-end date range, a start-to-end time range and a running number. Rows are read straight
 * from the list given to the constructor, and that list also sets the item count.
 */
package com.drarolio.adapter_class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarolio.R;
import com.drarolio.beans.ChapterDetailModel;
import com.drarolio.beans.ProgramDataBean;

import java.util.ArrayList;
import java.util.List;

public class Shedule_adapter extends RecyclerView.Adapter<Shedule_adapter.MyViewHolder> {
    private ArrayList<ProgramDataBean> programDataBeanArrayList;
    private Context context;
    private List<ChapterDetailModel> chapterDetailModels;


    /**
     * Caches the four text views of a row so each bind only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView subject,date,time,position;

        MyViewHolder(View view) {
            super(view);
            subject = (TextView) view.findViewById(R.id.subject);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            position = (TextView) view.findViewById(R.id.position);
        }
    }

    public Shedule_adapter(Context context, List<ChapterDetailModel> chapterDetailModels) {
        this.context = context;
        this.chapterDetailModels = chapterDetailModels;
    }

    @Override
    public Shedule_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate view from xml file
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shedule, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ChapterDetailModel chapterDetailModel = chapterDetailModels.get(position);
        holder.subject.setText(chapterDetailModel.getProgram_name());
        // Dates are joined as text without parsing, so the model's strings appear as they are,
        // followed by two spaces; a null date shows as "null".
        holder.date.setText(chapterDetailModel.getStart_date() + " to " + chapterDetailModel.getEnd_date() + "  ");
        holder.time.setText(chapterDetailModel.getStart_time() + " to " + chapterDetailModel.getEnd_time());
        // Integer addition runs before the concatenation, so position 0 displays "1." and position
        // 4 displays "5.".
        holder.position.setText(String.valueOf(position + 1+"."));
    }

    @Override
    public int getItemCount() {
        return chapterDetailModels.size();
    }
}
