/*
 * Shows the user's saved statuses in a two-column grid with three filter tabs: all, images only
 * and videos only. allStatuses holds the full list read from the database, and statuses is the
 * list the adapter draws; showAll, showImages and showVideos rebuild statuses from allStatuses.
 * Event-bus handlers either reload from the database or prune a removed item, then reapply the
 * current filter. The fragment is registered on the bus only between onStart and onStop, so sticky
 * events are delivered when it registers.
 */
package app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.status.adapter.StatusAdapter;
import app.status.item.StatusItem;

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.SavedStatusesLoadedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusSavedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.IntHolder;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusesLoadedFromMemoryEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusRemovedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SavedStatusesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SavedStatusesFragment extends Fragment {

    private RecyclerView recyclerView;

    private ViewGroup noFilterLayout, imagesFilterLayout, videosFilterLayout;
    private TextView noFilterText, imagesFilterText, videosFilterText;

    private ImageView noFilterIcon, imagesFilterIcon, videosFilterIcon;

    private View dividerOne, dividerTwo;

    private StatusAdapter adapter;
    /**
     * This exact list instance is handed to the adapter, and the code only clears and refills it
     * and never reassigns it, so notifyDataSetChanged is enough to refresh the grid.
     */
    private List<StatusItem> statuses = new ArrayList<>();
    /**
     * The unfiltered source for every filter; only reloadStatuses and onStatusRemovedEvent change
     * it.
     */
    private List<StatusItem> allStatuses = new ArrayList<>();

    /**
     * Codes compared against currentFilter; the fragment starts with no filter.
     */
    private int filterNone = 0, filterImages = 1, filterVideos = 2;
    private int currentFilter = filterNone;

    private EventBus eventBus = EventBus.getDefault();

    public SavedStatusesFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     * @return A new instance of fragment SavedStatusesFragment.
     */
    public static SavedStatusesFragment newInstance() {
        SavedStatusesFragment fragment = new SavedStatusesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_saved_status, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.rv_statuses);

        noFilterLayout = (ViewGroup)view.findViewById(R.id.ll_no_filter);
        imagesFilterLayout = (ViewGroup)view.findViewById(R.id.ll_filter_images);
        videosFilterLayout = (ViewGroup)view.findViewById(R.id.ll_filter_videos);

        noFilterText = (TextView)view.findViewById(R.id.txt_no_filter);
        imagesFilterText = (TextView)view.findViewById(R.id.txt_filter_images);
        videosFilterText = (TextView)view.findViewById(R.id.txt_filter_videos);
        TextView emptyList = (TextView)view.findViewById(R.id.txt_empty_list);

        noFilterIcon = (ImageView)view.findViewById(R.id.img_no_filter);
        imagesFilterIcon = (ImageView)view.findViewById(R.id.img_filter_images);
        videosFilterIcon = (ImageView)view.findViewById(R.id.img_filter_videos);

        dividerOne = view.findViewById(R.id.view_filter_divider_1);
        dividerTwo = view.findViewById(R.id.view_filter_divider_2);

        noFilterText.setTypeface(App.getTypeface(App.TypefaceType.medium));
        imagesFilterText.setTypeface(App.getTypeface(App.TypefaceType.medium));
        videosFilterText.setTypeface(App.getTypeface(App.TypefaceType.medium));
        emptyList.setTypeface(App.getTypeface(App.TypefaceType.regular));

        noFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returning early when the tab is already active avoids restyling and rebuilding
                // the list for nothing.
                if (currentFilter == filterNone) return;
                currentFilter = filterNone;

                // All three tabs are reset and both dividers hidden first, so each handler only
                // has to highlight its own tab.
                resetFilterStyles();

                noFilterText.setTextColor(Color.parseColor("#34b7f1"));
                noFilterIcon.setImageResource(R.drawable.ic_no_filter_active);
                noFilterLayout.setBackgroundResource(R.drawable.bg_filter_statuses_item);

                // With no filter dividerTwo is shown, with videos dividerOne is shown, and with
                // images neither is shown.
                dividerTwo.setVisibility(View.VISIBLE);

                showAll();
            }
        });
        imagesFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFilter == filterImages) return;
                currentFilter = filterImages;

                resetFilterStyles();

                imagesFilterText.setTextColor(Color.parseColor("#34b7f1"));
                imagesFilterIcon.setImageResource(R.drawable.ic_filter_images_active);
                imagesFilterLayout.setBackgroundResource(R.drawable.bg_filter_statuses_item);

                showImages();
            }
        });
        videosFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFilter == filterVideos) return;
                currentFilter = filterVideos;

                resetFilterStyles();

                videosFilterText.setTextColor(Color.parseColor("#34b7f1"));
                videosFilterIcon.setImageResource(R.drawable.ic_filter_videos_active);
                videosFilterLayout.setBackgroundResource(R.drawable.bg_filter_statuses_item);

                dividerOne.setVisibility(View.VISIBLE);

                showVideos();
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // requireNonNull throws if the fragment has no activity. The adapter keeps the statuses
        // list, so the show methods' in-place edits reach it.
        adapter = new StatusAdapter(Objects.requireNonNull(getActivity()), statuses, true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Copies every loaded status and hides the grid when there are none.
     */
    private void showAll(){

        statuses.clear();
        statuses.addAll(allStatuses);
        adapter.notifyDataSetChanged();

        if (statuses.size() > 0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);
    }

    /**
     * Any status whose isVideo is false counts as an image.
     */
    private void showImages(){

        statuses.clear();
        for (StatusItem s : allStatuses){
            if (!s.isVideo())
                statuses.add(s);
        }
        adapter.notifyDataSetChanged();

        if (statuses.size() > 0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);
    }

    private void showVideos(){

        statuses.clear();
        for (StatusItem s : allStatuses){
            if (s.isVideo())
                statuses.add(s);
        }
        adapter.notifyDataSetChanged();

        if (statuses.size() > 0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);
    }

    private void resetFilterStyles(){

        imagesFilterText.setTextColor(Color.parseColor("#7f8c8d"));
        noFilterText.setTextColor(Color.parseColor("#7f8c8d"));
        videosFilterText.setTextColor(Color.parseColor("#7f8c8d"));

        noFilterIcon.setImageResource(R.drawable.ic_no_filter);
        imagesFilterIcon.setImageResource(R.drawable.ic_filter_images);
        videosFilterIcon.setImageResource(R.drawable.ic_filter_videos);

        noFilterLayout.setBackgroundResource(0);
        imagesFilterLayout.setBackgroundResource(0);
        videosFilterLayout.setBackgroundResource(0);

        dividerOne.setVisibility(View.GONE);
        dividerTwo.setVisibility(View.GONE);
    }

    /**
     * Clears allStatuses, queries saved statuses for App.getStatusSource() on a new thread, waits
     * for it, posts the count, and shows the unfiltered list. Because this always resets to the
     * full list, callers reapply an image or video filter afterwards. If the wait is interrupted,
     * the trace is printed and neither the count event nor the display update happens.
     */
    private void reloadStatuses(){

        allStatuses.clear();

        final AppDatabase database = AppDatabase.getInstance(getContext());

        // Query the database on a worker thread and wait for it to finish
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                allStatuses.addAll(database.getStatusDao().getSavedStatuses(App.getStatusSource()));
            }
        });

        thread.start();

        try {
            // join blocks until the query thread has filled allStatuses, so nothing below reads a
            // half-filled list.
            thread.join();

            // The posted count covers all saved statuses, not the filtered subset.
            eventBus.post(new SavedStatusesLoadedEvent(allStatuses.size()));

            statuses.clear();
            statuses.addAll(allStatuses);
            adapter.notifyDataSetChanged();


            if (statuses.size() > 0)
                recyclerView.setVisibility(View.VISIBLE);
            else
                recyclerView.setVisibility(View.GONE);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers the most recent sticky event of each subscribed type at
        // once.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter registers itself on the bus when it is built in onCreateView.
        eventBus.unregister(adapter);
    }

    /**
     * After a save the list is reloaded. The no-filter case needs no extra step because
     * reloadStatuses already shows everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusSavedEvent(StatusSavedEvent event) {

        reloadStatuses();

        if (currentFilter == filterImages){
            showImages();
        }
        if (currentFilter == filterVideos){
            showVideos();
        }
    }

    /**
     * Same reload-then-refilter flow as onStatusSavedEvent, triggered by a sticky IntHolder event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStatusSavedFromViewerEvent(IntHolder index) {

        reloadStatuses();

        if (currentFilter == filterImages){
            showImages();
        }
        if (currentFilter == filterVideos){
            showVideos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStatusesLoadedFromMemoryEvent(StatusesLoadedFromMemoryEvent model) {

        reloadStatuses();

        if (currentFilter == filterImages){
            showImages();
        }
        if (currentFilter == filterVideos){
            showVideos();
        }
    }

    /**
     * Removes every entry whose file name equals the removed status's, using statuses as scratch
     * space before copying the result back into allStatuses. For example, [a.jpg, b.mp4] with
     * b.mp4 removed becomes [a.jpg]; under the videos filter, showVideos then finds nothing and
     * hides the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStatusRemovedEvent(StatusRemovedEvent event) {
        statuses.clear();
        for (StatusItem s : allStatuses){
            if (!s.getFileName().equals(event.getStatus().getFileName()))
                statuses.add(s);
        }
        allStatuses.clear();
        allStatuses.addAll(statuses);
        adapter.notifyDataSetChanged();

        if (statuses.size() > 0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);

        if (currentFilter == filterImages){
            showImages();
        }
        if (currentFilter == filterVideos){
            showVideos();
        }
    }
}
