/*
 * Shows a pager of banners above a three-column grid of app modules, and keeps both in step with
 * the server and with local content-provider tables. onCreateView binds the views, rebuilds the
 * grid from the module JSON saved in preferences, and reads saved banners from the banner table.
 * It then starts one network request for modules and one for banners. A module response is
 * unpacked in parseModulesResponse: meta sections go into preferences, groups and modules are
 * rewritten into the module table, and the visible top-level entries are sorted into moduleConfigs
 * and drawn by refreshModuleView. A banner response replaces the banner table, and the pager is
 * rebuilt once the last row is saved. The item-click and scroll listeners attach only once
 * moduleAdapter exists, so setupListeners runs again after the adapter is built and on every
 * resume; a Handler advances the pager every interval until onDestroyView removes it.
 */
package unnamed;

import com.application.R;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.application.beans.Banner;
import com.application.beans.CompletionListener;
import com.application.beans.ModuleConfig;
import com.application.beans.Universal;
import com.application.ui.activity.MotherActivity;
import com.application.ui.pagerui.MobcastViewPager;
import com.application.ui.view.CirclePageIndicator;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.jetradarmobile.snowfall.SnowfallView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View references and loaded data are public fields shared by the lifecycle methods, the network
 * callbacks and posted runnables. Every method that touches a view assumes onCreateView has
 * already bound it; before that, the calls throw and their catch blocks log the error.
 */
public class BannerModuleFragment extends BaseFragment implements SearchListener {

    public static final String TAG = BannerModuleFragment.class.getSimpleName();
    /**
     * The list the grid shows, in display order. It is null until the first parse or setModuleList
     * call, and setModuleList replaces it by reference with the list it was given.
     */
    public ArrayList<ModuleConfig> moduleConfigs;
    /**
     * Starts empty and is replaced only when the banner table returns rows, so an empty table
     * keeps whatever list was loaded before.
     */
    public ArrayList<Banner> banners = new ArrayList<>();
    /**
     * Set in onAttach to the host activity; used as the context for the database writes during the
     * mapping sync.
     */
    public Context context;
    public AppCompatButton retryButton;
    /**
     * The host activity, cast in onAttach.
     */
    public SearchHostCallbacks callback;
    public GridLayoutManager gridLayoutManager;
    public ModuleAdapter moduleAdapter;
    public ObservableRecyclerView moduleRecyclerView;
    public Activity activity;
    public FrameLayout bannerPlaceholder;
    public BannerAdapter bannerAdapter;
    public MobcastViewPager bannerPager;
    public CirclePageIndicator pageIndicator;
    public View headerView;
    /**
     * Column count for the grid layout manager. It is read once in onCreateView, so changing it
     * later does not affect a manager that already exists.
     */
    public int gridSpanCount = 3;
    public ProgressWheel progressWheel;
    public FrameLayout bannerView, emptyStateLayout;
    public AppCompatTextView emptyTitleText, emptySubtitleText;
    public ImageView scrollToTopButton;
    public NestedScrollView scrollView;
    /**
     * -1 means there is no position to restore. advanceBanner sets it to one past the current
     * item, so after a wrap it can equal banners.size(); the range check in
     * loadBannersFromDatabase then ignores it.
     */
    public int currentBannerIndex = -1;
    /**
     * Set to true only by updateScrollToTopVisibility when the content is taller than the scroll
     * view. The scroll button ignores taps while it is false.
     */
    public boolean isScrollable = false;
    public int scrollDirection = 0; // 0 at top, 1 at bottom
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment. Every
     * auto-scroll post goes through this one instance, so onDestroyView can remove them all.
     */
    public Handler handler = new Handler();
    /**
     * A single shared instance, so that the postDelayed and removeCallbacks calls refer to the
     * same Runnable.
     */
    public AutoScrollTask autoScrollTask = new AutoScrollTask();
    public int autoScrollIntervalMs = 5000; // 5 seconds
    /**
     * Time of the last grid click that passed the debounce. It starts at 0, so the first click
     * always passes.
     */
    public long previousClickTime;
    /**
     * Time of the most recent grid click, accepted or not, compared with previousClickTime.
     */
    public long lastClickTime;

    /**
     * Loads banners from the database and shows them in the ViewPager.
     */
    public final void loadBannersFromDatabase() {
        try {
            // Rows come back ordered by _priority and then _entryid, so the pager shows banners in
            // priority order, with equal priorities kept in entry order.
            Cursor cursor = getActivity().getContentResolver().query(BannerContract.CONTENT_URI, null, null, null, "_priority ASC, _entryid ASC");

            // A null or empty cursor leaves the banners field unchanged, so the previous list is
            // what gets bound below.
            if (cursor != null && cursor.getCount() > 0) {
                Logger.info(TAG, "Banner Count In Database " + cursor.getCount());
                banners = new Banner().retrieveFromDatabase(cursor);
            }
            if (banners != null && banners.size() > 0 ) {
                Logger.info(TAG, "Banner Count In ArrayList " + banners.size());
                // The field is cleared here, so the check below always takes the else branch, and
                // each call builds a new adapter from the current list.
                bannerAdapter = null;

                if (bannerAdapter != null)
                    bannerAdapter.notifyDataSetChanged();
                else {
                    bannerAdapter = new BannerAdapter(getContext(), banners, true);
                    bannerPager.setAdapter(bannerAdapter);

                    // The indicator is bound to the pager again after the new adapter is set, so
                    // it follows the rebuilt pager.
                    pageIndicator.setViewPager(bannerPager);
                    try {
                        // Restores the last auto-scroll position. Example: with 4 banners and
                        // index 2 the pager reopens on the third banner. After a wrap from the
                        // last of 3 banners the index is 3, which fails the size check, and the
                        // pager stays on item 0.
                        if (currentBannerIndex != -1 && currentBannerIndex < banners.size())
                            bannerPager.setCurrentItem(currentBannerIndex);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    // Once banners exist the placeholder is hidden and the banner frame is shown.
                    // loadBanners hides both while a first request is in flight.
                    bannerPlaceholder.setVisibility(View.GONE);
                    bannerView.setVisibility(View.VISIBLE);

                }
            }

            // Closing happens only after the cursor is no longer needed, because
            // retrieveFromDatabase reads from it above.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets up click listeners for the retry button and the scroll button.
     */
    public final void setupClickListeners() {
        try {
            retryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Retry asks for modules as if none were loaded, so loadModules shows the
                    // progress wheel and hides the grid. Without a network connection loadModules
                    // does nothing, yet the empty state is still hidden.
                    loadModules(false);
                    emptyStateLayout.setVisibility(View.GONE);
                }
            });

            scrollToTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // scrollDirection comes from the scroll listener. Value 1 means the view
                        // sits at its bottom, so a tap goes back to the top; any other value
                        // scrolls down, using the scroll view's bottom edge as the target offset.
                        if (isScrollable) {
                            if (scrollDirection == 1) {
                                scrollView.scrollTo(0, 0);
                            } else {
                                scrollView.scrollTo(0, scrollView.getBottom());
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Displays the empty state UI when no modules exist.
     */
    public final void showEmptyStateView() {
        try {

            // The grid is hidden and the empty-state layout is stretched to fill its parent.
            moduleRecyclerView.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);

            emptyTitleText.setText(activity.getResources().getString(R.string.text_empty_title_default));
            emptySubtitleText.setText(activity.getResources().getString(R.string.text_empty_type_message));

            // The cast needs FrameLayout layout params. With any other parent type it throws after
            // the texts above were set, and the error is logged.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyStateLayout.getLayoutParams();
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            emptyStateLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the retry button.
     */
    public final void showRetryButton() {
        try {
            // Called from onCreateView before the first requests start, so the retry control is
            // visible whenever the empty state appears.
            showView(retryButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Initializes and sets up the module adapter with the current module list to populate the RecyclerView grid.
     */
    public final void refreshModuleAdapter() {
        try {

            // Does nothing for a null or empty list; refreshModuleView shows the empty state in
            // that case instead.
            if (moduleConfigs != null && moduleConfigs.size() > 0) {


                // Each call builds a new adapter. The item-click listener lives on the adapter
                // instance, so setupModuleClickListener must run afterwards, which
                // refreshModuleView does through setupListeners.
                moduleAdapter = new ModuleAdapter(getActivity(), moduleConfigs);
                moduleRecyclerView.setVisibility(View.VISIBLE);
                moduleRecyclerView.setItemAnimator(new FadeItemAnimator());
                moduleRecyclerView.setHasFixedSize(false);
                // With nested scrolling off, the grid scrolls with the enclosing NestedScrollView
                // instead of on its own. The scroll listener and the scroll button both work on
                // that outer view.
                moduleRecyclerView.setNestedScrollingEnabled(false);
                moduleRecyclerView.setAdapter(moduleAdapter);
                // Scrollability depends on measured heights, and those exist only after a layout
                // pass. The one-second delay leaves room for the new items to be laid out before
                // the button is shown or hidden.
                AppUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateScrollToTopVisibility();
                    }
                }, 1000);
                moduleRecyclerView.setVisibility(View.VISIBLE);

                emptyStateLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 12:
            case 13:
            case 14:
            case 15:
                int i = grantResults.length > 0 ? grantResults[0] : -1;
                break;
        }

    }

    /**
     * Sets a click listener on each module item to handle user interactions.
     */
    public final void setupModuleClickListener() {
        try {
            if (moduleAdapter != null) {
                moduleAdapter.setOnItemClickListener(new ModuleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View item, int position) {
                        try {
                            // Taps closer than 600 ms to the last accepted one are dropped.
                            // Example: taps at 1000 and 1400 ms keep previousClickTime at 1000, so
                            // a tap at 1650 passes because 650 is not less than 600.
                            lastClickTime = System.currentTimeMillis();
                            if (lastClickTime - previousClickTime < 600)
                                return;
                            previousClickTime = lastClickTime;
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                        // Only taps on the module layout open a module. Taps on other child views
                        // still pass the debounce and move previousClickTime forward.
                        if (item.getId() == R.id.moduleLayout) {
                            openModule(position);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets up listeners and refreshes the banner data.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Listeners are attached again on each resume. The view setters replace earlier
            // listeners, and the item-click and scroll listeners stay unset while moduleAdapter is
            // null.
            setupListeners();
            // Re-reading the table rebuilds the pager adapter and restores currentBannerIndex when
            // it is still in range.
            loadBannersFromDatabase();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Attaches a scroll listener to detect scroll position changes and update the scroll button icon.
     */
    public final void setupScrollListener() {
        try {
            // Attached only after an adapter exists. Until refreshModuleView builds one, the
            // button icon does not follow scrolling.
            if (moduleAdapter != null) {
                scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        try {
                            // At the top the direction resets to 0 and the icon points down,
                            // matching what a tap will do.
                            if (scrollY == 0) {
                                scrollDirection = 0;
                                scrollToTopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
                            }

                            // The bottom is reached when scrollY equals the content height minus
                            // the viewport height. Example: content 2400 px in a 1600 px view is
                            // at its bottom at scrollY 800; only that exact value flips the
                            // direction to 1.
                            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                                scrollDirection = 1;
                                scrollToTopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_teal));
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets up all required listeners for user interaction and scroll behavior.
     */
    public final void setupListeners() {
        try {
            // The three setters run in this order and are independent. Only the first and last
            // depend on moduleAdapter, and each one logs its own failures.
            setupModuleClickListener();
            setupClickListeners();
            setupScrollListener();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Requests modules and banners from the API, passing whether they are already loaded.
     */
    public final void loadAllData() {
        try {

            // When modules are already on screen, for example from the cached response,
            // loadModules(true) keeps the grid visible during the request instead of showing the
            // progress wheel.
            if (moduleConfigs != null && moduleConfigs.size() > 0) {
                loadModules(true);

            } else {
                loadModules(false);
            }

            // In the same way, a non-empty banner list stops loadBanners from hiding the banner
            // frame while the request runs.
            if (banners != null && banners.size() > 0) {
                loadBanners(true);
            } else {
                loadBanners(false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Notifies the RecyclerView adapter about module item changes.
     *
     * @param position The item position, or -1 for the whole list.
     * @param isInsert Selects the kind of notification.
     */
    public final void notifyModuleItemChanged(final int position, final boolean isInsert) {
        try {
            // The no-argument Handler binds to the caller's Looper, so this must be called on a
            // thread that has one. The post delays the notification until the current message
            // finishes, for example after setData in refreshModuleView.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each combination sends a different notification. Example: (4, true)
                        // calls notifyItemChanged(4); (-1, true) refreshes the range from 0 to the
                        // item count; (4, false) removes item 4; (-1, false) refreshes the whole
                        // range when there is at least one item.
                        if (position != -1 && isInsert) {
                            if (moduleRecyclerView.getAdapter().getItemCount() >= position) {
                                moduleRecyclerView.getAdapter().notifyItemChanged(position);
                            }
                        } else if (position == -1 && isInsert) {
                            moduleRecyclerView.getAdapter().notifyItemRangeChanged(0, moduleAdapter.getItemCount());
                        } else if (position != -1 && !isInsert) {
                            // Removal is notified only for positions from 1 up to the item count;
                            // position 0 is skipped.
                            if (moduleRecyclerView.getAdapter().getItemCount() >= position && position > 0) {
                                moduleRecyclerView.getAdapter().notifyItemRemoved(position);
                            }
                        } else if (!(moduleAdapter.getItemCount() <= 0)) {
                            moduleRecyclerView.getAdapter().notifyItemRangeChanged(0, moduleAdapter.getItemCount());
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity returns the attached activity by this point, so context and the activity
        // passed in are the same object.
        context = getActivity();
        // The host must implement SearchHostCallbacks and extend MotherActivity, otherwise these
        // casts throw ClassCastException, which is not caught here. The fragment also registers
        // itself as the host's dialogHolder.
        callback = (SearchHostCallbacks) context;
        ((MotherActivity) context).dialogHolder = this;


    }

    /**
     * Saves module data to the local SQLite database.
     *
     * @param moduleConfig The module configuration to save.
     */
    public final void saveModuleToDatabase(ModuleConfig moduleConfig) {
        try {
            // Builds one row per ModuleConfig, keyed by _module_id. Groups and modules are stored
            // the same way and told apart by _module_is_group.
            ContentValues moduleValues = new ContentValues();
            moduleValues.put("_module_id", moduleConfig.getmModuleID());
            moduleValues.put("_module_name", moduleConfig.getmName());
            moduleValues.put("_module_client_name", moduleConfig.getmClientName());
            moduleValues.put("_module_icon_color", moduleConfig.getmIconURL());
            moduleValues.put("_module_icon_path", moduleConfig.getmIconPath());
            moduleValues.put("_module_icon_url", moduleConfig.getmIconURL());
            moduleValues.put("_module_priority", moduleConfig.getmPriority());
            moduleValues.put("_module_group_id", moduleConfig.getmGroupId());
            moduleValues.put("_module_group_type", moduleConfig.getmGroupType());
            moduleValues.put("_module_color", moduleConfig.getmColor());
            moduleValues.put("_module_icon_name", moduleConfig.getmIconName());
            // Booleans are stored as "1" or "0". The reader in setModuleList accepts "1" or "true"
            // for the group flag.
            moduleValues.put("_module_is_group", moduleConfig.isGroup() ? "1" : "0");
            moduleValues.put("_module_unread", moduleConfig.getmUnread());
            moduleValues.put("_module_tag_template_type", moduleConfig.getTagTemplateType());
            moduleValues.put("_module_is_tag_list_enabled", moduleConfig.getIsTagListEnabled());
            moduleValues.put("_module_is_filter_enabled", moduleConfig.getIsFilterEnabled());
            moduleValues.put("_module_is_hidden", moduleConfig.getIsHidden() ? "1" : "0");
            moduleValues.put("_module_broadcast_tags", moduleConfig.getBroadcastTags());


            // This is an upsert: the module id is looked up first, and the row is updated if it
            // exists or inserted if not. Saving the same module twice leaves one row.
            Cursor cursor = getActivity().getContentResolver().query(ModuleContract.CONTENT_URI, new String[]{"_module_id"}, "_module_id=?", new String[]{moduleConfig.getmModuleID()}, null);
            if (cursor != null && cursor.getCount() > 0)
                getActivity().getContentResolver().update(ModuleContract.CONTENT_URI, moduleValues, "_module_id=?", new String[]{moduleConfig.getmModuleID()});
            else
                getActivity().getContentResolver().insert(ModuleContract.CONTENT_URI, moduleValues);
            if (cursor != null && !cursor.isClosed())
                cursor.close();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets and sorts the list of modules to be displayed in the UI.
     *
     * @param parentItemData List of ModuleConfig items received from API.
     */
    public final void setModuleList(ArrayList<ModuleConfig> parentItemData) {
        try {

            // The list is created on first use and emptied before new content arrives, so a
            // failure while sorting below leaves it empty rather than holding old entries.
            if (moduleConfigs == null)
                moduleConfigs = new ArrayList<>();

            if (moduleConfigs.size() > 0)
                moduleConfigs.clear();

            // Two passes give priority order with ties in id order. Example: ids 5 and G-12 with
            // priority 2, and id 3 with priority 1, end up as 3, 5, G-12.
            if (parentItemData.size() > 0) {
                Collections.sort(parentItemData, new Comparator<ModuleConfig>() {
                    public int compare(ModuleConfig a, ModuleConfig b) {
                        String strID1 = a.getmModuleID();
                        if (TextUtils.isEmpty(strID1))
                            strID1 = "0";
                        String strID2 = b.getmModuleID();
                        if (TextUtils.isEmpty(strID2))
                            strID2 = "0";
                        // replaceAll takes a regex, but "G-" has no special characters, so every
                        // literal occurrence is removed. An id that is still not numeric makes
                        // parseInt throw, and the method ends with the list empty.
                        strID1 = strID1.replaceAll("G-", "");
                        strID2 = strID2.replaceAll("G-", "");
                        int number1 = Integer.parseInt(strID1);
                        int number2 = Integer.parseInt(strID2);
                        return number1 - number2;
                    }
                });

                // Collections.sort is stable, so entries with equal priority keep the id order
                // from the first pass. An empty priority counts as 0.
                Collections.sort(parentItemData, new Comparator<ModuleConfig>() {
                    public int compare(ModuleConfig a, ModuleConfig b) {
                        String strID1 = a.getmPriority();
                        if (TextUtils.isEmpty(strID1))
                            strID1 = "0";
                        String strID2 = b.getmPriority();
                        if (TextUtils.isEmpty(strID2))
                            strID2 = "0";
                        int number1 = Integer.parseInt(strID1);
                        int number2 = Integer.parseInt(strID2);
                        return number1 - number2;
                    }
                });

                // The field now refers to the caller's list itself, so later changes to either one
                // show in both.
                moduleConfigs = parentItemData;
            } else { //Load saved modules.
                // With no list passed in, only top-level rows (group id "0") are read from the
                // table, already ordered by priority and then id.
                Cursor cursor = getActivity().getContentResolver().query(ModuleContract.CONTENT_URI, null, "_module_group_id=?", new String[]{"0"}, "_module_priority ASC, _module_id ASC");
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        ModuleConfig moduleData = new ModuleConfig();
                        moduleData.setmModuleID(cursor.getString(cursor.getColumnIndex("_module_id")));
                        moduleData.setmIconURL(cursor.getString(cursor.getColumnIndex("_module_icon_url")));
                        moduleData.setmIconPath(cursor.getString(cursor.getColumnIndex("_module_icon_path")));
                        moduleData.setmColor(cursor.getString(cursor.getColumnIndex("_module_color")));
                        moduleData.setmClientName(cursor.getString(cursor.getColumnIndex("_module_client_name")));
                        moduleData.setmName(cursor.getString(cursor.getColumnIndex("_module_name")));

                        moduleData.setIsTagListEnabled(cursor.getString(cursor.getColumnIndex("_module_is_tag_list_enabled")));
                        moduleData.setIsFilterEnabled(cursor.getString(cursor.getColumnIndex("_module_is_filter_enabled")));
                        moduleData.setIsHidden(cursor.getString(cursor.getColumnIndex("_module_is_hidden")));
                        moduleData.setTagTemplateType(cursor.getString(cursor.getColumnIndex("_module_tag_template_type")));
                        moduleData.setBroadcastTags(cursor.getString(cursor.getColumnIndex("_module_broadcast_tags")));

                        moduleData.setmPriority(cursor.getString(cursor.getColumnIndex("_module_priority")));
                        moduleData.setmGroupId(cursor.getString(cursor.getColumnIndex("_module_group_id")));
                        moduleData.setmGroupType(cursor.getString(cursor.getColumnIndex("_module_group_type")));
                        // The group flag is true for a stored "true" or "1" and false for anything
                        // else.
                        moduleData.setGroup(cursor.getString(cursor.getColumnIndex("_module_is_group")).equalsIgnoreCase("true") || cursor.getString(cursor.getColumnIndex("_module_is_group")).equalsIgnoreCase("1"));
                        // The stored unread count must be numeric; a null or non-numeric value
                        // throws, which stops the loop and keeps only the rows added so far.
                        moduleData.setmUnread(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_module_unread"))));
                        moduleData.setmUiType("GRID");
                        // Hidden rows stay in the table but are never listed.
                        if (!moduleData.getIsHidden())
                            moduleConfigs.add(moduleData);
                    } while (cursor.moveToNext());
                }
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Checks if the content inside a NestedScrollView is scrollable.
     *
     * @param nestedScrollView The scroll view to check.
     * @return true if scrollable, false otherwise.
     */
    public final boolean isContentScrollable(NestedScrollView nestedScrollView) {
        try {
            // Scrollable means the child is taller than the view minus its padding. Example: a
            // 1600 px view with 40 px top and bottom padding and a 1500 px child gives 1600 <
            // 1580, which is false; a 1700 px child gives true.
            View child = nestedScrollView.getChildAt(0);
            if (child != null) {
                int childHeight = child.getHeight();
                return (nestedScrollView.getHeight() < childHeight
                        + nestedScrollView.getPaddingTop()
                        + nestedScrollView.getPaddingBottom());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * Advances to the next banner in the ViewPager with smooth scrolling.
     */
    public final void advanceBanner() {
        try {

            // Example with 3 banners: from item 1 the index becomes 2, which is shown; from item 2
            // it becomes 3, so the pager wraps to item 0 and the index stays at 3.
            currentBannerIndex = bannerPager.getCurrentItem() + 1;
            if (currentBannerIndex < banners.size()) {
                bannerPager.setCurrentItem(currentBannerIndex, true); // smooth scroll
            } else {
                bannerPager.setCurrentItem(0, true); // smooth scroll to first item
                // The pending post is removed on a wrap, but AutoScrollTask.run posts again after
                // this method returns unless the pager is on item 7.
                handler.removeCallbacks(autoScrollTask);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Updates the visibility of the scroll button based on whether the content is scrollable.
     */
    public final void updateScrollToTopVisibility() {
        try {
            // A scrollable view shows the button and resets the direction to 0, so the first tap
            // scrolls down. Otherwise the button is hidden, which also blocks its taps.
            if (isContentScrollable(scrollView)) {
                isScrollable = true;
                scrollToTopButton.setVisibility(View.VISIBLE);
                scrollDirection = 0;
            } else {
                scrollToTopButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Inflates the layout for this fragment and initializes views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner_module, container, false);
        try {
            // Stored before the loads below, because showEmptyStateView reads its strings through
            // this field.
            activity = getActivity();

            moduleRecyclerView = view.findViewById(R.id.fragment_grid_recycler_view);
            headerView = LayoutInflater.from(activity)
                    .inflate(R.layout.header_fragment_banner, null);

            emptyStateLayout = view.findViewById(R.id.bannerPlaceholder);
            progressWheel = view.findViewById(R.id.progressWhell);

            AppCompatImageView emptyImageView = (AppCompatImageView) view.findViewById(R.id.imageViewEmpty);
            emptyTitleText = (AppCompatTextView) view.findViewById(R.id.textViewEmptyTitle);
            emptySubtitleText = (AppCompatTextView) view.findViewById(R.id.textViewEmptyDescription);
            retryButton = view.findViewById(R.id.buttonEmptyRetry);

            bannerPager = view.findViewById(R.id.pager);
            pageIndicator = view.findViewById(R.id.indicator);
            bannerView = view.findViewById(R.id.framyout);
            FrameLayout placeholderContainer = (FrameLayout) view.findViewById(R.id.placeholderContainer);
            bannerPlaceholder = view.findViewById(R.id.placeholderpgr);
            scrollView = view.findViewById(R.id.scrollView);
            // The layout manager is set before any adapter, so the grid lays out in gridSpanCount
            // columns from its first bind.
            gridLayoutManager = new GridLayoutManager(activity, gridSpanCount);
            moduleRecyclerView.setLayoutManager(gridLayoutManager);
            scrollToTopButton = view.findViewById(R.id.scrollToTopButton);
            ApplicationLoader.getInstance().getPreferences().getAppTheme();
            // The order matters. The cached JSON fills moduleConfigs first, so loadAllData then
            // asks for modules with parentItemsExist true and the grid stays visible. Saved
            // banners appear before the network reply arrives.
            loadCachedModules();
            loadBannersFromDatabase();
            showRetryButton();
            loadAllData();
            // The first banner advance comes one interval (5000 ms) after the view is created.
            scheduleAutoScroll();

            RelativeLayout rvTopContainer = view.findViewById(R.id.rvTopContainer);
            LottieAnimationView star1 = view.findViewById(R.id.star1);
            LottieAnimationView star2 = view.findViewById(R.id.star2);
            LottieAnimationView star3 = view.findViewById(R.id.star3);
            RelativeLayout centerContainer = view.findViewById(R.id.centerContainer);
            LottieAnimationView disco = view.findViewById(R.id.disco);
            AppCompatImageView bannerImage = view.findViewById(R.id.bannerImage);
            RelativeLayout bottomContainer = view.findViewById(R.id.bottomContainer);
            SnowfallView snowfall = view.findViewById(R.id.snowfallView);
            AppCompatImageView character = view.findViewById(R.id.character);
            LottieAnimationView character_hand = view.findViewById(R.id.character_hand);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // The view is returned even when setup threw partway, with only the fields bound up to
        // that point.
        return view;
    }

    /**
     * Removes any empty group modules from the module list.
     * <p>
     * This method iterates through the list of module configurations and checks if each module
     * is a group. If it is a group, the method queries the database to check if it has any
     * associated modules. If no modules are found, the group is removed from the list.
     */
    public final void removeEmptyGroups() {
        try {
            // Ensure that the moduleConfigs list is initialized and has items
            if (moduleConfigs != null && moduleConfigs.size() > 0) {
                // Loop through all module configurations to check if they are groups
                for (int module = 0; module < moduleConfigs.size(); module++) {
                    // This relies on child rows already being in the module table;
                    // parseModulesResponse saves every module before calling this method. Example:
                    // [G-3, 7, G-4] where group 3 has no children becomes [7, G-4], and index 0 is
                    // checked again.
                    try {
                        // Check if the current module is a group
                        if (moduleConfigs.get(module).isGroup()) {
                            // Remove the "G-" prefix from the group ID (if it exists)
                            String GroupIDReplace = moduleConfigs.get(module).getmModuleID().replace("G-", "");

                            // Query the database for any modules associated with the group ID
                            Cursor moduleCursor = getActivity().getContentResolver().query(
                                    ModuleContract.CONTENT_URI, // The URI for the ModuleContract
                                    null, // The columns to return (null returns all columns)
                                    "_module_group_id=?", // The selection criteria
                                    new String[]{GroupIDReplace}, // The arguments for the selection criteria
                                    null // Sort order (null means no sorting)
                            );

                            // If no modules are found for the group, remove the group from the list
                            if (moduleCursor == null || !(moduleCursor.getCount() > 0)) {
                                moduleConfigs.remove(module);
                                // The next item moved into this index
                                module--;
                            }

                            // Close the cursor if it is not null and is still open
                            if (moduleCursor != null && !moduleCursor.isClosed())
                                moduleCursor.close();
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sync module mapping data fetched from the server with local SQLite database.
     * If the server data differs from the local cache, updates the SQLite database accordingly.
     *
     * @param context     Context reference
     * @param moduleMapNw JsonObject containing module mappings from the server
     */
    public final void syncModuleMapping(Context context, JsonObject moduleMapNw) {
        // With no cached mapping, the loop is skipped and the new map is only stored, so the first
        // sync never writes to the read-status table.
        String moduleMappingString = CacheStore.getString(context, "ModuleMapping");
        // If a module mapping was cached, compare it with the newly fetched one
        if (!TextUtils.isEmpty(moduleMappingString) && !moduleMapNw.toString().equalsIgnoreCase(moduleMappingString)) {
            //Convert to Json
            JsonObject moduleMappingFromPref = new JsonParser().parse(moduleMappingString).getAsJsonObject();

            //Loop the map whether contains any new data if there then update
            for (Object object : moduleMapNw.keySet()) {
                // Only keys present in both maps whose value changed are written; keys new in this
                // response are only stored in the cache at the end.
                String key = object + "";
                String value = moduleMapNw.get(key + "").getAsString();
                if (moduleMappingFromPref.has(key + "")) {
                    String valueFromPref = moduleMappingFromPref.get(key + "").getAsString();
                    if (!valueFromPref.equalsIgnoreCase(value)) {
                        // Values must have the form groupId##groupType. Example: "5##2" writes
                        // _moduleid 12, _groupid 5 and _grouptype 2 for key 12. A value without
                        // "##" throws here; the exception leaves this method and ends
                        // parseModulesResponse before the list refresh.
                        String[] gid_gtype = value.split("##");
                        ContentValues values = new ContentValues();
                        values.put("_moduleid", key + "");
                        values.put("_groupid", gid_gtype[0] + "");
                        values.put("_grouptype", gid_gtype[1] + "");

                        if (!value.equalsIgnoreCase(valueFromPref)) { // when group ID or group type is changed
                            /*Save Module Mapping in to SQLite*/
                            BroadcastStore.getInstance().save(context, context.getContentResolver(),
                                    ReadStatusContract.CONTENT_URI, values, false, "", null);
                        }
                    }
                }
            }
        }
        //Save Again
        CacheStore.putString(context, "ModuleMapping", moduleMapNw.toString());
    }

    /**
     * Runs on the AppUtils2 executor and returns at once, so the resets can finish after the
     * caller has moved on. Each stored module id preference listed here is set back to -1;
     * parseModulesResponse calls this after clearing the module table.
     */
    public final void resetUnreadCounts() {
        try {
            AppUtils2.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        ApplicationLoader.getInstance().getPreferences().setModuleIdMobcast(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdRecruitment(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdAward(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdTodo(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdCustomTodo(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdCustomTodoApproval(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdCustomLeaderboard(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdTraining(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdRcu(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdEventAttendance(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdEvent(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdConference(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdSalesAssist(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdEmailDeclaration(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdKnowledgeBank(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdFeedback(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdAssessment(-1);

                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Loads banner data from the API and stores it if successful.
     *
     * @param isLoaded Indicates if banners were already loaded.
     */
    public final void loadBanners(final boolean isLoaded) {
        // Without a network connection nothing happens: the request is skipped and the UI is left
        // as it is.
        if (AppUtils2.isNetworkAvailable()) {

            // A first load hides both the banner frame and its placeholder until
            // saveBannersResponse and loadBannersFromDatabase show the result.
            if (!isLoaded) {
                bannerView.setVisibility(View.GONE);
                bannerPlaceholder.setVisibility(View.GONE);

            }
            // The request sends an empty JSON body.
            ApiTask apiTaskToGetBanner = new ApiTask(getActivity(), false,
                    getResources().getString(R.string.progress_message_default),
                    new JSONObject(), "https://portal.example/api/banners", 0, TAG);

            // On Honeycomb and later, AsyncTask runs tasks one after another by default; the
            // thread pool lets this request run alongside the module request.
            if (AppUtils.isHoneycombOrAbove())
                apiTaskToGetBanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
            else
                apiTaskToGetBanner.execute();

            apiTaskToGetBanner.setCallback(new ApiTask.ApiCallback() {


                public void onResponse(String responseBanner) {

                    try {
                        // Only a successful response is saved. A failure leaves the table and the
                        // pager as they are, but the progress wheel is hidden either way.
                        if (AppUtils2.isSuccessResponse(responseBanner)) {
                            saveBannersResponse(responseBanner, isLoaded);
                        }
                        if (progressWheel != null)
                            progressWheel.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                }


            });
        }
    }

    /**
     * Loads modules from the API and updates the module list.
     *
     * @param parentItemsExist Indicates if modules were already loaded.
     */
    public final void loadModules(final boolean parentItemsExist) {
        // Without a network connection the request is skipped and the progress wheel and views
        // keep their state.
        if (AppUtils2.isNetworkAvailable()) {
            JSONObject params = new JSONObject();
            // A first load swaps the grid and empty state for the progress wheel until the
            // callback runs.
            if (!parentItemsExist) {
                progressWheel.setVisibility(View.VISIBLE);
                emptyStateLayout.setVisibility(View.GONE);
                moduleRecyclerView.setVisibility(View.GONE);
            }

            String strMyGroupsUrl = "https://portal.example/api/modules/" + ApplicationLoader.getInstance().getPreferences().getUserId();
            ApiTask apiTask = new ApiTask(getActivity(), false, getResources().getString(R.string.progress_message_default), params, strMyGroupsUrl, 0, TAG);

            if (AppUtils.isHoneycombOrAbove())
                apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
            else
                apiTask.execute();

            apiTask.setCallback(new ApiTask.ApiCallback() {


                public void onResponse(String response) {

                    try {
                        if (AppUtils2.isSuccessResponse(response)) {
                            parseModulesResponse(response, parentItemsExist);
                        } else {

                            // On failure the empty state appears only when no list was ever built,
                            // and the error message is shown only for a first load. A reload that
                            // fails keeps the current grid and stays silent.
                            if (!parentItemsExist) {
                                if (moduleConfigs == null)
                                    showEmptyStateView();
                                AppUtils.showMessage(getActivity(), AppUtils2.getErrorMessage(response));
                            }
                        }

                        if (progressWheel != null)
                            progressWheel.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                }


            });


        }
    }

    /**
     * Loads cached modules from local storage and displays them if available.
     */
    public final void loadCachedModules() {
        try {
            // The saved string is the last module response that parsed fully. It is run through
            // the same parser with parentItemsExist false, so the list is always rebuilt and drawn
            // from it.
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getModuleConfig()))
                parseModulesResponse(ApplicationLoader.getInstance().getPreferences().getModuleConfig(), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void saveBannersResponse(final String strOutputJSON, final boolean parentItemsExist) {
        // Tag under which the raw banner response is kept in the dashboard table.
        final String TAG_BANNERS = "banner";

        //Parsing Json
        try {
            if (AppUtils2.isSuccessResponse(strOutputJSON)) {

                JSONObject jsonOutput = new JSONObject(strOutputJSON);
                // The data array is required. Without it a JSONException skips every write below.
                JSONArray advertArr = jsonOutput.getJSONArray("data");


                String strStoredDashboard = null;
                Uri linkUri = DashboardContract.CONTENT_URI;


                // Reads the previously stored banner JSON. If no row exists yet, one is inserted
                // now so that the update at the end has a row to change.
                Cursor cursor = ApplicationLoader.getAppContext().getContentResolver().query(linkUri, null, "_tag=?", new String[]{TAG_BANNERS}, null);


                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    strStoredDashboard = cursor.getString(cursor.getColumnIndex("_json"));
                } else {
                    ContentValues dashBContentValues = new ContentValues();
                    dashBContentValues.put("_json", strOutputJSON);
                    dashBContentValues.put("_tag", TAG_BANNERS);
                    dashBContentValues.put("_timeStamp", System.currentTimeMillis());
                    ApplicationLoader.getAppContext().getContentResolver().insert(linkUri, dashBContentValues);
                }
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
                // Compare previously shared json with newly fetched json; a change is not flagged anywhere
                if ((TextUtils.isEmpty(strStoredDashboard) || !strOutputJSON.equalsIgnoreCase(strStoredDashboard)) && !TextUtils.isEmpty(strStoredDashboard)) {
                    strOutputJSON.equalsIgnoreCase(strStoredDashboard);
                }

                ContentResolver contentResolver = getActivity().getContentResolver();

                // All banner rows are cleared before the new ones are saved. The pager keeps its
                // own list until loadBannersFromDatabase runs, so an empty data array clears the
                // table without reloading the pager.
                contentResolver.delete(BannerContract.CONTENT_URI, null, null);
                for (int advertItr = 0; advertItr < advertArr.length(); advertItr++) {

                    JSONObject jsonAdverts = advertArr.getJSONObject(advertItr);

                    Banner banner = new Banner();
                    banner.dataSetter(jsonAdverts);

                    ContentValues values = banner.insertIntoDatabase();

                    final int position = advertItr;

                    // Each banner is saved with a completion listener. The pager reload is tied to
                    // the listener of the last index.
                    BroadcastStore.getInstance().save(getActivity(), contentResolver, BannerContract.CONTENT_URI, values, false, "", new CompletionListener() {
                        @Override
                        public void onCompleteAction(ArrayList<Universal> arrIDs, int moduleID, int shortBy, boolean setSingle) {

                            // Example: with 4 banners, only the listener for position 3 reloads
                            // the pager.
                            if (position + 1 == advertArr.length()) //  When we get last item
                                loadBannersFromDatabase();
                        }
                    });


                }

                //Update
                ContentValues dashBContentValues = new ContentValues();
                // Records the newest response and timestamp. When the row was just inserted above,
                // this rewrites it with a later timestamp.
                dashBContentValues.put("_json", strOutputJSON);
                dashBContentValues.put("_tag", TAG_BANNERS);
                dashBContentValues.put("_timeStamp", System.currentTimeMillis());
                getActivity().getContentResolver().update(DashboardContract.CONTENT_URI, dashBContentValues, "_tag=?", new String[]{TAG_BANNERS});


            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * Parses module response from the API and updates UI and permission settings accordingly.
     *
     * @param response         JSON string from API response.
     * @param parentItemsExist Indicates whether modules have been previously parsed.
     */
    public void parseModulesResponse(final String response, final boolean parentItemsExist) {

        try {
            // Checked here again because loadCachedModules passes the saved string straight in,
            // without the check done in loadModules.
            if (AppUtils2.isSuccessResponse(response)) {

                JSONObject jsonOutput = new JSONObject(response);
                // The data array is required; without it the outer catch skips all processing,
                // including the list refresh and the cache update.
                JSONArray jsonArray = jsonOutput.getJSONArray("data");

                try {

                    // Each meta section sits in its own try, so a missing meta object or a
                    // malformed section is logged and the remaining sections and the module list
                    // are still processed.
                    if (jsonOutput.getJSONObject("meta").has("StatisticsActions")
                            && !(jsonOutput.getJSONObject("meta").get("StatisticsActions") + "").equals("null")) {

                        JSONObject jo = jsonOutput.getJSONObject("meta").getJSONObject("StatisticsActions");

                        /*SHARED PREFERENCES DATA SAVE*/

                        ApplicationLoader.getInstance().getPreferences().setApplicationActionId(jo.toString());
                    }
                    //Statistics ------ END----
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }


                try {
                    if (jsonOutput.getJSONObject("meta").has("IsMultipleReadAllowed")) {
                        String multipleReadAllowed = jsonOutput.getJSONObject("meta").get("IsMultipleReadAllowed") + "";
                        if (!multipleReadAllowed.equals("null")) {
                            ApplicationLoader.getInstance().getPreferences().setMultipleReadAllowed(multipleReadAllowed);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                try {
                    if (jsonOutput.getJSONObject("meta").has("IsUserActiveStatsReportAllowed")) {
                        String userActivityStats = jsonOutput.getJSONObject("meta").get("IsUserActiveStatsReportAllowed") + "";
                        if (!userActivityStats.equals("null")) {
                            ApplicationLoader.getInstance().getPreferences().setUserActiveStatsReportAllowed(userActivityStats);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                try {

                    if (jsonOutput.getJSONObject("meta").has("ManagerDashboard")) {
                        String strManagerDashboard = jsonOutput.getJSONObject("meta").get("ManagerDashboard") + "";
                        if (!strManagerDashboard.equals("null")) {
                            JSONObject jo = jsonOutput.getJSONObject("meta").getJSONObject("ManagerDashboard");
                            /*SHARED PREFERENCES DATA SAVE*/
                            ApplicationLoader.getInstance().getPreferences().setApplicationManagerDashboard(jo.toString());
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                /*CHECK FOR DELETED BROADCAST INFORMATION START*/
                try {

                    if (jsonOutput.getJSONObject("meta").has("DeletedBroadcasts")) {
                        String strDeletedBroadcast = jsonOutput.getJSONObject("meta").get("DeletedBroadcasts") + "";
                        if (!strDeletedBroadcast.equals("null")) {
                            JSONArray jsonArrayOfBroadcastIds = jsonOutput.getJSONObject("meta").getJSONArray("DeletedBroadcasts");
                            JsonParser jsonParser = new JsonParser();
                            JsonArray jsonArray1 = jsonParser.parse(jsonArrayOfBroadcastIds.toString()).getAsJsonArray();

                            //Delete broadcasts from db
                            RemoteWipe.wipeModuleBroadcasts(getActivity(), jsonArray1);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                /*CHECK FOR CANCELED EVENT INFORMATION START*/
                try {

                    if (jsonOutput.getJSONObject("meta").has("CancelledEvents")) {
                        String strCanceledEvents = jsonOutput.getJSONObject("meta").get("CancelledEvents") + "";
                        if (!strCanceledEvents.equals("null")) {
                            JSONArray jsonArrayOfCanceledEventIds = jsonOutput.getJSONObject("meta").getJSONArray("CancelledEvents");
                            JsonParser jsonParser = new JsonParser();
                            JsonArray jsonArray1 = jsonParser.parse(jsonArrayOfCanceledEventIds.toString()).getAsJsonArray();
                            //Cancel the requested events in database
                            RemoteWipe.cancelBroadcasts(getActivity(), jsonArray1);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                /*CHECK FOR CANCELED EVENT INFORMATION END*/

                // Delete removed comments
                try {
                    if (jsonOutput.getJSONObject("meta").has("DeletedCommentEntryIDs")) {

                        String strCommentDeletedIds = jsonOutput.getJSONObject("meta").get("DeletedCommentEntryIDs") + "";

                        if (!strCommentDeletedIds.equals("null")) {
                            // The ids are read from the string form of the value. A literal null
                            // was already filtered out by the check above.
                            ArrayList<String> arrDeletedCommentEntryIDs = new Gson().fromJson(strCommentDeletedIds, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            if (arrDeletedCommentEntryIDs != null) {
                                // One bound argument per id
                                String placeholders = TextUtils.join(",", Collections.nCopies(arrDeletedCommentEntryIDs.size(), "?"));
                                // Example: ids a, b and c delete rows matching "entryid IN
                                // (?,?,?)" with those three values bound.
                                getActivity().getContentResolver().delete(CommentsContract.CONTENT_URI, "entryid IN (" + placeholders + ")", arrDeletedCommentEntryIDs.toArray(new String[0]));
                            }
                        }

                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }


                /*CHECK FOR POST LIST START*/
                try {

                    // A missing or null Post section stores "{}", so the preference always holds a
                    // JSON object string after a successful parse.
                    if (jsonOutput.getJSONObject("meta").has("Post")) {
                        String strTagPost = jsonOutput.getJSONObject("meta").get("Post") + "";
                        if (!strTagPost.equals("null")) {
                            ApplicationLoader.getInstance().getPreferences().setPostTags(strTagPost);
                        } else {
                            ApplicationLoader.getInstance().getPreferences().setPostTags("{}");
                        }
                    } else {
                        ApplicationLoader.getInstance().getPreferences().setPostTags("{}");
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                try {

                    if (jsonOutput.getJSONObject("meta").has("SelectedTags")) {
                        String strSelectedTags = jsonOutput.getJSONObject("meta").get("SelectedTags") + "";
                        if (!strSelectedTags.equals("null")) {
                            JsonParser jsonParser = new JsonParser();
                            JsonObject jsonObject = jsonParser.parse(strSelectedTags).getAsJsonObject();
                            for (Map.Entry<String, JsonElement> obj : jsonObject.entrySet()) {
                                try {
                                    String key = obj.getKey();
                                    String value = obj.getValue() + "";
                                    ArrayList<String> list = new Gson().fromJson(value, new TypeToken<ArrayList<String>>() {
                                    }.getType());
                                    // Each tag array is joined with ",," into one preference value
                                    // per key. Example: key 7 with ["a","b"] stores "a,,b". A bad
                                    // entry is logged and skipped without stopping the others.
                                    String comValue = StringUtils.join(list, ",,");
                                    ApplicationLoader.getInstance().getPreferences().setDiscussionForumTag(key, comValue);
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }


                // Trace for the cached load: parentItemsExist is false, so this becomes true, the
                // equal stored response sets it to false, and the last check sets it back to true.
                boolean refreshAdapter = false;

                // Decide whether the module list must be refreshed
                if (!parentItemsExist) {
                    moduleConfigs = new ArrayList<>();
                    refreshAdapter = true;
                } else if (moduleConfigs == null) {
                    moduleConfigs = new ArrayList<>();
                    refreshAdapter = true;
                }

                // For a network reply with the grid already shown, an identical stored response
                // means no refresh. A different one empties the current list and forces a refresh.
                // With nothing stored, the flag keeps its earlier value.
                if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getModuleConfig()) && response.equalsIgnoreCase(ApplicationLoader.getInstance().getPreferences().getModuleConfig()))
                //Un changed
                {
                    refreshAdapter = false;
                } else if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getModuleConfig()) && !response.equalsIgnoreCase(ApplicationLoader.getInstance().getPreferences().getModuleConfig())) {
                    if (moduleConfigs != null && moduleConfigs.size() > 0)
                        moduleConfigs.clear();
                    refreshAdapter = true;
                }

                // A first load always redraws, whatever the comparison above found.
                if (!parentItemsExist)
                    refreshAdapter = true;

                // Delete all saved modules before storing the new ones
                getActivity().getContentResolver().delete(ModuleContract.CONTENT_URI, null, null);

                // Reset the stored module ids
                resetUnreadCounts();

                // Collects groups first and then modules. Only entries added here reach the grid,
                // while every entry is written to the module table.
                ArrayList<ModuleConfig> localArrayList = new ArrayList<ModuleConfig>();

                try {
                    if (jsonOutput.getJSONObject("meta").has("Groupings")) {
                        String strGrouping = jsonOutput.getJSONObject("meta").get("Groupings") + "";
                        if (!(strGrouping.equalsIgnoreCase("") || strGrouping.equalsIgnoreCase("null"))) {
                            //GROUPING ARRAY
                            JSONArray groupJsonArray = jsonOutput.getJSONObject("meta").getJSONArray("Groupings");

                            // Add each group as a module entry
                            for (int groups = 0; groups < groupJsonArray.length(); groups++) {
                                JSONObject groupJsonObject = groupJsonArray.getJSONObject(groups);
                                ModuleConfig moduleData = new ModuleConfig();
                                // Group ids get the "G-" prefix. removeEmptyGroups and the sort in
                                // setModuleList strip it again to get the bare id that children
                                // store as their group id.
                                moduleData.setmModuleID("G-" + groupJsonObject.getString("GroupID"));
                                moduleData.setmName(groupJsonObject.getString("GroupName"));
                                moduleData.setmGroupType(groupJsonObject.getString("GroupType"));
                                moduleData.setmClientName(groupJsonObject.getString("GroupName"));
                                moduleData.setmPriority(groupJsonObject.getString("Priority"));

                                //Adding icon details
                                moduleData.setmIconURL(groupJsonObject.getJSONObject("IconID").getString("IconRemoteURL"));
                                moduleData.setmIconPath(AppUtils2.getLocalFilePath(0, true, AppUtils2.getFileName(moduleData.getmIconURL())));
                                moduleData.setmIconName(groupJsonObject.getJSONObject("IconID").getString("IconName"));

                                // Groups always sit at the top level, with group id "0", so the
                                // top-level query in setModuleList finds them.
                                moduleData.setmGroupId("0");

                                moduleData.setGroup(true); //Group is true always

                                try {
                                    // Optional fields fall back to fixed defaults. IsHidden
                                    // becomes "0", the tag template becomes empty, both flags
                                    // become "false", and a missing, null or empty BroadcastTags
                                    // becomes "[]".
                                    if (groupJsonObject.has("IsHidden"))
                                        moduleData.setIsHidden(groupJsonObject.get("IsHidden") + "");
                                    else
                                        moduleData.setIsHidden("0");

                                    if (groupJsonObject.has("TagTemplateType"))
                                        moduleData.setTagTemplateType(groupJsonObject.get("TagTemplateType") + "");
                                    else
                                        moduleData.setTagTemplateType("");

                                    if (groupJsonObject.has("IsTagListEnabled"))
                                        moduleData.setIsTagListEnabled(groupJsonObject.get("IsTagListEnabled") + "");
                                    else
                                        moduleData.setIsTagListEnabled("false");

                                    if (groupJsonObject.has("IsFilterEnabled"))
                                        moduleData.setIsFilterEnabled(groupJsonObject.get("IsFilterEnabled") + "");
                                    else
                                        moduleData.setIsFilterEnabled("false");

                                    if (groupJsonObject.has("BroadcastTags")) {
                                        String broadcastTags = groupJsonObject.get("BroadcastTags") + "";
                                        if (broadcastTags.equalsIgnoreCase("null") || broadcastTags.equalsIgnoreCase(""))
                                            broadcastTags = "[]";
                                        moduleData.setBroadcastTags(broadcastTags);
                                    } else
                                        moduleData.setBroadcastTags("[]");
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }

                                // Only visible groups are listed
                                if (!moduleData.getIsHidden()) {
                                    moduleData.setmUiType("GRID");
                                    localArrayList.add(moduleData);
                                }

                                //Save groups to database
                                saveModuleToDatabase(moduleData);

                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                // Module id -> "groupId##groupType"
                JsonObject searchCache = new JsonObject();
                // Unlike the groups, a module missing any of the fields read by getString below
                // throws out of this loop. That ends the whole parse, leaving the table with only
                // the rows saved so far.
                for (int modules = 0; modules < jsonArray.length(); modules++) {

                    //Get Individual JsonObject
                    JSONObject individualJsonObject = jsonArray.getJSONObject(modules);
                    ModuleConfig moduleData = new ModuleConfig();

                    moduleData.setmModuleID(individualJsonObject.getString("ModuleID"));

                    moduleData.setmName(individualJsonObject.getString("ModuleName"));

                    moduleData.setmClientName(individualJsonObject.getString("ModuleClientName"));
                    moduleData.setmColor(individualJsonObject.getString("ModuleColor"));
                    moduleData.setmPriority(individualJsonObject.getString("ModulePriority"));


                    Logger.info(TAG, "ModuleID >" + moduleData.getmModuleID() + "| ModuleName >" + moduleData.getmName() + "| ModuleClientName >" + moduleData.getmClientName());
                    //Adding icon details
                    try {
                        moduleData.setmIconURL(individualJsonObject.getJSONObject("IconID").getString("IconRemoteURL"));
                        moduleData.setmIconPath(AppUtils2.getLocalFilePath(0, true, AppUtils2.getFileName(moduleData.getmIconURL())));
                        moduleData.setmIconName(individualJsonObject.getJSONObject("IconID").getString("IconName"));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    //Unread count
                    try {
                        // The unread count is optional. A non-numeric value is logged, and the
                        // count keeps its default.
                        if (individualJsonObject.has("TotalUnread"))
                            moduleData.setmUnread(Integer.parseInt(individualJsonObject.getString("TotalUnread")));

                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    //Saving Image-Video-Doc-Audio upload limits in to the shared preferences
                    try {
                        // Upload limits are stored per module id and only when present. A bad
                        // value is logged without affecting the other limits.
                        if (individualJsonObject.has("ImageUploadLimit"))
                            ApplicationLoader.getInstance().getPreferences().setImageUploadLimit(moduleData.getmModuleID(), Integer.parseInt(individualJsonObject.getString("ImageUploadLimit")));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    try {
                        if (individualJsonObject.has("VideoUploadLimit"))
                            ApplicationLoader.getInstance().getPreferences().setVideoUploadLimit(moduleData.getmModuleID(), Integer.parseInt(individualJsonObject.getString("VideoUploadLimit")));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    try {
                        if (individualJsonObject.has("DocumentUploadLimit"))
                            ApplicationLoader.getInstance().getPreferences().setDocumentUploadLimit(moduleData.getmModuleID(), Integer.parseInt(individualJsonObject.getString("DocumentUploadLimit")));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    try {
                        if (individualJsonObject.has("AudioUploadLimit"))
                            ApplicationLoader.getInstance().getPreferences().setAudioUploadLimit(moduleData.getmModuleID(), Integer.parseInt(individualJsonObject.getString("AudioUploadLimit")));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    try {
                        if (individualJsonObject.has("IsHidden"))
                            moduleData.setIsHidden(individualJsonObject.get("IsHidden") + "");
                        else
                            moduleData.setIsHidden("0");

                        if (individualJsonObject.has("TagTemplateType"))
                            moduleData.setTagTemplateType(individualJsonObject.get("TagTemplateType") + "");
                        else
                            moduleData.setTagTemplateType("");

                        if (individualJsonObject.has("IsTagListEnabled"))
                            moduleData.setIsTagListEnabled(individualJsonObject.get("IsTagListEnabled") + "");
                        else
                            moduleData.setIsTagListEnabled("false");

                        if (individualJsonObject.has("IsFilterEnabled"))
                            moduleData.setIsFilterEnabled(individualJsonObject.get("IsFilterEnabled") + "");
                        else
                            moduleData.setIsFilterEnabled("false");

                        if (individualJsonObject.has("BroadcastTags")) {
                            String broadcastTags = individualJsonObject.get("BroadcastTags") + "";
                            if (broadcastTags.equalsIgnoreCase("null") || broadcastTags.equalsIgnoreCase(""))
                                broadcastTags = "[]";
                            moduleData.setBroadcastTags(broadcastTags);
                        } else
                            moduleData.setBroadcastTags("[]");

                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    moduleData.setGroup(false);
                    try {
                        if (individualJsonObject.has("GroupID")) {
                            String strGroupId = "0";
                            // An empty or literal null GroupID counts as "0", which makes the
                            // module top-level.
                            if (!(TextUtils.isEmpty(individualJsonObject.getString("GroupID")) || (individualJsonObject.get("GroupID") + "").equalsIgnoreCase("null"))) //This check is done for safety. For null condition
                                strGroupId = individualJsonObject.getString("GroupID");

                            moduleData.setmGroupId(strGroupId);
                        } else
                            moduleData.setmGroupId("0");
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    try {
                        if (individualJsonObject.has("GroupType")) {
                            String strGroupType = "0";
                            if (!(TextUtils.isEmpty(individualJsonObject.getString("GroupType")) || (individualJsonObject.get("GroupType") + "").equalsIgnoreCase("null")))//This check is done for safety. For null condition
                                strGroupType = individualJsonObject.getString("GroupType");

                            moduleData.setmGroupType(strGroupType);
                        } else
                            moduleData.setmGroupType("0");
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }


                    // Remember the group id and type of each module
                    searchCache.addProperty(moduleData.getmModuleID(), moduleData.getmGroupId() + "##" + moduleData.getmGroupType());

                    // Only top-level, visible modules are listed
                    if (moduleData.getmGroupId().equalsIgnoreCase("0") && !moduleData.getIsHidden()) {
                        // Only top-level visible modules are listed. Modules inside a group are
                        // still saved below, where removeEmptyGroups can find them.
                        moduleData.setmUiType("GRID");
                        localArrayList.add(moduleData);
                    }

                    // Save the module to the database
                    saveModuleToDatabase(moduleData);


                }

                LoadingState.setLoading(true);

                // Check and update module mapping saved in the cache with newly fetched module mapping
                syncModuleMapping(getActivity(), searchCache);

                // The order matters. setModuleList sorts the collected entries into moduleConfigs,
                // removeEmptyGroups then queries the rows saved above, and refreshModuleView draws
                // the result.
                if (refreshAdapter) {
                    // Deleting Empty Group and Updating the list
                    setModuleList(localArrayList);
                    //Delete groups which don't have any sub modules under it.
                    removeEmptyGroups();
                    refreshModuleView(-786, null, null, false);
                }

                // The response is cached only after the whole parse succeeded. It becomes both the
                // source for loadCachedModules and the baseline for the next change check.
                ApplicationLoader.getInstance().getPreferences().setModuleConfig(response);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


    /**
     * Shows the module list, creating the adapter if needed, or the empty state.
     */
    public void refreshModuleView(final int NOTIFY_DATA_SET_CHANGE, String strFileList, String strDownloadFrom, final boolean showEmptyState) {
        try {

            // The work is posted with a 1 ms delay and skipped when the list is empty, in which
            // case the empty state is shown at once.
            if (moduleConfigs != null && moduleConfigs.size() > 0) {

                AppUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With an existing adapter, the list is swapped in and a full-range change
                        // is posted, and scrollability is checked again for the new height.
                        if (moduleAdapter != null) {
                            progressWheel.setVisibility(View.GONE);
                            moduleAdapter.setData(moduleConfigs);
                            notifyModuleItemChanged(-1, true);
                            updateScrollToTopVisibility();
                        } else if (moduleConfigs != null && moduleConfigs.size() > 0) {

                            progressWheel.setVisibility(View.GONE);
                            refreshModuleAdapter();
                            setupListeners();
                            if (moduleRecyclerView.getVisibility() == View.GONE) {
                                emptyStateLayout.setVisibility(View.GONE);
                                moduleRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } else
                            showEmptyStateView();


                    }
                }, 1);
            } else {
                showEmptyStateView();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Opens the corresponding module screen when a module item is clicked.
     *
     * @param intPosition Position of the module
     */

    public final void openModule(int intPosition) {
        try {
            // The broadcast module id preference is reset to -1 before the screen for the tapped
            // entry opens. A position outside the list throws, and the error is logged.
            if (moduleConfigs != null && moduleConfigs.size() > 0) {
                ApplicationLoader.getInstance().getPreferences().setModuleIdBroadcast(-1);

                ModuleConfig parentData = moduleConfigs.get(intPosition);
                AppUtils2.openModuleScreen(getActivity(), parentData);

            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    // Auto-scroll Runnable Task
    public class AutoScrollTask implements Runnable {
        /**
         * Each run advances the banner and then posts itself again after the interval.
         * Rescheduling stops only when the pager ends on item 7.
         */
        @Override
        public void run() {
            try {
                advanceBanner();
                if (bannerPager.getCurrentItem() != 7) {
                    handler.postDelayed(autoScrollTask, autoScrollIntervalMs);
                } else {
                    handler.removeCallbacks(autoScrollTask);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

        }
    }

    /**
     * Each call adds another pending post, so two calls would advance twice per interval until
     * removeCallbacks clears every post of this Runnable.
     */
    public final void scheduleAutoScroll() {
        // The first advance comes one interval after creation. onDestroyView removes this
        // post when the view goes away.
        handler.postDelayed(autoScrollTask, autoScrollIntervalMs);
    }

    @Override
    public void onDestroyView() {
        // Pending advances are removed before the view goes away, because advanceBanner reads
        // bannerPager, which belongs to the destroyed view.
        handler.removeCallbacks(autoScrollTask);
        super.onDestroyView();
    }

}
