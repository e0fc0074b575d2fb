/*
 * Displays the stored statuses of the current source in a two-column grid with three filters: all,
 * images only and videos only. loadStatuses reads allStatuses from AppDatabase for
 * App.getStatusSource(), and the show methods refill displayedStatuses, the list handed to
 * StatusAdapter, from it whenever the filter changes. Reloads are driven by sticky EventBus events
 * delivered on the main thread between onStart and onStop; each reload posts
 * AllStatusesLoadedEvent with the count and then reapplies the current filter. A header button
 * launches the source app when it is installed.
 */
package app.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.AllStatusesLoadedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.IntHolder;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusesLoadedFromMemoryEvent;
import com.alralix.statussaver.downloadstatus.savestatus.classes.model.StatusRemovedEvent;
import com.alralix.statussaver.downloadstatus.savestatus.database.AppDatabase;
import app.status.adapter.StatusAdapter;
import app.status.item.StatusItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllStatusFragment extends Fragment
{
    private EventBus eventBus;
    private RecyclerView recyclerView;
    private ViewGroup noFilterContainer, imagesFilterContainer, videosFilterContainer;
    private TextView noFilterText, imagesFilterText, videosFilterText;
    private TextView emptyListText, guide1Text, guide2Text, openAppText;
    private ImageView noFilterIcon, imagesFilterIcon, videosFilterIcon;
    private View filterDivider1, filterDivider2;
    private StatusAdapter adapter;

    /**
     * displayedStatuses is the list passed to the adapter, so each show method clears and refills
     * this same object instead of assigning a new list; allStatuses is the unfiltered set loaded
     * from the database.
     */
    private List<StatusItem> displayedStatuses, allStatuses;

    /**
     * Filter ids fixed in the constructor are 0 for none, 1 for images and 2 for videos;
     * currentFilter holds the active one and is kept across reloads.
     */
    private int filterNone, filterImages, filterVideos, currentFilter;


    public AllStatusFragment()
    {
        // Required empty public constructor

        displayedStatuses = new ArrayList<>();
        allStatuses = new ArrayList<>();

        filterNone = 0;
        filterImages = 1;
        filterVideos = 2;
        currentFilter = filterNone;

        eventBus = EventBus.getDefault();
    }

    public static AllStatusFragment newInstance()
    {
        AllStatusFragment fragment = new AllStatusFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_all_status, container, false);

        recyclerView = view.findViewById(R.id.rv_statuses);
        noFilterContainer = view.findViewById(R.id.ll_no_filter);
        imagesFilterContainer = view.findViewById(R.id.ll_filter_images);
        videosFilterContainer = view.findViewById(R.id.ll_filter_videos);
        noFilterText = view.findViewById(R.id.txt_no_filter);
        imagesFilterText = view.findViewById(R.id.txt_filter_images);
        videosFilterText = view.findViewById(R.id.txt_filter_videos);
        emptyListText = view.findViewById(R.id.txt_empty_list);
        guide1Text = view.findViewById(R.id.txt_guide_1);
        guide2Text = view.findViewById(R.id.txt_guide_2);
        openAppText = view.findViewById(R.id.txt_open_app);
        noFilterIcon = view.findViewById(R.id.img_no_filter);
        imagesFilterIcon = view.findViewById(R.id.img_filter_images);
        videosFilterIcon = view.findViewById(R.id.img_filter_videos);
        filterDivider1 = view.findViewById(R.id.view_filter_divider_1);
        filterDivider2 = view.findViewById(R.id.view_filter_divider_2);

        noFilterText.setTypeface(App.getTypeface(App.TypefaceType.medium));
        imagesFilterText.setTypeface(App.getTypeface(App.TypefaceType.medium));
        videosFilterText.setTypeface(App.getTypeface(App.TypefaceType.medium));
        emptyListText.setTypeface(App.getTypeface(App.TypefaceType.regular));
        guide1Text.setTypeface(App.getTypeface(App.TypefaceType.regular));
        guide2Text.setTypeface(App.getTypeface(App.TypefaceType.regular));
        openAppText.setTypeface(App.getTypeface(App.TypefaceType.regular));

        // The label is the "open" string resource plus the source app's name, picked by comparing
        // App.getStatusSource() with App.sourceWhatsApp; any other value gets the Business name.
        String sourceName = Objects.requireNonNull(getContext()).getString(R.string.open) + " "
                + (App.getStatusSource() == App.sourceWhatsApp ? "WhatsApp" : "WhatsApp Business");
        openAppText.setText(sourceName);

        noFilterContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the filter that is already active returns early, so views and list are
                // not rebuilt.
                if (currentFilter == filterNone)
                    return;

                currentFilter = filterNone;

                // resetFilterViews greys every tab and hides both dividers; the tapped tab is then
                // restyled, and for no filter divider 2 is shown again.
                resetFilterViews();

                noFilterText.setTextColor(Color.parseColor("#34b7f1"));
                noFilterIcon.setImageResource(R.drawable.ic_no_filter_active);
                noFilterContainer.setBackgroundResource(R.drawable.bg_filter_statuses_item);
                filterDivider2.setVisibility(View.VISIBLE);

                showAllStatuses();
            }
        });

        imagesFilterContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (currentFilter == filterImages)
                    return;

                currentFilter = filterImages;

                resetFilterViews();

                imagesFilterText.setTextColor(Color.parseColor("#34b7f1"));
                imagesFilterIcon.setImageResource(R.drawable.ic_filter_images_active);
                imagesFilterContainer.setBackgroundResource(R.drawable.bg_filter_statuses_item);

                showImageStatuses();
            }
        });

        videosFilterContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (currentFilter == filterVideos)
                    return;

                currentFilter = filterVideos;

                resetFilterViews();

                videosFilterText.setTextColor(Color.parseColor("#34b7f1"));
                videosFilterIcon.setImageResource(R.drawable.ic_filter_videos_active);
                videosFilterContainer.setBackgroundResource(R.drawable.bg_filter_statuses_item);
                // The videos tab shows divider 1, while the images tab leaves both dividers
                // hidden.
                filterDivider1.setVisibility(View.VISIBLE);

                showVideoStatuses();
            }
        });

        openAppText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Installation is decided by getPackageInfo; if getLaunchIntentForPackage still
                // returns null, as for a package with no launcher entry, the tap does nothing.
                if (!isAppInstalled(App.getSourcePackageName(), Objects.requireNonNull(getContext()).getPackageManager()))
                {
                    App.makeErrorToast(getString(R.string.app_not_installed)).show();
                }
                else
                {
                    Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(App.getSourcePackageName());
                    if (launchIntent != null)
                        Objects.requireNonNull(getActivity()).startActivity(launchIntent);
                }
            }
        });

        // onCreateView runs before onStart, so the grid and adapter exist before the register call
        // there delivers any sticky event; until then the adapter shows the empty
        // displayedStatuses list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new StatusAdapter(Objects.requireNonNull(getActivity()), displayedStatuses, false);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Copies every loaded item into the displayed list, notifies the adapter and hides the grid
     * when nothing is left; with 0 items the RecyclerView becomes GONE.
     */
    private void showAllStatuses()
    {
        displayedStatuses.clear();
        displayedStatuses.addAll(allStatuses);
        adapter.notifyDataSetChanged();

        if (displayedStatuses.size() > 0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);
    }

    /**
     * Keeps items whose isVideo() is false; with 5 loaded statuses of which 2 are videos, 3 are
     * displayed.
     */
    private void showImageStatuses()
    {
        displayedStatuses.clear();

        for (StatusItem item : allStatuses)
        {
            if (!item.isVideo())
                displayedStatuses.add(item);
        }

        adapter.notifyDataSetChanged();

        if (displayedStatuses.size() > 0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);
    }

    /**
     * Keeps only isVideo() items, the exact complement of showImageStatuses, so the two filters
     * split allStatuses without overlap.
     */
    private void showVideoStatuses()
    {
        displayedStatuses.clear();

        for (StatusItem item : allStatuses)
        {
            if (item.isVideo())
                displayedStatuses.add(item);
        }

        adapter.notifyDataSetChanged();

        if (displayedStatuses.size() > 0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);
    }

    /**
     * Puts all three tabs back to the inactive color and plain icons, clears their backgrounds
     * with resource 0 and hides both dividers, so each tab handler only has to highlight its own
     * tab afterwards.
     */
    private void resetFilterViews()
    {
        noFilterText.setTextColor(Color.parseColor("#7f8c8d"));
        imagesFilterText.setTextColor(Color.parseColor("#7f8c8d"));
        videosFilterText.setTextColor(Color.parseColor("#7f8c8d"));

        noFilterIcon.setImageResource(R.drawable.ic_no_filter);
        imagesFilterIcon.setImageResource(R.drawable.ic_filter_images);
        videosFilterIcon.setImageResource(R.drawable.ic_filter_videos);

        noFilterContainer.setBackgroundResource(0);
        imagesFilterContainer.setBackgroundResource(0);
        videosFilterContainer.setBackgroundResource(0);

        filterDivider1.setVisibility(View.GONE);
        filterDivider2.setVisibility(View.GONE);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Paired with unregister in onStop(). Sticky subscribers receive the latest posted event of
        // each type on register, so the list loads here even if the event was posted earlier.
        eventBus.register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Stops delivery while the fragment is not started, so the view-touching handlers only run
        // while started; the latest sticky event of each type is handed over again on the next
        // register.
        eventBus.unregister(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The adapter registers itself on the bus when it is built in onCreateView.
        eventBus.unregister(adapter);
    }

    /**
     * allStatuses is cleared on the calling thread, filled by the worker thread, and read only
     * after join returns, so the post and refresh below see the complete result; the caller, the
     * main thread for each subscriber here, waits while the query runs.
     */
    private void loadStatuses()
    {
        allStatuses.clear();

        final AppDatabase database = AppDatabase.getInstance(getContext());

        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                allStatuses.addAll(database.getStatusDao().getStatuses(App.getStatusSource()));
            }
        });

        t.start();
        try
        {
            t.join();

            // Posted with the fresh count: for example, 7 stored statuses post AllStatusesLoadedEvent(7).
            eventBus.post(new AllStatusesLoadedEvent(allStatuses.size()));

            // This refill shows the unfiltered list; the subscribers reapply an image or video
            // filter right after loadStatuses returns.
            displayedStatuses.clear();
            displayedStatuses.addAll(allStatuses);

            adapter.notifyDataSetChanged();

            if (displayedStatuses.size() > 0)
                recyclerView.setVisibility(View.VISIBLE);
            else
                recyclerView.setVisibility(View.GONE);
        }
        catch (InterruptedException e)
        {
            // On interruption only the stack trace is printed; no count event is posted and the
            // displayed list is not refreshed.
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException for a package that is not
     * installed, which maps to false.
     */
    private boolean isAppInstalled(String packageName, PackageManager packageManager)
    {
        try
        {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) { }

        return false;
    }

    /**
     * Each of the three subscribers runs on the main thread and follows the same steps: reload
     * from the database, then narrow the displayed list when images or videos is active, while for
     * filterNone the full list from loadStatuses stays. Example: with videos active and 5
     * statuses, 2 of them videos, the grid ends with 2 items.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStatusesLoadedFromMemoryEvent(StatusesLoadedFromMemoryEvent model)
    {
        loadStatuses();

        if (currentFilter == filterImages)
            showImageStatuses();
        else if (currentFilter == filterVideos)
            showVideoStatuses();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStatusRemovedEvent(StatusRemovedEvent event)
    {
        // The whole list is reloaded rather than one item being dropped, so the grid matches the
        // database after a removal.
        loadStatuses();

        if (currentFilter == filterImages)
            showImageStatuses();
        else if (currentFilter == filterVideos)
            showVideoStatuses();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStatusSavedFromViewerEvent(IntHolder intHolder)
    {
        // The event type here is IntHolder; because it is sticky, the last one posted is delivered
        // again on each register in onStart and triggers another reload then.
        loadStatuses();

        if (currentFilter == filterImages)
            showImageStatuses();
        else if (currentFilter == filterVideos)
            showVideoStatuses();
    }
}
