/*
 * Shows a course product's content screen: a tab row, a list of live schedule entries and an
 * expandable list of chapters whose topics open a sub-content screen. Once the host activity
 * exists, initViews reads the argument bundle, wires the tab buttons and starts two independent
 * Volley POSTs, one for the live schedule and one for the chapters. Each POST shows its own
 * non-cancelable spinner, adds the same Basic Authorization header and fills its RecyclerView from
 * a ConversionHelper parser. Tapping a schedule row returns through onItemClick and makes a third
 * POST, which opens Live_class when it yields at least one link.
 */
package com.drarolio.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drarolio.R;
import com.drarolio.activities.Live_class;
import com.drarolio.activities.HomePageActivity;
import com.drarolio.adapter_class.Content_Shedule_adapter;
import com.drarolio.adapter_class.OnItemClickListener;
import com.drarolio.beans.ChapterDetailModel;
import com.drarolio.beans.ContentModel;
import com.drarolio.beans.LiveModel;
import com.drarolio.beans.TopicsModel;
import com.drarolio.common.ChapterLiveModel;
import com.drarolio.common.ConversionHelper;
import com.drarolio.common.UtilFunctions;
import com.drarolio.utils.DialogUtil;
import com.drarolio.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnItemClickListener so Content_Shedule_adapter can hand taps on schedule rows back to
 * this fragment, which then fetches the live link.
 */
public class TAbContentFrag extends Fragment implements OnItemClickListener {

    /**
     * Set only inside initViews from getActivity(); every request, dialog and navigation call
     * below uses this field, so none of them may run before initViews.
     */
    private Context context;
    private RecyclerView recyclerContent, recyclerschedule;
    private ContentAdapter contentAdapter;
    private List<ContentModel> contentModelArrayList = new ArrayList<>();
    private String THUB_URL;
    private RelativeLayout liveclass, vod;
    /**
     * Filled from the argument bundle in initViews; proID and ORDER_ID are read later by the
     * nested topic adapter when it builds the sub-content arguments.
     */
    private String proID = "",ORDER_ID="",coursesId ="",str_userID ="",liveID="";
    /**
     * Replaced wholesale by each live schedule response; the schedule adapter is built on whatever
     * list the latest response produced.
     */
    private List<ChapterDetailModel> livedashboardModelList = new ArrayList<>();
    /**
     * Passed unchanged through hitURLForLiveSH into the schedule adapter; in this class it is only
     * ever an empty list.
     */
    private List<LiveModel> liveModelArrayList =  new ArrayList<>();
    /**
     * One queue per view creation, shared by all three POST methods.
     */
    private RequestQueue queue;
    private Button layoutBoard,layoutContent,layoutDoubts, layout_mcq;
    private Content_Shedule_adapter liveadapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_content, container, false);
    }

    /**
     * Runs after the activity exists, so getActivity() in initViews is non-null and the inflated
     * view from onCreateView is available through getView().
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        initViews(view);
    }

    /**
     * Re-applies the toolbar title on every resume, so returning from a replaced fragment restores
     * "Content"; nothing happens under a different host activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).toolbarTitle("Content", false);
        }
    }

    /**
     * Must run before any request, because it assigns both context and queue; the two loads at the
     * end depend on those assignments.
     */
    private void initViews(View view) {
     queue = Volley.newRequestQueue(context = getActivity());
     // getArguments() is dereferenced directly, so the caller must always supply a bundle; missing
     // keys leave the matching field null.
     str_userID = getArguments().getString("str_userID");
     proID = getArguments().getString("PRODUCT_ID");
     ORDER_ID = getArguments().getString("ORDER_ID");
     coursesId = getArguments().getString("coursesId");
     THUB_URL = getArguments().getString("THUB_URL");
     liveclass = view.findViewById(R.id.liveclass);
        vod = view.findViewById(R.id.vod);
     Log.d("PRODUCT_ID_Content",proID);
     recyclerContent = view.findViewById(R.id.recyclerContent);
     recyclerschedule = view.findViewById(R.id.recyclerschedule);
     layoutBoard = view.findViewById(R.id.layoutDashboard);
     layoutContent = view.findViewById(R.id.layout_content);
     layoutDoubts = view.findViewById(R.id.layout_doubt);
     layout_mcq = view.findViewById(R.id.layout_mcq);
        // The Dashboard, MCQ and Doubts tabs follow the same pattern: a new fragment receives only
        // PRODUCT_ID and THUB_URL and replaces this one through HomePageActivity; under any other
        // host the tap does nothing.
        layoutBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabDashBoardFrag tabDashBoardFrag = new TabDashBoardFrag ();
                Bundle bundle = new Bundle();
                bundle.putString ("PRODUCT_ID", proID);
                bundle.putString ("THUB_URL", THUB_URL);
                tabDashBoardFrag.setArguments(bundle);
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(tabDashBoardFrag, true);
                }
            }
        });

        // The Content tab is the screen already shown, so it only recolors itself and shows a
        // toast instead of navigating.
        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutContent.setTextColor(Color.WHITE);
                UtilFunctions.showToast("Current Page", context);
            }
        });

        layout_mcq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabMcq tabMcq = new TabMcq();
                Bundle bundle = new Bundle();
                bundle.putString ("PRODUCT_ID", proID);
                bundle.putString ("THUB_URL", THUB_URL);
                tabMcq.setArguments(bundle);
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(tabMcq, true);
                }
            }
        });

        layoutDoubts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Doubt_frag doubt_frag = new Doubt_frag ();
                Bundle bundle = new Bundle();
                bundle.putString ("PRODUCT_ID", proID);
                bundle.putString ("THUB_URL", THUB_URL);
                doubt_frag.setArguments(bundle);
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).replaceFragMain(doubt_frag, true);
                }
            }
        });

        // Both loads are queued back to back and run independently; each shows its own spinner, so
        // two can be on screen together and neither waits for the other.
        hitURLForLiveSH(proID, liveModelArrayList);
        hitURlForChapterData(proID);
    }

    /**
     * Posts {"prod_id": prod_id} to the live schedule endpoint and builds the schedule list from
     * the reply; without connectivity it shows the no-connection dialog and sends nothing.
     */
    private void hitURLForLiveSH(String prod_id, List<LiveModel> liveModelArrayList) {
        if (DialogUtil.checkInternetConnection(context)) {
            // Non-cancelable, so the user stays blocked until the success or the error listener
            // dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Loading !! Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // A failure in put is only logged, so the request is still sent with whatever the
            // object holds.
            final JSONObject data = new JSONObject();
            try {
                data.put ("prod_id", prod_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The anonymous subclass exists to override getHeaders; the two listeners run on the
            // main thread, so views can be touched directly inside them.
            JsonObjectRequest jsonObjectLiveRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://admin.course-portal.example/apiv1/liveproductschedule", data, new Response.Listener<JSONObject> () {
                @Override
                public void onResponse(JSONObject response) {

                    Log.d("resopLhjjkkjvg", String.valueOf(response));
                    progressDialog.dismiss();

                    try {
                        // Any parsing exception jumps to the catch, leaving the RecyclerView as it
                        // was; the spinner is already dismissed by then.
                        livedashboardModelList = ConversionHelper.getLIVESchedule(response);
                        // Two separate visibility rules: a non-empty result shows the schedule
                        // list, an empty one hides the whole live class section, so zero entries
                        // leaves no live block on screen.
                        if (livedashboardModelList.size() > 0) {
                            recyclerschedule.setVisibility(View.VISIBLE);
                        }
                        if (livedashboardModelList.size() <= 0) {
                            liveclass.setVisibility(View.GONE);
                        }
                        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(context, 1);
                        recyclerschedule.setLayoutManager(layoutManager1);

                        recyclerschedule.hasFixedSize();
                        recyclerschedule.setItemAnimator(new DefaultItemAnimator ());
                        // Passing this fragment as the listener is what routes row taps back to
                        // onItemClick below.
                        liveadapter = new Content_Shedule_adapter (context, livedashboardModelList, liveModelArrayList, TAbContentFrag.this);
                        recyclerschedule.setAdapter(liveadapter);
                        liveadapter.notifyDataSetChanged();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Network, HTTP and timeout failures all end here; the spinner is dismissed and
                // the VolleyError text is shown as a toast.
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                // Volley asks for headers when it sends, producing "Basic " plus the Base64 form
                // of the fixed credential string; NO_WRAP keeps a line break out of the header
                // value.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    byte[] valueDecoded = "API_USER:API_PASSWORD".getBytes();
                    String encodedString = Base64.encodeToString(valueDecoded, Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + encodedString);
                    return headers;
                }
            };
            queue.add(jsonObjectLiveRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }
    /**
     * Calls super only; context is not set here but in initViews.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Posts {"prodid": prodid} to the chapters endpoint; the body key differs from the "prod_id"
     * key the schedule request uses, so each must match its own endpoint.
     */
    private void hitURlForChapterData(String prodid) {
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Loading !! Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            final JSONObject data = new JSONObject();
            try {
                data.put ("prodid", prodid);
                Log.d("nhdbprId",prodid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same header and error handling as the schedule request, with the chapter parser and
            // recyclerContent in place of the schedule ones.
            JsonObjectRequest jsonObjectSRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://admin.course-portal.example/apiv1/chapters", data, new Response.Listener<JSONObject> () {
                @Override
                public void onResponse(JSONObject response) {

                    progressDialog.dismiss();
                    try {
                        // Replaces the field with the parsed list and then builds a fresh
                        // ContentAdapter over it, so a repeat response discards the previous
                        // adapter and its expanded state.
                        contentModelArrayList = ConversionHelper.getChapterContentData(response);
                        Log.d("mjgtdsjf", String.valueOf(contentModelArrayList));
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                        recyclerContent.setLayoutManager(layoutManager);
                        // Nested scrolling is switched off so this list scrolls with its parent
                        // layout rather than on its own.
                        recyclerContent.setNestedScrollingEnabled(false);
                        recyclerContent.hasFixedSize();
                        recyclerContent.setItemAnimator(new DefaultItemAnimator());
                        contentAdapter = new ContentAdapter(context, contentModelArrayList);
                        recyclerContent.setAdapter(contentAdapter);
                        contentAdapter.notifyDataSetChanged();
                        // An empty chapter list hides the whole video section; a non-empty one
                        // leaves its visibility untouched.
                        if(contentModelArrayList.size() <= 0)
                        {
                            vod.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    byte[] valueDecoded = "API_USER:API_PASSWORD".getBytes();
                    String encodedString = Base64.encodeToString(valueDecoded, Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + encodedString);
                    return headers;
                }
            };
            queue.add(jsonObjectSRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

        /**
         * Called by Content_Shedule_adapter with the tapped row's model.
         */
        @Override
        public void onItemClick(ChapterDetailModel liveDashboardModel) {
            allpostsLiveScheduleCourses(liveDashboardModel);
        }

    /**
     * Posts the tapped row's chapter id as "schedule_id" together with its "prodid", then launches
     * Live_class from the parsed reply; an empty reply only dismisses the spinner and nothing
     * opens.
     */
    private void allpostsLiveScheduleCourses(ChapterDetailModel liveDashboardModel) {
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Loading !! Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            final JSONObject data = new JSONObject();
            try {
                data.put ("schedule_id", liveDashboardModel.getChpterId());
                data.put ("prodid", liveDashboardModel.getProd_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectLiveRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://admin.course-portal.example/apiv1/allposts_live_schedule_courses_new", data, new Response.Listener<JSONObject> () {
                @Override
                public void onResponse(JSONObject response) {

                    Log.d("resopLhjjkkjvg", String.valueOf(response));
                    progressDialog.dismiss();

                    try {
                        List<ChapterLiveModel> chapterLiveModelList = ConversionHelper.getLIVEScheduleLink(response);
                        // With zero parsed links no activity starts and no message is shown.
                        if (chapterLiveModelList.size () > 0) {
                            Intent intent = new Intent(context, Live_class.class);
                            // Only element 0 supplies the extras passed to Live_class; any
                            // further entries are ignored.
                            intent.putExtra("schedule_id", chapterLiveModelList.get(0).getId());
                            intent.putExtra("studio_embed_link", chapterLiveModelList.get(0).getStd_embed_video());
                            intent.putExtra("studio_id", chapterLiveModelList.get(0).getStudio_id());
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    byte[] valueDecoded = "API_USER:API_PASSWORD".getBytes();
                    String encodedString = Base64.encodeToString(valueDecoded, Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + encodedString);
                    return headers;
                }
            };
            queue.add(jsonObjectLiveRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Non-static inner class, so it and its nested adapter can read proID and ORDER_ID from the
     * fragment directly; it shadows the fragment's context field with its own copy.
     */
    private class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.MyViewHolder> {

        /**
         * Shared by all holders of this adapter and overwritten on every card tap; it only carries
         * the value from isFlag into the if that follows.
         */
        Boolean aBoolean;
        LinearLayoutManager linearLayoutManager;
        /**
         * Also shared across binds: each onBindViewHolder overwrites it with the current chapter's
         * topics before building that card's nested adapter.
         */
        ArrayList <TopicsModel> topicsModelList = new ArrayList<>();
        /**
         * Adapter-wide counter raised on each card toggle, so it counts taps over all cards
         * together rather than per chapter.
         */
        int flag = 0;
        private Context context;
        private List<ContentModel> contentModelList;


        private ContentAdapter(Context context, List<ContentModel> contentModelList) {
            this.context = context;
            this.contentModelList = contentModelList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_content_fragment, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Binds the chapter name and gives the card's inner RecyclerView a nested adapter over
         * that chapter's topics, tagged with the chapter id.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ContentModel contentModels = contentModelList.get(position);
            holder.chpterName.setText(contentModels.getChapterName());
            topicsModelList = contentModelList.get(position).getTopicsModelList();
            // A fresh LinearLayoutManager per bind is required, because a RecyclerView refuses a
            // layout manager that is already attached to another RecyclerView.
            linearLayoutManager = new LinearLayoutManager(context);
            holder.itemRecycler.setLayoutManager(linearLayoutManager);
            // A null topic list sets no nested adapter, so that card expands to an empty area.
            if (topicsModelList!=null)
            {
                ContentDetailAdapter contentDetailAdapter = new ContentDetailAdapter(context,topicsModelList,contentModels.getId());
                holder.itemRecycler.setAdapter(contentDetailAdapter);
                contentDetailAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public int getItemCount() {
            return contentModelList.size();
        }

        /**
         * Looks up the expand and collapse icons and the inner topic list; the open or closed
         * state lives only in the views' visibility, not in the model.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            private CustomTextView chpterName;
            private ImageView plus, minus;
            private CardView cardView;
            private RecyclerView itemRecycler;

            private MyViewHolder(View view) {
                super(view);
                chpterName = view.findViewById(R.id.txt_name);
                plus = view.findViewById(R.id.plus);
                minus = view.findViewById(R.id.minus);
                cardView = view.findViewById(R.id.cardView);
                itemRecycler = view.findViewById(R.id.itemRecycler);
                // Toggles the topic list open/closed on each card tap
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model flag is set to true just before isFlag() is read, and the
                        // toggle below runs only when that read reports true.
                        contentModelList.get(getAdapterPosition()).setFlag(true);
                        aBoolean = contentModelList.get(getAdapterPosition()).isFlag();
                        if (aBoolean ==true)
                        {
                            // each card opens when closed and closes when open
                            if(itemRecycler.getVisibility() != View.VISIBLE){
                                plus.setVisibility(View.GONE);
                                minus.setVisibility(View.VISIBLE);
                                itemRecycler.setVisibility(View.VISIBLE);
                            }
                            else {
                                minus.setVisibility(View.GONE);
                                plus.setVisibility(View.VISIBLE);
                                itemRecycler.setVisibility(View.GONE);
                            }
                            // Counted only when the toggle branch actually ran.
                            flag++;
                        }

                    }
                });
            }
        }


        /**
         * Lists one chapter's topics; each row opens TabSubcontentFrag with the chapter and topic
         * ids.
         */
        private class ContentDetailAdapter extends RecyclerView.Adapter<ContentDetailAdapter.MyViewHolder>
        {
            private List<TopicsModel> topicsModelList ;
            private Context context;
            /**
             * The id of the ContentModel this list belongs to; passed on as CHAPETER_ID so the
             * sub-content screen knows which chapter the topic came from.
             */
            private String chapterId;


            public ContentDetailAdapter(Context context, List<TopicsModel> topicsModelList, String id) {
                this.context = context;
                this.topicsModelList = topicsModelList;
                this.chapterId = id;
            }

            @NonNull
            @Override
            public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter,parent,false);
                return new ContentDetailAdapter.MyViewHolder(view);
            }

            /**
             * The click listener is reattached on every bind, so the captured position always
             * matches the row's current data. For example, row 2 reads topicsModelList.get(2) for
             * its TOPIC_ID.
             */
            @Override
            public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
                TopicsModel topicsModels = topicsModelList.get(position);
                holder.chpterItemName.setText(topicsModels.getTopicName());
                holder.lauoutClicked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    TabSubcontentFrag subcontentfrag = new TabSubcontentFrag();
                    Bundle bundle = new Bundle();
                    // Key names are used as they stand, including the spelling of CHAPETER_ID,
                    // because the receiving fragment reads them by these exact strings.
                    bundle.putString("CHAPETER_ID",chapterId);
                    bundle.putString("TOPIC_ID", topicsModelList.get(position).getTopicId());
                    // proID and ORDER_ID come from the enclosing fragment's fields, filled in
                    // initViews from its own arguments.
                    bundle.putString("PRODUCT_ID", proID);
                    bundle.putString("ORDER_ID", ORDER_ID);
                        Log.d("mbjygtuig",chapterId+ORDER_ID);
                        Log.d("mbjygtuig",topicsModelList.get(position).getTopicId());

                    subcontentfrag.setArguments(bundle);

                    // Navigation goes through the context handed to this adapter, which is the
                    // fragment's activity; under any other host the tap does nothing.
                    if (context instanceof HomePageActivity) {
                        ((HomePageActivity) context).replaceFragMain(subcontentfrag, true);
                    }
                    }
                });

            }

            @Override
            public int getItemCount() {
                return topicsModelList.size();
            }

            /**
             * Looks up the row's name, video, duration and icon views, but onBindViewHolder fills
             * only the name and the click target.
             */
            public class MyViewHolder extends RecyclerView.ViewHolder {
                private CustomTextView chpterItemName, chpterItemVideo, chpterItemDuration;
                private ImageView chIcon;
                private LinearLayout lauoutClicked;

                public MyViewHolder(View itemView) {
                    super(itemView);
                    chpterItemName = itemView.findViewById(R.id.txt_chpter_name);
                    chpterItemVideo = itemView.findViewById(R.id.txt_video);
                    chpterItemDuration = itemView.findViewById(R.id.time_duration);
                    chIcon = itemView.findViewById(R.id.chapter_icon);
                    lauoutClicked = itemView.findViewById(R.id.layout_Linear);

                }
            }
        }
    }
}
