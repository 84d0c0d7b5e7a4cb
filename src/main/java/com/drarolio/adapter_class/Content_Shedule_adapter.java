/*
 * Lists scheduled live sessions from ChapterDetailModel entries, with each row showing the program
 * name, a 12-hour time range and an Upcoming or Ongoing state. The live status drives both the
 * binding and the click handler: status "1" enables the card, plays an animated indicator through
 * Glide and passes taps to OnItemClickListener, while any other status gets a toast instead. Times
 * arrive as 24-hour text and go through convertTime before display.
 */
package com.drarolio.adapter_class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.drarolio.R;
import com.drarolio.beans.ChapterDetailModel;
import com.drarolio.beans.LiveModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Content_Shedule_adapter extends RecyclerView.Adapter<Content_Shedule_adapter.MyViewHolder> {

    private Context context;
    private List<ChapterDetailModel> chapterDetailModels;
    private List<LiveModel> liveModelArrayList;
    private OnItemClickListener itemListener;


    /**
     * Use this constructor when taps on ongoing rows must reach a listener.
     */
    public Content_Shedule_adapter(Context context, List<ChapterDetailModel> chapterDetailModels,
                                   List<LiveModel> liveModelArrayList, OnItemClickListener itemListener) {
        this.context = context;
        this.chapterDetailModels = chapterDetailModels;
        this.liveModelArrayList = liveModelArrayList;
        this.itemListener = itemListener;
    }

    public Content_Shedule_adapter(Context context, List<ChapterDetailModel> chapterDetailModels, List<LiveModel> liveModelArrayList) {
        this.context = context;
        this.chapterDetailModels = chapterDetailModels;
        this.liveModelArrayList= liveModelArrayList;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView subject,time,status;
        private TextView livetag;
        private ImageView pulsator;
        private CardView expandeble;


        MyViewHolder(View view) {
            super(view);
            subject = view.findViewById(R.id.subject);
            time = view.findViewById(R.id.time);
            status = (TextView) view.findViewById(R.id.statusTv);
            pulsator = view.findViewById(R.id.pulsator);
            expandeble = (CardView) view.findViewById(R.id.live_Course);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.live_schedule_layout, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position ) {

        final ChapterDetailModel programDataBean = chapterDetailModels.get(position);
        holder.subject.setText(programDataBean.getProgram_name());
        // Both ends are converted separately, so "09:00:00" and "10:30:00" show as "09:00 AM to
        // 10:30 AM".
        String start=convertTime(programDataBean.getStart_time());
        String end=convertTime(programDataBean.getEnd_time());
        holder.time.setText(String.format("%s to %s",start,end));
        // String.valueOf makes the comparison work whatever type getLivestatus returns, matching
        // "0" for Upcoming and "1" for Ongoing.
        if (String.valueOf(programDataBean.getLivestatus()).equals("0"))
        {
            holder.expandeble.setEnabled(false);
            holder.pulsator.setVisibility(View.GONE);
            holder.status.setText("Upcoming");
        }
        else  if (String.valueOf(programDataBean.getLivestatus()).equals("1"))
        {
            holder.expandeble.setEnabled(true);
            holder.pulsator.setVisibility(View.VISIBLE);
            holder.status.setText("Ongoing");
            // Wrapping the ImageView in a GlideDrawableImageViewTarget lets Glide animate the live
            // drawable when it is a GIF.
            GlideDrawableImageViewTarget gifImage = new GlideDrawableImageViewTarget(holder.pulsator);

            Glide.with(context)
                    .load(R.drawable.live).into(gifImage);
        }


        // The handler checks the status again at tap time on the captured model, so only an
        // Ongoing session reaches the listener. The else branch shows the toast when a tap reaches
        // the handler while the status is not "1".
        holder.expandeble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (String.valueOf(programDataBean.getLivestatus()).equals("1"))
                {
                    if (itemListener != null) { // the three-argument constructor sets none
                        itemListener.onItemClick(programDataBean);
                    }
                }
                else
                {
                    Toast.makeText(context, "This Live Event is not allowed please contact to admin",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Parses a 24-hour "HH:mm:ss" string and reformats it as 12-hour "hh:mm a", so "14:05:00"
     * becomes "02:05 PM". If parsing fails, the ParseException is printed and the input comes back
     * unchanged, so a malformed time is shown exactly as received.
     */
    private String convertTime(String time) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        String reportDate = time;
        Date date = null;
        try {
            date = displayFormat.parse(reportDate);
            System.out.println(date);

            if (date != null) {
                String nDate;

                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
                System.out.println(sdf.format(date));
                nDate= sdf.format(date);
                // Overwriting the parameter means the final return gives the formatted text only
                // when parsing succeeded.
                time=nDate;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    public int getItemCount() {
        // The row count comes from chapterDetailModels alone, and it must cover every position
        // onBindViewHolder reads.
        return chapterDetailModels.size();
    }
}
