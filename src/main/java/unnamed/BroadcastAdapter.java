/*
 * Shows a scrolling feed of broadcast items, held as Universal objects, with one card layout per
 * item type and a footer row after the last card that shows either a loading message or an
 * end-of-list message. New items enter through updateList, which merges them into universals.
 * applyFilter then builds filteredUniversals by tag and, if asked, by unread state, and
 * sortAndNotify orders it newest first before a deferred notifyDataSetChanged. For each row,
 * getItemViewType and viewTypeFor pick an int view type, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder hands it to a bind method by holder class. A tap goes through
 * openDetail and launchDetail, which start the detail screen and save view and read state. The
 * adapter shares state with the owning BroadcastRecyclerActivity: it reads its recyclerView,
 * writes its previousCount, and calls back for the empty state, linked broadcasts, comments,
 * congratulations and paging.
 */
package unnamed;

import com.application.R;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.CourseTotal;
import com.application.beans.DependentBroadcastID;
import com.application.beans.FileInfo;
import com.application.beans.MobcastComment;
import com.application.beans.Universal;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.AudioDetailActivity;
import com.application.ui.activity.AwardDetailActivity;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.ConferenceDetailActivity;
import com.application.ui.activity.CourseActivity;
import com.application.ui.activity.CustomLeaderboardActivity;
import com.application.ui.activity.CustomTodoApprovalDetailActivity;
import com.application.ui.activity.CustomTodoDetailActivity;
import com.application.ui.activity.DocDetailActivity;
import com.application.ui.activity.EventDetailActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageDetailActivity;
import com.application.ui.activity.PdfDetailActivity;
import com.application.ui.activity.PptDetailActivity;
import com.application.ui.activity.RTCLiveStreamingActivity;
import com.application.ui.activity.RecruitmentDetailActivity;
import com.application.ui.activity.TextDetailActivity;
import com.application.ui.activity.TodoDetailActivity;
import com.application.ui.activity.VideoDetailActivity;
import com.application.ui.activity.XlsDetailActivity;
import com.application.ui.activity.YouTubeLiveStreamActivity;
import com.application.ui.pagerui.RoundishImageView;
import com.application.ui.view.CircleImageView;
import com.application.ui.view.DontPressWithParentImageView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.google.gson.Gson;
import unnamed.JsonArray;
import unnamed.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for the broadcast list. As DecorationBase.AdapterDelegate it answers shouldHideDivider,
 * which returns false for every row. Adapter positions index filteredUniversals, while the unread
 * count, the footer's empty-or-caught-up message and addComment all work on the unfiltered
 * universals list.
 */
public class BroadcastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {

    /**
     * Log tag used by every Logger call in the adapter, its holders and its listeners.
     */
    public static final String TAG = "qw";
    /**
     * Tag filter read by filterByTag. Empty means no tag filtering. A value containing a comma is
     * split into several ids, and an item matches any one of them, ignoring case.
     */
    public String filterTagId = "";
    /**
     * When true, applyFilter keeps only items whose getIsRead is false. The tag filter is applied
     * first.
     */
    public boolean filterUnread = false;
    /**
     * Chooses the footer's state on each bind. False shows the progress wheel and asks the
     * activity for the next page. True hides the wheel and shows a final message.
     */
    public boolean caughtUp = false;
    /**
     * Every item merged by updateList, unfiltered and unsorted. It is the source for filterByTag,
     * countUnread and addComment, and it is handed to activity.loadPageAfterList when the footer
     * binds.
     */
    public ArrayList<Universal> universals = new ArrayList<>();
    /**
     * Rows actually displayed, rebuilt in place by applyFilter and sorted by sortAndNotify. Row i
     * of the RecyclerView is filteredUniversals.get(i), and the footer row sits at index size().
     */
    public ArrayList<Universal> filteredUniversals = new ArrayList<>();

    /**
     * Built once from the activity in the constructor and reused by onCreateViewHolder for every
     * card layout.
     */
    public LayoutInflater inflater = null;

    /**
     * Owning screen. The bind methods use it for resources, colours and starting activities. Click
     * handlers and the footer call back into it for dependent broadcasts, comments,
     * congratulations, message dialogs and paging.
     */
    public BroadcastRecyclerActivity activity = null;

    /**
     * The activity supplies the inflater here and every later lookup of resources, so it must be
     * the live screen that hosts activity.recyclerView.
     */
    public BroadcastAdapter(BroadcastRecyclerActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * This method contains logic to apply filter and all.
     */

    public ArrayList<Universal> filterByTag() {
        // Returns a new list and never changes universals. There are three cases: an empty id
        // keeps everything, a comma-separated id list keeps items whose tag matches any listed id,
        // and a single id keeps items whose tag matches it. All comparisons ignore case. For
        // example, "a,b" against items tagged "A", "c" and "b" keeps the first and third items.
        ArrayList<Universal> arrayList = new ArrayList<>();

        try {
            // TextUtils.isEmpty treats both null and "" as empty, so either value disables tag
            // filtering.
            if (TextUtils.isEmpty(filterTagId)) {
                arrayList.addAll(universals);
            } else if (filterTagId.contains(",")) {
                // For each item the id list is split again and every id is compared with the
                // item's one tag id. An id repeated in the list, as in "a,a", adds a matching item
                // once per repeat. Spaces are kept, so "a, b" yields " b", which does not match a
                // tag of "b".
                for (int i = 0; i < universals.size(); i++) {
                    String tagnames[] = filterTagId.split(",");

                    for (int j = 0; j < tagnames.length; j++) {
                        if (("" + tagnames[j]).equalsIgnoreCase(universals.get(i).getTagID())) {
                            arrayList.add(universals.get(i));
                        }
                    }
                }
            } else {
                // Single-id case: an exact, case-insensitive match against getTagID. A null tag id
                // never matches, because equalsIgnoreCase returns false for null.
                for (int i = 0; i < universals.size(); i++) {
                    if (filterTagId.equalsIgnoreCase(universals.get(i).getTagID())) {
                        arrayList.add(universals.get(i));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return arrayList;
    }

    public void applyFilter() {
        try {
            // Tag filtering runs first, then the unread test, so both filters must pass. For
            // example, with tag "a" and filterUnread set, only unread items tagged "a" remain.
            ArrayList<Universal> tmpArray = filterByTag();
            // The list is cleared and refilled in place, so the object the adapter reads from is
            // never replaced. Between this clear and the refresh in sortAndNotify the list may
            // briefly be empty.
            filteredUniversals.clear();

            // Read state is taken from each item's getIsRead at the time of the call. Items marked
            // read later stay visible until the next applyFilter.
            if (filterUnread) {
                for (int i = 0; i < tmpArray.size(); i++) {
                    if (!tmpArray.get(i).getIsRead()) {
                        filteredUniversals.add(tmpArray.get(i));
                    }
                }
            } else {
                filteredUniversals.addAll(tmpArray);
            }

            // Sorting, the empty-state callback and the refresh all happen inside sortAndNotify,
            // so every path that changes the items ends here.
            sortAndNotify();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setCaughtUp(boolean isCaughtUp) {
        // Only stores the flag. The footer reads it the next time it is bound, which happens on
        // the next refresh or when it scrolls into view.
        caughtUp = isCaughtUp;
    }

    public void setFilter(boolean isToFilterUnread, String strFilterTagId) {//APPLIES AND SORTS
        // Both values are stored before applyFilter runs, so one call replaces the whole filter
        // state. The list is then re-filtered, re-sorted and refreshed straight away.
        this.filterUnread = isToFilterUnread;
        this.filterTagId = strFilterTagId;
        Logger.debug(TAG, "isToFilterUnread : " + filterUnread);
        Logger.debug(TAG, "strFilterTagId : " + filterTagId);
        applyFilter();
    }

    //SORT AND NOTIFY
    public void sortAndNotify() {
        // Sorts in place by getUnixTimestamp in reverse natural order, so the larger timestamp
        // comes first. For example, items stamped 100 and 200 end up as 200 then 100.
        // Collections.sort is stable, so items with equal stamps keep the order that filtering
        // produced.
        Collections.sort(filteredUniversals, new Comparator<Universal>() {
            @Override
            public int compare(Universal lhs, Universal rhs) {
                // Negating compareTo turns ascending order into descending. If either timestamp is
                // null, the comparison throws, and applyFilter catches and logs the exception.
                return -lhs.getUnixTimestamp().compareTo(rhs.getUnixTimestamp());
            }
        });

        // The activity receives the filtered count, including zero, so it can switch between the
        // list and its empty state.
        if (filteredUniversals != null) {
            activity.showEmptyState(filteredUniversals.size());
        }
        // The refresh goes through scheduleRefresh, not notifyDataSetChanged directly, because
        // this may run while the RecyclerView is laying out.
        this.scheduleRefresh();

    }

    /**
     * Merges a page of items into universals and re-applies the filter. Passing true for the flag
     * clears universals first, so the page replaces the list instead of extending it. Items
     * already present (by Universal.equals) and items with an empty type are skipped.
     */
    public void updateList(ArrayList<Universal> arrayList, boolean isToFilterUnreadImmediate) {
        if (isToFilterUnreadImmediate) {
            universals.clear();
        }

        // A null page is treated as empty. applyFilter still runs, so a replace call with null
        // leaves an empty, refreshed list.
        if (null == arrayList) {
            arrayList = new ArrayList<>();
        }

        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                // The contains check is a linear scan per item, so merging is proportional to page
                // size times list size. The empty-type test keeps out items that viewTypeFor could
                // not map to a card.
                if (!universals.contains(arrayList.get(i)) && !TextUtils.isEmpty(arrayList.get(i).getType())) {
                    universals.add(arrayList.get(i));
                    Logger.debug(TAG, "updateObjList CanJoin : " + arrayList.get(i).getApproverID());
                }
            }
        }
        applyFilter();
    }

    /**
     * Builds the award card's congratulation line from a count string. "0" gives "Be the first one
     * to congratulate", "1" gives "1 person congratulated", and "5" gives "5 people
     * congratulated". A negative value such as "-2" takes the final branch and gives "-2 people
     * congratulated". A non-number such as "abc", or null, throws NumberFormatException and ends
     * in the catch, giving "abc people congratulated" or "null people congratulated".
     */
    public String congratulatedText(String strCongratulatedCount) {
        String congratulatedText = null;
        try {
            if (Integer.parseInt(strCongratulatedCount) == 0) {
                congratulatedText = "Be the first one to congratulate";
            } else if (Integer.parseInt(strCongratulatedCount) == 1) {
                congratulatedText = strCongratulatedCount + " person congratulated";
            } else if (Integer.parseInt(strCongratulatedCount) > 1) {
                congratulatedText = strCongratulatedCount + " people congratulated";
            } else {
                congratulatedText = strCongratulatedCount + " people congratulated";
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            congratulatedText = strCongratulatedCount + " people congratulated";
        }

        return congratulatedText;
    }

    /**
     * Adds one extra row for the footer only when there is at least one card. For example, three
     * filtered items give four rows with the footer at index 3. An empty list gives zero rows, so
     * no footer is bound and no further page is requested from it.
     */
    public final int itemCountWithFooter() {
        if (filteredUniversals.size() > 0) {
            return filteredUniversals.size() + 1;
        } else {
            return filteredUniversals.size();
        }
    }

    /**
     * RecyclerView throws IllegalStateException if notifyDataSetChanged is called while it is
     * computing a layout. In that case the refresh is retried after 1000 ms, and again each second
     * until layout is finished. Each call made during layout posts its own retry, so several may
     * be pending at once. The Handler is created on the calling thread's Looper, so the retry runs
     * on that same thread.
     */
    public void scheduleRefresh() {
        if (activity.recyclerView.isComputingLayout()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleRefresh();
                }
            }, 1000);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Turns the ints from getItemViewType into holders. 1 is the footer, and the other values come
     * from viewTypeFor, for example 26 for the quiz card and 32 for the stream card. The value 2,
     * which viewTypeFor returns for unmapped type codes, has no branch here and reaches the
     * fallback below.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new LoadingHolder(inflater.inflate(R.layout.item_list_loading_footer, parent, false));
        } else if (viewType == 20) {
            return new AwardHolder(inflater.inflate(R.layout.item_broadcast_award, parent, false));
        } else if (viewType == 21) {
            return new TodoHolder(inflater.inflate(R.layout.item_broadcast_todo, parent, false));
        } else if (viewType == 22) {
            return new CustomTodoHolder(inflater.inflate(R.layout.item_broadcast_custom_todo, parent, false));
        } else if (viewType == 23) {
            return new ApprovalHolder(inflater.inflate(R.layout.item_broadcast_approval, parent, false));
        } else if (viewType == 10) {
            return new TextHolder(inflater.inflate(R.layout.item_broadcast_text, parent, false));
        } else if (viewType == 12) {
            return new ImageHolder(inflater.inflate(R.layout.item_broadcast_image, parent, false));
        } else if (viewType == 14) {
            return new AudioHolder(inflater.inflate(R.layout.item_broadcast_audio, parent, false));
        } else if (viewType == 13) {
            return new VideoHolder(inflater.inflate(R.layout.item_broadcast_video, parent, false));
        } else if (viewType == 15) {
            return new PdfHolder(inflater.inflate(R.layout.item_broadcast_pdf, parent, false));
        } else if (viewType == 16) {
            return new DocHolder(inflater.inflate(R.layout.item_broadcast_doc, parent, false));
        } else if (viewType == 17) {
            return new PptHolder(inflater.inflate(R.layout.item_broadcast_ppt, parent, false));
        } else if (viewType == 18) {
            return new XlsHolder(inflater.inflate(R.layout.item_broadcast_xls, parent, false));
        } else if (viewType == 19) {
            return new YouTubeHolder(inflater.inflate(R.layout.item_broadcast_youtube, parent, false));
        } else if (viewType == 24) {
            return new FeedbackHolder(inflater.inflate(R.layout.item_broadcast_feedback, parent, false));
        } else if (viewType == 25) {
            return new TrainingHolder(inflater.inflate(R.layout.item_broadcast_training, parent, false));
        } else if (viewType == 26) {
            return new QuizHolder(inflater.inflate(R.layout.item_broadcast_quiz, parent, false));
        } else if (viewType == 27) {
            return new EventHolder(inflater.inflate(R.layout.item_broadcast_event, parent, false));
        } else if (viewType == 28) {
            return new ConferenceHolder(inflater.inflate(R.layout.item_broadcast_conference, parent, false));
        } else if (viewType == 29) {
            return new BroadcastAdapter.RecruitmentHolder(inflater.inflate(R.layout.item_broadcast_recruitment, parent, false));
        } else if (viewType == 30) {
            return new BroadcastAdapter.ContestHolder(inflater.inflate(R.layout.item_broadcast_contest, parent, false));
        } else if (viewType == 31) {
            return new BroadcastAdapter.RoundishCardHolder(inflater.inflate(R.layout.item_broadcast_roundish_card, parent, false));
        } else if (viewType == 32) {
            return new BroadcastAdapter.StreamHolder(inflater.inflate(R.layout.item_broadcast_stream, parent, false));
        }
        // Unmapped view types get an empty holder here, which onBindViewHolder leaves unbound.
        return new BaseHolder(new View(parent.getContext()));
    }

    /**
     * Lenient int parse for attempt counts and limits. Any parse failure, including null, "" or
     * "abc", returns 0. For example, "3" gives 3 and "" gives 0.
     */
    private int parseCountOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Shows strMessage in an alert on the activity. Any exception from AppUtils.showAlert is
     * logged and not rethrown, so a click handler calling this cannot fail because of it.
     */
    public final void showMessage(String strMessage) {
        try {
            AppUtils.showAlert(activity, strMessage);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shared entry point for every card tap. An item whose content has expired only shows a toast.
     * Otherwise, if the item's linked broadcast is not yet read, the activity opens that broadcast
     * instead. Only when it is read does launchDetail start the requested screen. Some callers
     * mark the item read after this returns, whichever of these paths was taken.
     */
    public final void openDetail(int index, Intent intent, String category, Universal universal) {
        try {
            if (universal.isContentExpired()) {
                AppUtils.showToast(activity, universal.getTitle() + " has content expired!");
                return;
            }
            // Looks up the item's linked broadcast through getLinkedBroadcast. Its read flag
            // decides whether the user is sent to that broadcast first.
            DependentBroadcastID dependentBroadcastID = ContentSyncHelper.getDependentBroadcastId(activity, universal.getLinkedBroadcast());
            if (!dependentBroadcastID.getRead()) {
                // The linked broadcast's own module, id, title, type, approval state, linked id
                // and category are passed through, so the activity can open it as if it were
                // tapped in the list.
                activity.openDependentBroadcast(dependentBroadcastID.getModuleID(), dependentBroadcastID.getBroadcastID(), dependentBroadcastID.getTitle(), dependentBroadcastID.getType(), dependentBroadcastID.getIsApproved(), dependentBroadcastID.getLinkedBroadcastID(), dependentBroadcastID.getCategory());
            } else {
                launchDetail(index, intent, universal);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Shows or hides the view, like and share counters together. All three are hidden when the
     * item's module category is TargetedNotification (ignoring case) or when the item asks to hide
     * stats. Otherwise they are shown. Each counter is null-checked because only some holders
     * assign them: for example QuizHolder has no like view and only RecruitmentHolder has a share
     * view.
     */
    public final void updateStatsVisibility(BaseHolder viewholder, int position, Universal universal) {
        try {
            // Prefixing "" turns a null category into the text "null", so the comparison cannot
            // throw and a null category counts as not TargetedNotification.
            if (!("" + AppUtils2.getModuleCategory(universal.getModuleID())).equalsIgnoreCase("TargetedNotification") && !universal.getHideStatsView()) {
                if (viewholder.viewCountText != null) {
                    viewholder.viewCountText.setVisibility(View.VISIBLE);
                }
                if (viewholder.likeCountText != null) {
                    // The like counter is never made visible for a "feedback" item, which keeps
                    // the GONE state that FeedbackHolder sets when it is built.
                    if (!universal.getType().equalsIgnoreCase("feedback")) {
                        viewholder.likeCountText.setVisibility(View.VISIBLE);
                    }
                }
                if (viewholder.shareCountText != null) {
                    viewholder.shareCountText.setVisibility(View.VISIBLE);
                }
            } else {
                if (viewholder.viewCountText != null) {
                    viewholder.viewCountText.setVisibility(View.GONE);
                }
                if (viewholder.likeCountText != null) {
                    viewholder.likeCountText.setVisibility(View.GONE);
                }
                if (viewholder.shareCountText != null) {
                    viewholder.shareCountText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Counts unread items across all of universals, ignoring the current filters. launchDetail
     * stores this count in the activity before opening a detail screen.
     */
    public int countUnread() {
        int count = 0;

        for (int i = 0; i < universals.size(); i++) {
            if (!universals.get(i).getIsRead()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Starts the detail screen prepared by the caller's intent and records the view. The order is:
     * store the unread count, read the module settings, bump the view count once, fill the extras,
     * start the activity, report the position, then save state if the module is enabled. A failure
     * at any step is logged and the remaining steps are skipped, so an early failure means nothing
     * is launched.
     */
    public void launchDetail(int position, Intent intent, Universal universal) {
        try {
            // Stored before anything in this method can change read or view state.
            activity.previousCount = countUnread();

            // The module id is parsed as an int to look up the module key. A non-numeric id throws
            // here, before startActivity, so the tap does nothing apart from the log entry.
            boolean isTypeEnabled = AppUtils2.isModuleEnabled(AppUtils2.getModuleKey(Integer.parseInt(universal.getModuleID())));
            String category = AppUtils2.getModuleCategory(universal.getModuleID());

            ContentValues contentValues = new ContentValues();

            // The first open of an item increments its view count in memory and queues the new
            // count and the viewed flag for saving. For example, a count of "7" becomes "8" both
            // on the object and in _viewcount. A non-numeric count throws and stops the launch.
            if (!universal.getIsViewed()) {
                String tmpCount = universal.getViewCount();
                universal.setViewCount(String.valueOf(Integer.parseInt(tmpCount) + 1));
                universal.setIsViewed(String.valueOf(true));

                contentValues.put("_viewcount", String.valueOf(Integer.parseInt(tmpCount) + 1));
                contentValues.put("_isviewed", String.valueOf(true));
            }

            // The whole Universal goes in as "universal_object", together with its category,
            // module id and broadcast id, so the detail screen needs no further lookup.
            intent.putExtra("category", category);
            intent.putExtra("universal_object", universal);
            intent.putExtra("moduleId", universal.getModuleID());
            intent.putExtra("id", universal.getBroadcastID());

            // "position" is -1 when the item has no questions and 0 otherwise. For type code 33,
            // which viewTypeFor sends to the quiz card, it is recomputed from the courses list
            // instead.
            intent.putExtra("position", universal.getmArrayListQuestions().size() <= 0 ? -1 : 0);
            int typeCode = AppUtils2.getTypeId(universal.getType());
            if (typeCode == 33) {
                intent.putExtra("position", universal.getmArrayListCourses().size() <= 0 ? -1 : 0);
            }

            // For type code 45, which viewTypeFor sends to the stream card, opening the item also
            // queues it as read in the same save.
            if (typeCode == 45) {
                contentValues.put("_isread", String.valueOf(true));
            }

            // Extra read by the detail screens; every launch from this adapter sends 1.
            intent.putExtra("comingfrom", 1);

            // The detail screen is started before anything is saved. A failure in the save is
            // logged after the screen is already open.
            activity.startActivity(intent);
            AppUtils.applyForwardTransition(activity);

            // Reports the adapter position captured when the card was bound, not a position looked
            // up now.
            ApplicationLoader.getInstance().getUserReportManager().reportUserActiveState(position);

            // Nothing is saved for a disabled module, so the in-memory view count rises but no row
            // is written. When the item was already viewed and is not type 45, the saved values
            // hold only the module and broadcast ids.
            if (isTypeEnabled) {
                contentValues.put("_moduleid", universal.getModuleID());
                contentValues.put("_broadcastid", universal.getBroadcastID());

                // The values are written to ReadStatusContract.CONTENT_URI through the activity's
                // ContentResolver.
                BroadcastStore.getInstance().save(activity, activity.getContentResolver(), ReadStatusContract.CONTENT_URI, contentValues, false, "", null);

            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a text card. This is the shared pattern for the media and document cards: text fields,
     * a read icon that is dark when unread and light when read, the like drawable, the link
     * marker, a click listener that calls openDetail, then comments, stats visibility and the
     * theme. A failure at any step is logged and the remaining steps are skipped.
     */
    public final void bindText(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final TextHolder textHolder = (TextHolder) holder;

            textHolder.titleText.setText(universal.getTitle());
            textHolder.byText.setText(universal.getBy());
            textHolder.viewCountText.setText(universal.getViewCount());
            textHolder.likeCountText.setText(universal.getLikeCount());
            textHolder.descriptionText.setText(universal.getDescription());

            if (!universal.getIsRead()) {
                textHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_8_dark));
            } else {
                textHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_8_light));
            }

            // Every card that shows a like counter uses this same pair: ic_text_like_on when
            // getIsLike is false and ic_text_like_off when it is true.
            if (!universal.getIsLike()) {
                textHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                textHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            // The link marker appears only when the item has a non-empty link. Both branches set
            // the visibility, because a recycled holder may still carry the previous item's state.
            if (TextUtils.isEmpty(universal.getLink())) {
                textHolder.linkIndicator.setVisibility(View.GONE);
            } else {
                textHolder.linkIndicator.setVisibility(View.VISIBLE);
            }

            // setOnClickListener replaces any listener left from an earlier binding, so a recycled
            // holder always opens the item it now shows. The listener keeps the position and item
            // it was bound with.
            textHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, TextDetailActivity.class);
                    openDetail(position, intent, "mobcast", universal);
                }
            });

            // Comments are bound before stats and theme. If bindComments fails, it handles the
            // error internally, so the remaining steps still run.
            bindComments(textHolder, position, universal);
            updateStatsVisibility(textHolder, position, universal);

            // Theme styling gets the card's dividers, container, text views and read icon, plus 8
            // as this card's module number and the read state.
            ThemeManager.applyIconThemeTinted(activity, 0, textHolder.topDivider, textHolder.bottomDivider, textHolder.container, textHolder.titleText, textHolder.byText, textHolder.readIcon, 8, universal.getIsRead());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills an image card the same way as the text card, then loads its thumbnail from the first
     * file entry. An item with no file entries throws IndexOutOfBoundsException at the thumbnail
     * step. By then every other field and the listener are already set, so only the image is
     * missing.
     */
    public final void bindImage(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final ImageHolder imageHolder = (ImageHolder) holder;
            imageHolder.titleText.setText(universal.getTitle());
            imageHolder.byText.setText(universal.getBy());
            imageHolder.viewCountText.setText(universal.getViewCount());
            imageHolder.likeCountText.setText(universal.getLikeCount());

            if (!universal.getIsRead()) {
                imageHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_image_read));
            } else {
                imageHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_0_light));
            }

            if (!universal.getIsLike()) {
                imageHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                imageHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            if (TextUtils.isEmpty(universal.getLink())) {
                imageHolder.linkIndicator.setVisibility(View.GONE);
            } else {
                imageHolder.linkIndicator.setVisibility(View.VISIBLE);
            }

            imageHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ImageDetailActivity.class);
                    openDetail(position, intent, "mobcast", universal);
                }
            });

            bindComments(imageHolder, position, universal);
            updateStatsVisibility(imageHolder, position, universal);

            ThemeManager.applyIconThemeTinted(activity, 0, imageHolder.topDivider, imageHolder.bottomDivider, imageHolder.container, imageHolder.titleText, imageHolder.byText, imageHolder.readIcon, 0, universal.getIsRead());

            // The thumbnail path names a local file. It is checked on disk first, and a downloaded
            // bitmap is saved under the same path.
            String remoteThumbnailURLPath = universal.getmArrayListFileInfo().get(0).getThumbnailURLPath();

            // A file already on disk is shown straight away. Otherwise Picasso downloads
            // getThumbnailURL, and a successful download is saved to the path, so later binds of
            // this item take the disk branch.
            if (AppUtils2.fileExists(remoteThumbnailURLPath)) {
                imageHolder.thumbnail.setImageURI(Uri.parse(remoteThumbnailURLPath));
            } else {
                Target imageTarget = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        try {
                            AppUtils2.saveBitmap(bitmap, universal.getmArrayListFileInfo().get(0).getThumbnailURLPath());
                            // On success the bitmap is saved, the progress wheel is hidden and the
                            // image is shown. A failed save throws before setImageBitmap, so the
                            // image is not shown and the wheel stays up.
                            imageHolder.thumbnail.setImageBitmap(bitmap);
                            imageHolder.thumbnailProgress.setVisibility(View.GONE);
                            imageHolder.thumbnail.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                        // A failed download still hides the wheel and shows a placeholder, so the
                        // card never stays in its loading state.
                        imageHolder.thumbnailProgress.setVisibility(View.GONE);
                        imageHolder.thumbnail.setVisibility(View.VISIBLE);
                        imageHolder.thumbnail.setImageResource(R.drawable.img_quiz_placeholder);
                    }
                };
                // Picasso keeps only a weak reference to a Target. Storing it as the view's tag
                // holds it for as long as the view does, so the callback can still arrive.
                Picasso.get().load(universal.getmArrayListFileInfo().get(0).getThumbnailURL()).into(imageTarget);
                imageHolder.thumbnail.setTag(imageTarget);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a YouTube card like the image card. The thumbnail step is skipped when the thumbnail
     * path is empty, so no download starts and the view keeps whatever it showed before. The read
     * icon uses ic_youtube_read for unread items and ic_youtube_unread for read ones.
     */
    public final void bindYouTube(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final YouTubeHolder youTubeHolder = (YouTubeHolder) holder;

            youTubeHolder.titleText.setText(universal.getTitle());
            youTubeHolder.byText.setText(universal.getBy());
            youTubeHolder.viewCountText.setText(universal.getViewCount());
            youTubeHolder.likeCountText.setText(universal.getLikeCount());

            if (!universal.getIsRead()) {
                youTubeHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_youtube_read));
            } else {
                youTubeHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_youtube_unread));
            }

            if (!universal.getIsLike()) {
                youTubeHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                youTubeHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            if (TextUtils.isEmpty(universal.getLink())) {
                youTubeHolder.linkIndicator.setVisibility(View.GONE);
            } else {
                youTubeHolder.linkIndicator.setVisibility(View.VISIBLE);
            }

            youTubeHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, YouTubeLiveStreamActivity.class);
                    openDetail(position, intent, "mobcast", universal);
                }
            });

            bindComments(youTubeHolder, position, universal);
            updateStatsVisibility(youTubeHolder, position, universal);

            ThemeManager.applyIconThemeTinted(activity, 0, youTubeHolder.topDivider, youTubeHolder.bottomDivider, youTubeHolder.container, youTubeHolder.titleText, youTubeHolder.byText, youTubeHolder.readIcon, 9, universal.getIsRead());

            String remoteThumbnailURLPath = universal.getmArrayListFileInfo().get(0).getThumbnailURLPath();

            // An empty path means no local cache location, so no download is attempted for the
            // item.
            if (!TextUtils.isEmpty(remoteThumbnailURLPath)) {
                if (AppUtils2.fileExists(remoteThumbnailURLPath)) {
                    youTubeHolder.thumbnail.setImageURI(Uri.parse(remoteThumbnailURLPath));
                } else {
                    Target imageTarget = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            try {
                                AppUtils2.saveBitmap(bitmap, universal.getmArrayListFileInfo().get(0).getThumbnailURLPath());
                                youTubeHolder.thumbnail.setImageBitmap(bitmap);
                                youTubeHolder.thumbnail.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                            // On failure the thumbnail shows the YouTube placeholder. This card
                            // has no progress wheel to hide.
                            youTubeHolder.thumbnail.setVisibility(View.VISIBLE);
                            youTubeHolder.thumbnail.setImageResource(R.drawable.ic_youtube_thumbnail_placeholder);
                        }
                    };
                    Picasso.get().load(universal.getmArrayListFileInfo().get(0).getThumbnailURL()).into(imageTarget);
                    youTubeHolder.thumbnail.setTag(imageTarget);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a PDF card with the common fields plus the first file's name and page count. An item
     * without file entries throws at the file-name line, so the listener, comments, stats and
     * theme are skipped for it.
     */
    public final void bindPdf(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final PdfHolder pdfHolder = (PdfHolder) holder;

            pdfHolder.titleText.setText(universal.getTitle());
            pdfHolder.byText.setText(universal.getBy());
            pdfHolder.viewCountText.setText(universal.getViewCount());
            pdfHolder.likeCountText.setText(universal.getLikeCount());

            if (!universal.getIsRead()) {
                pdfHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_4_dark));
            } else {
                pdfHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_4_light));
            }

            if (!universal.getIsLike()) {
                pdfHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                pdfHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            if (TextUtils.isEmpty(universal.getLink())) {
                pdfHolder.linkIndicator.setVisibility(View.GONE);
            } else {
                pdfHolder.linkIndicator.setVisibility(View.VISIBLE);
            }

            // Only the first file entry is shown, even when the item carries several.
            pdfHolder.fileNameText.setText(universal.getmArrayListFileInfo().get(0).getName());
            pdfHolder.pageCountText.setText(universal.getmArrayListFileInfo().get(0).getPageCount());

            pdfHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PdfDetailActivity.class);
                    openDetail(position, intent, "mobcast", universal);
                }
            });

            bindComments(pdfHolder, position, universal);
            updateStatsVisibility(pdfHolder, position, universal);

            ThemeManager.applyIconThemeTinted(activity, 0, pdfHolder.topDivider, pdfHolder.bottomDivider, pdfHolder.container, pdfHolder.titleText, pdfHolder.byText, pdfHolder.readIcon, 4, universal.getIsRead());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Document card: the same steps as the PDF card, using DocHolder views and module number 3.
     * The unread icon is ic_doc_read and the read icon is ic_module_3_light.
     */
    public final void bindDocument(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final DocHolder docHolder = (DocHolder) holder;

            docHolder.titleText.setText(universal.getTitle());
            docHolder.byText.setText(universal.getBy());
            docHolder.viewCountText.setText(universal.getViewCount());
            docHolder.likeCountText.setText(universal.getLikeCount());

            if (!universal.getIsRead()) {
                docHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_doc_read));
            } else {
                docHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_3_light));
            }

            if (!universal.getIsLike()) {
                docHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                docHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            if (TextUtils.isEmpty(universal.getLink())) {
                docHolder.linkIndicator.setVisibility(View.GONE);
            } else {
                docHolder.linkIndicator.setVisibility(View.VISIBLE);
            }

            // The first file entry is required here as well. Without it, the listener and the
            // steps after it are never reached.
            docHolder.fileNameText.setText(universal.getmArrayListFileInfo().get(0).getName());
            docHolder.pageCountText.setText(universal.getmArrayListFileInfo().get(0).getPageCount());

            docHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DocDetailActivity.class);
                    openDetail(position, intent, "mobcast", universal);
                }
            });

            bindComments(docHolder, position, universal);
            updateStatsVisibility(docHolder, position, universal);

            ThemeManager.applyIconThemeTinted(activity, 0, docHolder.topDivider, docHolder.bottomDivider, docHolder.container, docHolder.titleText, docHolder.byText, docHolder.readIcon, 3, universal.getIsRead());

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Presentation card: the same steps as the PDF card, using PptHolder views and module number
     * 5.
     */
    public final void bindPpt(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final PptHolder pptHolder = (PptHolder) holder;

            pptHolder.titleText.setText(universal.getTitle());
            pptHolder.byText.setText(universal.getBy());
            pptHolder.viewCountText.setText(universal.getViewCount());
            pptHolder.likeCountText.setText(universal.getLikeCount());

            if (!universal.getIsRead()) {
                pptHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_5_dark));
            } else {
                pptHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_5_light));
            }

            if (!universal.getIsLike()) {
                pptHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                pptHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            if (TextUtils.isEmpty(universal.getLink())) {
                pptHolder.linkIndicator.setVisibility(View.GONE);
            } else {
                pptHolder.linkIndicator.setVisibility(View.VISIBLE);
            }

            pptHolder.fileNameText.setText(universal.getmArrayListFileInfo().get(0).getName());
            pptHolder.pageCountText.setText(universal.getmArrayListFileInfo().get(0).getPageCount());

            pptHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PptDetailActivity.class);
                    openDetail(position, intent, "mobcast", universal);
                }
            });

            bindComments(pptHolder, position, universal);
            updateStatsVisibility(pptHolder, position, universal);

            ThemeManager.applyIconThemeTinted(activity, 0, pptHolder.topDivider, pptHolder.bottomDivider, pptHolder.container, pptHolder.titleText, pptHolder.byText, pptHolder.readIcon, 5, universal.getIsRead());

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Spreadsheet card: the same steps as the PDF card, using XlsHolder views and module number 6.
     */
    public final void bindXls(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final XlsHolder xlsHolder = (XlsHolder) holder;

            xlsHolder.titleText.setText(universal.getTitle());
            xlsHolder.byText.setText(universal.getBy());
            xlsHolder.viewCountText.setText(universal.getViewCount());
            xlsHolder.likeCountText.setText(universal.getLikeCount());

            if (!universal.getIsRead()) {
                xlsHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_6_dark));
            } else {
                xlsHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_6_light));
            }

            if (!universal.getIsLike()) {
                xlsHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                xlsHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            if (TextUtils.isEmpty(universal.getLink())) {
                xlsHolder.linkIndicator.setVisibility(View.GONE);
            } else {
                xlsHolder.linkIndicator.setVisibility(View.VISIBLE);
            }

            xlsHolder.fileNameText.setText(universal.getmArrayListFileInfo().get(0).getName());
            xlsHolder.pageCountText.setText(universal.getmArrayListFileInfo().get(0).getPageCount());

            xlsHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, XlsDetailActivity.class);
                    openDetail(position, intent, "mobcast", universal);
                }
            });

            bindComments(xlsHolder, position, universal);
            updateStatsVisibility(xlsHolder, position, universal);

            ThemeManager.applyIconThemeTinted(activity, 0, xlsHolder.topDivider, xlsHolder.bottomDivider, xlsHolder.container, xlsHolder.titleText, xlsHolder.byText, xlsHolder.readIcon, 6, universal.getIsRead());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a feedback card. FeedbackHolder extends BaseHolder and has no comment views, so
     * bindComments is not called. The feedback icon is always hidden and the like counter stays
     * hidden. The question line counts the item's questions: 1 uses the singular string, and every
     * other count, including 0, uses the plural.
     */
    public final void bindFeedback(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final FeedbackHolder feedbackHolder = (FeedbackHolder) holder;

            feedbackHolder.titleText.setText(universal.getTitle());
            feedbackHolder.byText.setText(universal.getBy());
            feedbackHolder.feedbackIcon.setVisibility(View.GONE);
            feedbackHolder.viewCountText.setText(universal.getViewCount());
            feedbackHolder.likeCountText.setText(universal.getLikeCount());

            if (!universal.getIsRead()) {
                feedbackHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_10_37_38_39_40_dark));
            } else {
                feedbackHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_10_37_38_39_40_light));
            }

            String questionsText;
            if (universal.getmArrayListQuestions().size() == 1) {
                questionsText = universal.getmArrayListQuestions().size() + " " + activity.getResources().getString(R.string.question_singular);
            } else {
                questionsText = universal.getmArrayListQuestions().size() + " " + activity.getResources().getString(R.string.question_plural);
            }

            feedbackHolder.questionsText.setText(questionsText);

            if (!universal.getIsLike()) {
                feedbackHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                feedbackHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            feedbackHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks a new attempt only when a limit is set and used up: the parsed count
                    // must be at least the parsed limit, and the limit must not be 0. For example,
                    // count "3" with limit "3" shows the message, "2" with "3" opens the form, and
                    // any count with limit "0" or "" opens it.
                    if ((parseCountOrZero(universal.getAttemptCount()) >= parseCountOrZero(universal.getAttemptLimit())) && (parseCountOrZero(universal.getAttemptLimit()) != 0)) {
                        showMessage("Feedback attempt limit reached");
                    } else {
                        // UserReportManager.enabled is a static flag that is switched off before
                        // opening. It stays off even when openDetail stops early for expired
                        // content or a linked broadcast.
                        UserReportManager.enabled = false;

                        Intent intent = new Intent(activity, FeedbackActivity.class);
                        openDetail(position, intent, "feedback", universal);
                    }

                }
            });

            // Stats visibility is set here, but the like counter stays hidden, because
            // updateStatsVisibility never shows it for a feedback item.
            updateStatsVisibility(feedbackHolder, position, universal);

            ThemeManager.applyIconThemeTinted(activity, 0, feedbackHolder.topDivider, feedbackHolder.bottomDivider, feedbackHolder.container, feedbackHolder.titleText, feedbackHolder.byText, feedbackHolder.readIcon, 10, universal.getIsRead());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills an award card: receiver name, congratulate and message buttons, the congratulation
     * count and the receiver's picture. Archived items hide both buttons and get no button
     * listeners. Tapping the card opens the award screen and marks the item read locally, even if
     * openDetail did not open it.
     */
    public final void bindAward(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final AwardHolder awardHolder = (AwardHolder) holder;

            awardHolder.titleText.setText(universal.getTitle());
            awardHolder.receiverNameText.setText(universal.getAwardReceiverName());

            // The congratulate icon follows getIsCongratulated, and the message icon follows
            // getIsMessaged, so both reflect state changed by the button handlers below.
            if (universal.getIsCongratulated()) {
                awardHolder.congratulateButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_award_congratulate));
            } else {
                awardHolder.congratulateButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_icon_14));
            }

            if (universal.getIsMessaged()) {
                awardHolder.messageButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_award_message_a));
            } else {
                awardHolder.messageButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_award_message_b));
            }

            if (universal != null) {
                // Buttons are hidden for an archived item and shown again for any other item.
                if (universal.getIsArchived()) {
                    awardHolder.congratulateButton.setVisibility(View.GONE);
                    awardHolder.messageButton.setVisibility(View.GONE);
                } else {
                    awardHolder.congratulateButton.setVisibility(View.VISIBLE);
                    awardHolder.messageButton.setVisibility(View.VISIBLE);
                }
            }

            // The text is only set when a count is present. For an item with no count, a recycled
            // holder keeps the text from the item it showed before.
            if (!TextUtils.isEmpty(universal.getCongratulatedCount())) {
                try {
                    awardHolder.congratulationsText.setText(congratulatedText(universal.getCongratulatedCount()));
                } catch (Exception e) {
                }
            }

            // Dialog theming receives the read and congratulated flags as well, so it can style
            // the card from both.
            ThemeManager.applyDialogTheme(activity, 0, awardHolder.divider, awardHolder.container, awardHolder.receiverNameText, awardHolder.congratulateButton, awardHolder.messageButton, universal.getIsRead(), universal.getIsCongratulated());

            AppUtils2.applyTypeface(awardHolder.receiverNameText);

            // Unlike the image card, the picture comes from the file's full remote path and URL,
            // not from its thumbnail. It is cached on disk under that path after the first
            // download.
            try {
                /* Loading award image */
                final ArrayList<FileInfo> fileInfoOfImages = universal.getmArrayListFileInfo();

                // With no file entries the wheel is hidden and the profile placeholder is shown,
                // so the card never waits on a download that will not happen.
                if (fileInfoOfImages.size() > 0) {
                    final String remoteThumbnailURLPath = fileInfoOfImages.get(0).getRemoteURLPath();

                    if (AppUtils2.fileExists(remoteThumbnailURLPath)) {
                        awardHolder.thumbnail.setImageURI(Uri.parse(remoteThumbnailURLPath));
                    } else {
                        Target imageTarget = new Target() {
                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                                try {
                                    AppUtils2.saveBitmap(bitmap, universal.getmArrayListFileInfo().get(0).getRemoteURLPath());
                                    awardHolder.thumbnail.setImageBitmap(bitmap);
                                    awardHolder.loadingWheel.setVisibility(View.GONE);
                                    awardHolder.thumbnail.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }

                            @Override
                            public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                                awardHolder.loadingWheel.setVisibility(View.GONE);
                                awardHolder.thumbnail.setVisibility(View.VISIBLE);
                                awardHolder.thumbnail.setImageResource(R.drawable.ic_profile_placeholder);
                            }
                        };

                        Picasso.get().load(universal.getmArrayListFileInfo().get(0).getRemoteURL()).into(imageTarget);
                        awardHolder.thumbnail.setTag(imageTarget);
                    }
                } else {
                    awardHolder.loadingWheel.setVisibility(View.GONE);
                    awardHolder.thumbnail.setVisibility(View.VISIBLE);
                    awardHolder.thumbnail.setImageResource(R.drawable.ic_profile_placeholder);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            // After openDetail the item is marked read and every row is rebound. This happens
            // whichever path openDetail took, including the expired-content toast.
            awardHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AwardDetailActivity.class);
                    openDetail(position, intent, "award", universal);
                    universal.setIsRead(true);
                    notifyDataSetChanged();
                }
            });

            // Button listeners are only attached for items that are not archived. A recycled
            // holder may still carry listeners from an earlier item, but its buttons are hidden
            // here, so they cannot be tapped.
            if (!universal.getIsArchived()) {
                awardHolder.congratulateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Congratulating works once per item. The flag is set and the list rebound
                        // before activity.congratulateUser runs, so a second tap finds the flag
                        // already set and does nothing.
                        if (!universal.getIsCongratulated()) {
                            universal.setIsCongratulated(true);
                            notifyDataSetChanged();
                            AppUtils.showToast(activity, "You just congratulated!");
                            activity.congratulateUser(universal);
                        }
                    }
                });

                awardHolder.messageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message flag is set before the dialog opens, so the button works
                        // only once, even if the dialog is dismissed without sending.
                        if (!universal.getIsMessaged()) {
                            universal.setIsMessaged(true);
                            notifyDataSetChanged();
                            activity.showMessageDialog(universal, BroadcastAdapter.this);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a to-do card with status, task count, read icon and stats. The approval icon is always
     * hidden. Status comes from getIsApproved: "0", "null" or "" clears the text and icon, and
     * "1", "2" and "3" show Submitted, Approved and Rejected in their colours. Any other value
     * leaves the recycled holder's previous status.
     */
    public final void bindTodo(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final TodoHolder todoHolder = (TodoHolder) holder;

            todoHolder.titleText.setText(universal.getTitle());
            todoHolder.byText.setText(universal.getBy());
            todoHolder.approvalIcon.setVisibility(View.GONE);
            todoHolder.viewCountText.setText(universal.getViewCount());
            todoHolder.likeCountText.setText(universal.getLikeCount());

            // Prefixing "" turns a null approval value into the text "null", which the first
            // branch treats the same as "0".
            String strIsApproved = "" + universal.getIsApproved();

            if (strIsApproved.equalsIgnoreCase("0") || strIsApproved.equalsIgnoreCase("null") || strIsApproved.equalsIgnoreCase("")) {
                todoHolder.statusText.setText("");

                // Only the text and icon are cleared here. The text colour from an earlier status
                // stays, but with empty text nothing shows.
                todoHolder.statusIcon.setImageDrawable(null);
            } else if (strIsApproved.equalsIgnoreCase("1")) { //SUBMITTED
                todoHolder.statusText.setText("Submitted");
                todoHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_submitted));
                todoHolder.statusIcon.setImageResource(R.drawable.ic_status_submitted);
            } else if (strIsApproved.equalsIgnoreCase("2")) { //APPROVED
                todoHolder.statusText.setText("Approved");
                todoHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_approved));
                todoHolder.statusIcon.setImageResource(R.drawable.ic_status_approved);
            } else if (strIsApproved.equalsIgnoreCase("3")) { //REJECTED
                todoHolder.statusText.setText("Rejected");
                todoHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_rejected));
                todoHolder.statusIcon.setImageResource(R.drawable.ic_status_rejected);
            }

            // In this card the theme is applied before the read icon is chosen, so the drawable
            // set just below is the last one assigned to readIcon.
            ThemeManager.applyIconThemeTinted(activity, 0, todoHolder.topDivider, todoHolder.bottomDivider, todoHolder.container, todoHolder.titleText, todoHolder.byText, todoHolder.readIcon, 37, universal.getIsRead());

            if (!universal.getIsRead()) {
                todoHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_10_37_38_39_40_dark));
            } else {
                todoHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_10_37_38_39_40_light));
            }

            // A null task list shows "0 Tasks". Otherwise the list size is used, for example 3
            // gives "3 Tasks".
            if (universal.getmArrayListTaskInfo() != null) {
                int taskCount = universal.getmArrayListTaskInfo().size();
                todoHolder.taskCountText.setText(taskCount + " Tasks");
            } else {
                todoHolder.taskCountText.setText("0 Tasks");
            }

            updateStatsVisibility(todoHolder, position, universal);

            if (!universal.getIsLike()) {
                todoHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                todoHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            todoHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, TodoDetailActivity.class);
                    openDetail(position, intent, "todo", universal);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a custom to-do card. It differs from the plain to-do card in two ways: a blank status
     * ("0", "null" or "") shows "Assigned" with the submitted colour and icon, and an optional
     * deadline row replaces the task count. Values outside "0" to "3" leave the previous status.
     */
    public final void bindCustomTodo(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final CustomTodoHolder todoHolder = (CustomTodoHolder) holder;

            todoHolder.titleText.setText(universal.getTitle());
            todoHolder.byText.setText(universal.getBy());
            todoHolder.approvalIcon.setVisibility(View.GONE);
            todoHolder.viewCountText.setText(universal.getViewCount());
            todoHolder.likeCountText.setText(universal.getLikeCount());

            String strIsApproved = "" + universal.getIsApproved();

            if (strIsApproved.equalsIgnoreCase("0") || strIsApproved.equalsIgnoreCase("null") || strIsApproved.equalsIgnoreCase("")) {
                todoHolder.statusText.setText("Assigned");
                todoHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_submitted));
                todoHolder.statusIcon.setImageResource(R.drawable.ic_status_submitted);
            } else if (strIsApproved.equalsIgnoreCase("1")) { //SUBMITTED
                todoHolder.statusText.setText("Submitted");
                todoHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_submitted));
                todoHolder.statusIcon.setImageResource(R.drawable.ic_status_submitted);
            } else if (strIsApproved.equalsIgnoreCase("2")) { //APPROVED
                todoHolder.statusText.setText("Approved");
                todoHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_approved));
                todoHolder.statusIcon.setImageResource(R.drawable.ic_status_approved);
            } else if (strIsApproved.equalsIgnoreCase("3")) { //REJECTED
                todoHolder.statusText.setText("Rejected");
                todoHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_rejected));
                todoHolder.statusIcon.setImageResource(R.drawable.ic_status_rejected);
            }

            ThemeManager.applyIconThemeTinted(activity, 0, todoHolder.topDivider, todoHolder.bottomDivider, todoHolder.container, todoHolder.titleText, todoHolder.byText, todoHolder.readIcon, 39, universal.getIsRead());

            if (!universal.getIsRead()) {
                todoHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_10_37_38_39_40_dark));
            } else {
                todoHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_10_37_38_39_40_light));
            }

            // The deadline row appears only for a non-empty deadline string, formatted by
            // AppUtils2.formatDeadline. Otherwise the icon and text are both hidden, so a recycled
            // holder does not show an old deadline.
            if (universal.getDeadline() != null && !universal.getDeadline().isEmpty()) {
                todoHolder.deadlineText.setText(AppUtils2.formatDeadline(universal.getDeadline()));
                todoHolder.deadlineText.setVisibility(View.VISIBLE);
                todoHolder.deadlineIcon.setVisibility(View.VISIBLE);
            } else {
                todoHolder.deadlineIcon.setVisibility(View.GONE);
                todoHolder.deadlineText.setVisibility(View.GONE);
            }

            updateStatsVisibility(todoHolder, position, universal);

            if (!universal.getIsLike()) {
                todoHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                todoHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            todoHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CustomTodoDetailActivity.class);
                    openDetail(position, intent, "custom-todo", universal);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void bindApproval(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final ApprovalHolder approvalHolder = (ApprovalHolder) holder;

            approvalHolder.titleText.setText(universal.getTitle());
            approvalHolder.submittedByText.setText("Submitted By : " + universal.getSubmittedBy());
            approvalHolder.approvalIcon.setVisibility(View.GONE);
            approvalHolder.viewCountText.setText(universal.getViewCount());
            approvalHolder.likeCountText.setText(universal.getLikeCount());

            String strIsApproved = "" + universal.getIsApproved();

            if (strIsApproved.equalsIgnoreCase("0") || strIsApproved.equalsIgnoreCase("null") || strIsApproved.equalsIgnoreCase("")) {
                approvalHolder.statusText.setText("Assigned");
                approvalHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_submitted));
                approvalHolder.statusIcon.setImageResource(R.drawable.ic_status_submitted);
            } else if (strIsApproved.equalsIgnoreCase("1")) { //SUBMITTED
                approvalHolder.statusText.setText("Submitted");
                approvalHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_submitted));
                approvalHolder.statusIcon.setImageResource(R.drawable.ic_status_submitted);
            } else if (strIsApproved.equalsIgnoreCase("2")) { //APPROVED
                approvalHolder.statusText.setText("Approved");
                approvalHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_approved));
                approvalHolder.statusIcon.setImageResource(R.drawable.ic_status_approved);
            } else if (strIsApproved.equalsIgnoreCase("3")) { //REJECTED
                approvalHolder.statusText.setText("Rejected");
                approvalHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_rejected));
                approvalHolder.statusIcon.setImageResource(R.drawable.ic_status_rejected);
            }

            ThemeManager.applyIconThemeTinted(activity, 0, approvalHolder.topDivider, approvalHolder.bottomDivider, approvalHolder.container, approvalHolder.titleText, approvalHolder.submittedByText, approvalHolder.readIcon, 40, universal.getIsRead());

            if (!universal.getIsRead()) {
                approvalHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_10_37_38_39_40_dark));
            } else {
                approvalHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_10_37_38_39_40_light));
            }

            if (universal.getDeadline() != null && !universal.getDeadline().isEmpty()) {
                approvalHolder.deadlineText.setText(AppUtils2.formatDeadline(universal.getDeadline()));
                approvalHolder.deadlineText.setVisibility(View.VISIBLE);
                approvalHolder.deadlineIcon.setVisibility(View.VISIBLE);
            } else {
                approvalHolder.deadlineIcon.setVisibility(View.GONE);
                approvalHolder.deadlineText.setVisibility(View.GONE);
            }

            updateStatsVisibility(approvalHolder, position, universal);

            if (!universal.getIsLike()) {
                approvalHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                approvalHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            approvalHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CustomTodoApprovalDetailActivity.class);
                    openDetail(position, intent, "custom-todo", universal);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a quiz card: question count, time limit, points, attempts and timer rows. The view and
     * like counters are null-checked because QuizHolder never looks up a like view. A failure
     * before the click listener is attached, such as a non-numeric time limit, leaves the card
     * without a new listener.
     */
    public final void bindQuiz(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final QuizHolder quizHolder = (QuizHolder) holder;

            quizHolder.titleText.setText(universal.getTitle());
            quizHolder.byText.setText(universal.getBy());
            if (quizHolder.viewCountText != null) {
                quizHolder.viewCountText.setText(universal.getViewCount());
            }
            if (quizHolder.likeCountText != null) {
                quizHolder.likeCountText.setText(universal.getLikeCount());
            }
            if (!universal.getIsRead()) {
                quizHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_32_dark));
            } else {
                quizHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_32_light));
            }

            // Question count and timer presence both come from the totals AppUtils2.totalsOf
            // computes for this item.
            CourseTotal quizTotals = AppUtils2.totalsOf(universal);
            quizHolder.questionCountText.setText(quizTotals.getmQuestionCount());

            // The time limit must parse as a long. A null or non-numeric value throws
            // NumberFormatException, which the outer catch logs.
            String duration = AppUtils2.formatDuration(Long.parseLong(universal.getTimeLimit()));
            quizHolder.durationText.setText(duration);

            // Points read as scored over total with the points label, for example "4/10" followed
            // by that label.
            quizHolder.pointsText.setText(universal.getPointsScored() + "/" + universal.getPoints() + " " + activity.getResources().getString(R.string.points_label));

            // With a limit set and not "0", attempts read as count over limit, for example "2/5".
            // With no limit but a count, they read "2/∞". With neither, the text is left as it
            // was.
            if (!TextUtils.isEmpty(universal.getAttemptLimit()) && !universal.getAttemptLimit().equalsIgnoreCase("0")) {
                quizHolder.attemptsText.setText(universal.getAttemptCount() + "/" + universal.getAttemptLimit() + " " + activity.getResources().getString(R.string.attempts_label));
            } else if (!TextUtils.isEmpty(universal.getAttemptCount())) {
                quizHolder.attemptsText.setText(universal.getAttemptCount() + "/\u221E" + " " + activity.getResources().getString(R.string.attempts_label));
            }

            // The three timer rows are shown or hidden together, based on whether the totals
            // include a timer value.
            if (!TextUtils.isEmpty(quizTotals.getmTotalTimer())) {
                quizHolder.timerRow.setVisibility(View.VISIBLE);
                quizHolder.timerLabelRow.setVisibility(View.VISIBLE);
                quizHolder.timerIconRow.setVisibility(View.VISIBLE);
            } else {
                quizHolder.timerRow.setVisibility(View.GONE);
                quizHolder.timerLabelRow.setVisibility(View.GONE);
                quizHolder.timerIconRow.setVisibility(View.GONE);
            }
            // The bottom row is always hidden and the timer label is aligned to the start and
            // centred vertically, whatever the item.
            quizHolder.hiddenRow.setVisibility(View.GONE);
            quizHolder.timerLabelRow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            if (quizHolder.likeCountText != null) {
                if (!universal.getIsLike()) {
                    quizHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
                } else {
                    quizHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
                }
            }

            updateStatsVisibility(quizHolder, position, universal);

            // Quiz and training cards use applyIconThemeCopy rather than the tinted variant. The
            // quiz card passes 33 and the training card 32.
            ThemeManager.applyIconThemeCopy(activity, 0, quizHolder.topDivider, quizHolder.bottomDivider, quizHolder.container, quizHolder.titleText, quizHolder.byText, quizHolder.readIcon, 33, universal.getIsRead());

            quizHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the same limit rule as feedback: 0 means unlimited. A non-numeric
                    // count or limit is read as 0, so an empty limit is unlimited.
                    if ((parseCountOrZero(universal.getAttemptCount()) >= parseCountOrZero(universal.getAttemptLimit())) && (parseCountOrZero(universal.getAttemptLimit()) != 0)) {
                        showMessage("Quiz attempt limit reached");
                    } else {
                        UserReportManager.enabled = false;

                        Intent intent = new Intent(activity, AssessmentQuizActivity.class);
                        openDetail(position, intent, "QuestionBank", universal);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a training card. It shares the quiz card's question, duration, points and attempt
     * rules, uses course rows in place of timer rows, and adds an expiry bar. Tapping always opens
     * the course screen, with no attempt-limit check. Here both view and like counters are looked
     * up, so no null checks are needed.
     */
    public final void bindTraining(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final TrainingHolder trainingHolder = (TrainingHolder) holder;

            trainingHolder.titleText.setText(universal.getTitle());
            trainingHolder.byText.setText(universal.getBy());
            trainingHolder.viewCountText.setText(universal.getViewCount());
            trainingHolder.likeCountText.setText(universal.getLikeCount());

            if (!universal.getIsRead()) {
                trainingHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_32_dark));
            } else {
                trainingHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_32_light));
            }

            CourseTotal quizTotals = AppUtils2.totalsOf(universal);
            // Unlike the quiz card, the question count here carries the questions label after the
            // number.
            trainingHolder.questionCountText.setText(quizTotals.getmQuestionCount() + " " + activity.getResources().getString(R.string.questions_label));

            String duration = AppUtils2.formatDuration(Long.parseLong(universal.getTimeLimit()));
            trainingHolder.durationText.setText(duration);
            trainingHolder.pointsText.setText(universal.getPointsScored() + "/" + universal.getPoints() + " " + activity.getResources().getString(R.string.points_label));

            if (!TextUtils.isEmpty(universal.getAttemptLimit()) && !universal.getAttemptLimit().equalsIgnoreCase("0")) {
                trainingHolder.attemptsText.setText(universal.getAttemptCount() + "/" + universal.getAttemptLimit() + " " + activity.getResources().getString(R.string.attempts_label));
            } else if (!TextUtils.isEmpty(universal.getAttemptCount())) {
                trainingHolder.attemptsText.setText(universal.getAttemptCount() + "/\u221E" + " " + activity.getResources().getString(R.string.attempts_label));
            }

            // The three course rows are shown together when the totals report a course, and hidden
            // together otherwise.
            if (quizTotals.isCoursePresent()) {
                trainingHolder.courseDetailsRow.setVisibility(View.VISIBLE);
                trainingHolder.courseStatusRow.setVisibility(View.VISIBLE);
                trainingHolder.courseRow.setVisibility(View.VISIBLE);
            } else {
                trainingHolder.courseDetailsRow.setVisibility(View.GONE);
                trainingHolder.courseStatusRow.setVisibility(View.GONE);
                trainingHolder.courseRow.setVisibility(View.GONE);
            }

            if (!universal.getIsLike()) {
                trainingHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                trainingHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            updateStatsVisibility(trainingHolder, position, universal);

            ThemeManager.applyIconThemeCopy(activity, 0, trainingHolder.topDivider, trainingHolder.bottomDivider, trainingHolder.container, trainingHolder.titleText, trainingHolder.byText, trainingHolder.readIcon, 32, universal.getIsRead());

            trainingHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserReportManager.enabled = false;

                    Intent intent = new Intent(activity, CourseActivity.class);
                    openDetail(position, intent, "training", universal);
                }
            });

            // The expiry bar is hidden when there is no expiry value. If there is an expiry but
            // getShowExpiry is false, neither branch runs, and the bar keeps the visibility it
            // had: GONE from the holder's constructor, or whatever an earlier binding left.
            if (TextUtils.isEmpty(universal.getContentExpiry())) {
                trainingHolder.expiryBar.setVisibility(View.GONE);
            } else if (universal.getShowExpiry()) {
                trainingHolder.expiryBar.setVisibility(View.VISIBLE);

                try {
                    // The expiry is read as epoch milliseconds and compared with the current time.
                    // For a time already passed, the remainder is negative.
                    long millisecondsLeft = Long.parseLong(universal.getContentExpiry()) - Calendar.getInstance().getTimeInMillis();

                    long days = TimeUnit.MILLISECONDS.toDays(millisecondsLeft);
                    // Each unit is the remainder after removing whole larger units. For example, 2
                    // days 3 hours 10 minutes gives days 2, hours 3 and minutes 10. TimeUnit
                    // conversions truncate toward zero.
                    long hours = TimeUnit.MILLISECONDS.toHours(millisecondsLeft) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisecondsLeft));
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisecondsLeft) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisecondsLeft));
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisecondsLeft) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisecondsLeft));
                    long milliSeconds = TimeUnit.MILLISECONDS.toMillis(millisecondsLeft) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisecondsLeft));

                    Logger.debug(TAG, "Containt expiring in " + String.format("%d Days %d Hours %d Minutes %d Seconds %d Milliseconds", days, hours, minutes, seconds, milliSeconds));

                    // Five days or fewer, including any past or under-a-day value, uses the grey
                    // background. Anything longer uses the accent colour.
                    if (days <= 5) {
                        trainingHolder.expiryBar.setBackgroundColor(activity.getResources().getColor(R.color.icon_tint_grey));
                    } else {
                        trainingHolder.expiryBar.setBackgroundColor(activity.getResources().getColor(R.color.app_accent));
                    }

                    // The largest non-zero unit is shown, in singular form for 1. For example, 90
                    // minutes left gives days 0 and hours 1, so "Expiring in 1 Hr". When the time
                    // has passed, every unit is zero or negative, so the final branch hides the
                    // bar.
                    if (days > 0) {
                        trainingHolder.expiryText.setText(String.format("Expiring in %d Days", days));
                        trainingHolder.expiryBar.setVisibility(View.VISIBLE);
                        if (days == 1) {
                            trainingHolder.expiryText.setText(String.format("Expiring in %d Day", days));
                        }
                    } else if (hours > 0) {
                        trainingHolder.expiryText.setText(String.format("Expiring in %d Hrs", hours));
                        trainingHolder.expiryBar.setVisibility(View.VISIBLE);
                        if (hours == 1) {
                            trainingHolder.expiryText.setText(String.format("Expiring in %d Hr", hours));
                        }
                    } else if (minutes > 0) {
                        trainingHolder.expiryText.setText(String.format("Expiring in %d Mins", minutes));
                        trainingHolder.expiryBar.setVisibility(View.VISIBLE);
                        if (minutes == 1) {
                            trainingHolder.expiryText.setText(String.format("Expiring in %d Min", minutes));
                        }
                    } else if (seconds > 0) {
                        trainingHolder.expiryText.setText(String.format("Expiring in %d Secs", seconds));
                        trainingHolder.expiryBar.setVisibility(View.VISIBLE);
                        if (seconds == 1) {
                            trainingHolder.expiryText.setText(String.format("Expiring in %d Sec", seconds));
                        }
                    } else {
                        trainingHolder.expiryBar.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills an event card with date, attendance and the user's RSVP. A cancelled event shows the
     * cancelled string in the rejected colour instead of the going count. The RSVP string is
     * matched exactly: "0" shows the open prompt, "1" shows the going state, and "2" or anything
     * else hides the RSVP text and icon. A null RSVP value throws, so the listener is not
     * attached.
     */
    public final void bindEvent(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final EventHolder eventHolder = (EventHolder) holder;

            eventHolder.titleText.setText(universal.getTitle());
            eventHolder.byText.setText(universal.getBy());
            eventHolder.viewCountText.setText(universal.getViewCount());
            eventHolder.likeCountText.setText(universal.getLikeCount());
            eventHolder.dateText.setText(AppUtils2.formatDateTime(universal.getStartDate(), universal.getStartTime()));

            if (!universal.getIsRead()) {
                eventHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_13_36_dark));
            } else {
                eventHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_13_36_light));
            }

            if (!universal.getIsLike()) {
                eventHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                eventHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            if (!universal.getIsCancelled()) {
                eventHolder.statusText.setText(universal.getTotalGoing() + " " + activity.getResources().getString(R.string.event_attending));
                eventHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.event_going_count));
            } else {
                eventHolder.statusText.setText(activity.getResources().getString(R.string.event_cancelled));
                eventHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.status_rejected));
            }

            if (universal.getIsGoing().equalsIgnoreCase("0")) {
                eventHolder.goingText.setVisibility(View.VISIBLE);
                eventHolder.goingIcon.setVisibility(View.VISIBLE);
                eventHolder.goingText.setTextColor(activity.getResources().getColor(R.color.event_rsvp_open));
                eventHolder.goingText.setText(activity.getResources().getString(R.string.event_going_question));
                eventHolder.goingIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_event_going_open));
            } else if (universal.getIsGoing().equalsIgnoreCase("1")) {
                eventHolder.goingText.setVisibility(View.VISIBLE);
                eventHolder.goingIcon.setVisibility(View.VISIBLE);
                eventHolder.goingText.setTextColor(activity.getResources().getColor(R.color.status_approved));
                eventHolder.goingText.setText(activity.getResources().getString(R.string.event_going));
                eventHolder.goingIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_event_going_yes));
            } else if (universal.getIsGoing().equalsIgnoreCase("2")) {
                // For "2" and unknown values the text, colour and icon are still set even though
                // both views are hidden, so the row is fully set if other code shows it.
                eventHolder.goingText.setVisibility(View.GONE);
                eventHolder.goingIcon.setVisibility(View.GONE);
                eventHolder.goingText.setTextColor(activity.getResources().getColor(R.color.event_rsvp_declined));
                eventHolder.goingText.setText(activity.getResources().getString(R.string.event_not_going));
                eventHolder.goingIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_event_going_no));
            } else {
                eventHolder.goingText.setVisibility(View.GONE);
                eventHolder.goingIcon.setVisibility(View.GONE);
                eventHolder.goingText.setTextColor(activity.getResources().getColor(R.color.event_rsvp_other));
                eventHolder.goingText.setText(activity.getResources().getString(R.string.event_not_going));
                eventHolder.goingIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_event_going_no));
            }

            updateStatsVisibility(eventHolder, position, universal);

            // Event and conference cards use applyIconTheme, which takes no module number.
            ThemeManager.applyIconTheme(activity, 0, eventHolder.topDivider, eventHolder.bottomDivider, eventHolder.container, eventHolder.titleText, eventHolder.byText, eventHolder.readIcon, universal.getIsRead());

            eventHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, EventDetailActivity.class);
                    openDetail(position, intent, "event", universal);
                    universal.setIsRead(true);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a conference card. When the going total is "0", the going row is hidden and the seats
     * line shows "0" with the seats-left label. Otherwise AppUtils2.formatSeats builds the figure
     * from the seat limit and going total. A cancellation then overwrites the seats line. The
     * going icon changes only for "1" and "0", so other values keep the recycled holder's state.
     */
    public final void bindConference(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final ConferenceHolder conferenceHolder = (ConferenceHolder) holder;

            conferenceHolder.titleText.setText(universal.getTitle());
            conferenceHolder.byText.setText(universal.getBy());
            conferenceHolder.viewCountText.setText(universal.getViewCount());
            conferenceHolder.likeCountText.setText(universal.getLikeCount());

            if (universal.getTotalGoing().equalsIgnoreCase("0")) {
                conferenceHolder.goingRow.setVisibility(View.GONE);
                conferenceHolder.seatsText.setText("0" + " " + activity.getResources().getString(R.string.seats_left));
            } else {
                conferenceHolder.goingRow.setVisibility(View.VISIBLE);
                String seats = AppUtils2.formatSeats(universal.getLimitedSeats(), universal.getTotalGoing());

                conferenceHolder.seatsText.setText(seats + " " + activity.getResources().getString(R.string.seats_left));
            }

            conferenceHolder.dateText.setText(universal.getStartDate());
            conferenceHolder.timeText.setText(universal.getStartTime());

            // The cancelled text replaces the seats text and turns it to the rejected colour. For
            // a later item that is not cancelled, the colour is never set back here.
            if (universal.getIsCancelled()) {
                conferenceHolder.seatsText.setText(activity.getResources().getString(R.string.event_cancelled));
                conferenceHolder.seatsText.setTextColor(ContextCompat.getColor(activity, R.color.status_rejected));
            }

            if (!universal.getIsRead()) {
                conferenceHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_13_36_dark));
            } else {
                conferenceHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_13_36_light));
            }

            if (!universal.getIsLike()) {
                conferenceHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                conferenceHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            if (universal.getIsGoing().equalsIgnoreCase("1")) {
                conferenceHolder.goingIcon.setVisibility(View.VISIBLE);
            } else if (universal.getIsGoing().equalsIgnoreCase("0")) {
                conferenceHolder.goingIcon.setVisibility(View.GONE);
            }

            updateStatsVisibility(conferenceHolder, position, universal);

            ThemeManager.applyIconTheme(activity, 0, conferenceHolder.topDivider, conferenceHolder.bottomDivider, conferenceHolder.container, conferenceHolder.titleText, conferenceHolder.byText, conferenceHolder.readIcon, universal.getIsRead());

            conferenceHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ConferenceDetailActivity.class);
                    openDetail(position, intent, "conference", universal);
                    universal.setIsRead(true);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a recruitment card, the only card that shows a share count. The holder's thumbnail
     * field is the card's read icon view, swapped between the dark and light drawables. The share
     * drawable is ic_share_count_b when the share count is exactly "0" and ic_share_count_a
     * otherwise.
     */
    public final void bindRecruitment(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final RecruitmentHolder recruitmentHolder = (RecruitmentHolder) holder;

            recruitmentHolder.titleText.setText(universal.getTitle());
            recruitmentHolder.byText.setText(universal.getBy());
            recruitmentHolder.viewCountText.setText(universal.getViewCount());
            recruitmentHolder.likeCountText.setText(universal.getLikeCount());
            recruitmentHolder.shareCountText.setText(universal.getShareCount());

            if (!universal.getIsRead()) {
                recruitmentHolder.thumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_17_dark));
            } else {
                recruitmentHolder.thumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_17_light));
            }

            if (!universal.getIsLike()) {
                recruitmentHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                recruitmentHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            // equals is called on the share count, so a null value throws here, and the stats,
            // theme and listener steps after it are skipped.
            if (universal.getShareCount().equals("0")) {
                recruitmentHolder.shareCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_count_b, 0, 0, 0);
            } else {
                recruitmentHolder.shareCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_count_a, 0, 0, 0);
            }

            updateStatsVisibility(recruitmentHolder, position, universal);

            ThemeManager.applyIconThemeTinted(activity, 0, recruitmentHolder.topDivider, recruitmentHolder.bottomDivider, recruitmentHolder.container, recruitmentHolder.titleText, recruitmentHolder.byText, recruitmentHolder.thumbnail, 17, universal.getIsRead());

            recruitmentHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, RecruitmentDetailActivity.class);
                    openDetail(position, intent, "Recruitment", universal);

                    universal.setIsRead(true);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a contest card: title, formatted contest date and an image from the first file's full
     * remote path. No comment, stats or theme steps apply. While a download runs the image is
     * hidden behind a placeholder. A success shows the bitmap, and a failure shows the
     * placeholder. Items with no files leave the image as it was.
     */
    public final void bindContest(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final ContestHolder contestHolder = (ContestHolder) holder;

            contestHolder.titleText.setText(universal.getTitle());
            contestHolder.contestDateText.setText("Contest Date: " + AppUtils2.formatDate(universal.getContestDate()));

            final ArrayList<FileInfo> fileInfoOfImages = universal.getmArrayListFileInfo();
            if (fileInfoOfImages.size() > 0) {
                /* Loading thumbnail */
                fileInfoOfImages.get(0).getRemoteURL();
                final String remoteThumbnailURLPath = fileInfoOfImages.get(0).getRemoteURLPath();

                if (AppUtils2.fileExists(remoteThumbnailURLPath)) {
                    contestHolder.thumbnail.setVisibility(View.VISIBLE);
                    contestHolder.thumbnail.setImageURI(Uri.parse(remoteThumbnailURLPath));
                } else {
                    // The placeholder is set and hidden before the request, so a recycled holder
                    // does not flash the previous item's picture while the new one loads.
                    contestHolder.thumbnail.setImageResource(R.drawable.img_quiz_placeholder);
                    contestHolder.thumbnail.setVisibility(View.GONE);

                    Target imageTarget = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            try {
                                AppUtils2.saveBitmap(bitmap, universal.getmArrayListFileInfo().get(0).getRemoteURLPath());
                                contestHolder.thumbnail.setImageBitmap(bitmap);
                                contestHolder.thumbnail.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                            contestHolder.thumbnail.setVisibility(View.VISIBLE);
                            contestHolder.thumbnail.setImageResource(R.drawable.img_quiz_placeholder);
                        }
                    };

                    Picasso.get().load(universal.getmArrayListFileInfo().get(0).getRemoteURL()).into(imageTarget);
                    contestHolder.thumbnail.setTag(imageTarget);
                }
            }

            // Contest and tile cards both open the custom leaderboard screen, then mark the item
            // read locally and rebind all rows.
            contestHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CustomLeaderboardActivity.class);
                    openDetail(position, intent, "CustomLeaderboard", universal);

                    universal.setIsRead(true);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a tile card, which viewTypeFor uses for type 41 items whose list type is "TileImage".
     * It uses the same disk-then-download image path as the contest card, but a failed download
     * hides the image instead of showing the placeholder. The URL and path are captured once, so
     * the callback does not read the item's file list again.
     */
    public final void bindRoundishCard(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final RoundishCardHolder roundishCardHolder = (RoundishCardHolder) holder;

            roundishCardHolder.titleText.setText(universal.getTitle());

            final ArrayList<FileInfo> fileInfoOfImages = universal.getmArrayListFileInfo();
            if (fileInfoOfImages.size() > 0) {
                /* Loading thumbnail */
                String remoteURL = fileInfoOfImages.get(0).getRemoteURL();
                final String remoteThumbnailURLPath = fileInfoOfImages.get(0).getRemoteURLPath();

                if (AppUtils2.fileExists(remoteThumbnailURLPath)) {
                    roundishCardHolder.thumbnail.setVisibility(View.VISIBLE);
                    roundishCardHolder.thumbnail.setImageURI(Uri.parse(remoteThumbnailURLPath));
                } else {
                    Target imageTarget = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            try {
                                AppUtils2.saveBitmap(bitmap, remoteThumbnailURLPath);
                                roundishCardHolder.thumbnail.setImageBitmap(bitmap);
                                roundishCardHolder.thumbnail.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                            roundishCardHolder.thumbnail.setVisibility(View.GONE);
                            roundishCardHolder.thumbnail.setImageResource(R.drawable.img_quiz_placeholder);
                        }
                    };

                    Picasso.get().load(remoteURL).into(imageTarget);
                    roundishCardHolder.thumbnail.setTag(imageTarget);
                }
            }

            roundishCardHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CustomLeaderboardActivity.class);
                    openDetail(position, intent, "CustomLeaderboard", universal);

                    universal.setIsRead(true);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills an audio card with the item's description as extra text, plus duration and file name
     * from the first file entry. The duration is only set when it is non-empty, so it otherwise
     * keeps the recycled holder's text. With no file entries the code throws at the duration line,
     * skipping the file name, listener, comments, stats and theme.
     */
    public final void bindAudio(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final AudioHolder audioHolder = (AudioHolder) holder;

            audioHolder.titleText.setText(universal.getTitle());
            audioHolder.byText.setText(universal.getBy());
            audioHolder.viewCountText.setText(universal.getViewCount());
            audioHolder.likeCountText.setText(universal.getLikeCount());
            audioHolder.extraText.setText(universal.getDescription());

            if (!universal.getIsRead()) {
                audioHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_2_dark));
            } else {
                audioHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_2_light));
            }

            if (!universal.getIsLike()) {
                audioHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                audioHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            if (TextUtils.isEmpty(universal.getLink())) {
                audioHolder.linkIndicator.setVisibility(View.GONE);
            } else {
                audioHolder.linkIndicator.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(universal.getmArrayListFileInfo().get(0).getDuration())) {
                audioHolder.durationText.setText(universal.getmArrayListFileInfo().get(0).getDuration());
            }

            audioHolder.fileNameText.setText(universal.getmArrayListFileInfo().get(0).getName());

            audioHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AudioDetailActivity.class);
                    openDetail(position, intent, "mobcast", universal);
                }
            });

            bindComments(audioHolder, position, universal);
            updateStatsVisibility(audioHolder, position, universal);

            ThemeManager.applyIconThemeTinted(activity, 0, audioHolder.topDivider, audioHolder.bottomDivider, audioHolder.container, audioHolder.titleText, audioHolder.byText, audioHolder.readIcon, 2, universal.getIsRead());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a video card. Unlike the audio card, a missing file list is tolerated: the duration
     * lookup has its own try and a size check, and the thumbnail step is skipped without files.
     * While a thumbnail downloads, the placeholder is hidden and the progress wheel is shown until
     * the download succeeds or fails.
     */
    public final void bindVideo(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final VideoHolder videoHolder = (VideoHolder) holder;

            videoHolder.titleText.setText(universal.getTitle());
            videoHolder.byText.setText(universal.getBy());
            videoHolder.viewCountText.setText(universal.getViewCount());
            videoHolder.likeCountText.setText(universal.getLikeCount());

            if (!universal.getIsRead()) {
                videoHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_1_dark));
            } else {
                videoHolder.readIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_module_1_light));
            }

            if (!universal.getIsLike()) {
                videoHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_on, 0, 0, 0);
            } else {
                videoHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_like_off, 0, 0, 0);
            }

            if (TextUtils.isEmpty(universal.getLink())) {
                videoHolder.linkIndicator.setVisibility(View.GONE);
            } else {
                videoHolder.linkIndicator.setVisibility(View.VISIBLE);
            }

            try {
                if (universal.getmArrayListFileInfo().size() > 0 && !TextUtils.isEmpty(universal.getmArrayListFileInfo().get(0).getDuration())) {
                    videoHolder.durationText.setText(universal.getmArrayListFileInfo().get(0).getDuration());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            videoHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, VideoDetailActivity.class);
                    openDetail(position, intent, "mobcast", universal);
                }
            });

            bindComments(videoHolder, position, universal);
            updateStatsVisibility(videoHolder, position, universal);

            ThemeManager.applyIconThemeTinted(activity, 0, videoHolder.topDivider, videoHolder.bottomDivider, videoHolder.container, videoHolder.titleText, videoHolder.byText, videoHolder.readIcon, 1, universal.getIsRead());

            if (universal.getmArrayListFileInfo().size() > 0) {
                final String remoteThumbnailURLPath = universal.getmArrayListFileInfo().get(0).getThumbnailURLPath();

                if (AppUtils2.fileExists(remoteThumbnailURLPath)) {
                    videoHolder.thumbnail.setImageURI(Uri.parse(remoteThumbnailURLPath));
                } else {
                    // The placeholder is assigned before hiding the view so that a recycled
                    // holder's old picture is replaced even if no callback ever arrives.
                    videoHolder.thumbnail.setImageResource(R.drawable.img_quiz_placeholder);
                    videoHolder.thumbnailProgress.setVisibility(View.VISIBLE);
                    videoHolder.thumbnail.setVisibility(View.GONE);

                    Target imageTarget = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            try {
                                AppUtils2.saveBitmap(bitmap, universal.getmArrayListFileInfo().get(0).getThumbnailURLPath());
                                videoHolder.thumbnail.setImageBitmap(bitmap);
                                videoHolder.thumbnailProgress.setVisibility(View.GONE);
                                videoHolder.thumbnail.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                            videoHolder.thumbnailProgress.setVisibility(View.GONE);
                            videoHolder.thumbnail.setVisibility(View.VISIBLE);
                            videoHolder.thumbnail.setImageResource(R.drawable.img_quiz_placeholder);
                        }
                    };

                    Picasso.get().load(universal.getmArrayListFileInfo().get(0).getThumbnailURL()).into(imageTarget);
                    videoHolder.thumbnail.setTag(imageTarget);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills a live-stream card. The approver id text decides the live button's style: exactly
     * "true" styles it as live, exactly "false" as ended, and other values are only logged. The
     * button is visible only while AppUtils2.isLiveNow reports the start date and time as live.
     * Only the button, not the whole card, opens the streaming screen.
     */
    public final void bindStream(RecyclerView.ViewHolder holder, final int position, final Universal universal) {
        try {
            final StreamHolder streamHolder = (StreamHolder) holder;

            streamHolder.titleText.setText(universal.getTitle());
            streamHolder.byText.setText(universal.getBy());

            // trim and toLowerCase apply only to the emptiness test. The switch compares the raw
            // value, so "TRUE" or " true" reaches the default branch. A null approver id throws
            // here, skipping the rest of the bind.
            if (!TextUtils.isEmpty(universal.getApproverID().trim().toLowerCase())) {
                switch (universal.getApproverID()) {
                    case "true":
                        streamHolder.liveStatusButton.setText(activity.getResources().getString(R.string.stream_live));
                        streamHolder.liveStatusButton.setTextColor(activity.getResources().getColor(R.color.white_plain));
                        streamHolder.liveStatusButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_live_status));
                        break;

                    case "false":
                        streamHolder.liveStatusButton.setText(activity.getResources().getString(R.string.stream_ended));
                        streamHolder.liveStatusButton.setTextColor(activity.getResources().getColor(R.color.white_plain));
                        streamHolder.liveStatusButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_decline_button));
                        break;

                    default:
                        Logger.debug(TAG, "Stream catch failed" + universal.getApproverID());
                        break;
                }
            }

            if (AppUtils2.isLiveNow(universal.getStartDate(), universal.getStartTime())) {
                streamHolder.liveStatusButton.setVisibility(View.VISIBLE);
            } else {
                streamHolder.liveStatusButton.setVisibility(View.GONE);
            }

            streamHolder.dateText.setText(AppUtils2.formatDay(universal.getStartDate()));
            streamHolder.timeText.setText(AppUtils2.formatTime(universal.getStartTime()));

            streamHolder.liveStatusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, RTCLiveStreamingActivity.class);
                    openDetail(position, intent, "mobcast", universal);
                }
            });

            bindComments(streamHolder, position, universal);
            updateStatsVisibility(streamHolder, position, universal);

            // Theming here receives the live badge views in place of dividers, and the card's
            // thumbnail as the icon, with module number 9.
            ThemeManager.applyIconThemeTinted(activity, 0, streamHolder.liveBadgeDot, streamHolder.liveBadge, streamHolder.container, streamHolder.titleText, streamHolder.byText, streamHolder.thumbnail, 9, universal.getIsRead());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills the shared comment area of the ten card types built on BaseCardHolder. Comments appear
     * only when commenting is enabled and the linked broadcast is read. The newest entry of
     * getRecentComment is shown with the commenter's name in bold and an underlined "View N more"
     * link. Archived items hide the reply box. Failures are printed, not logged.
     */
    public final void bindComments(BaseCardHolder baseHolder, final int position, final Universal universal) {
        try {
            DependentBroadcastID dependentBroadcastID = ContentSyncHelper.getDependentBroadcastId(activity, universal.getLinkedBroadcast());
            final boolean isContentPublished = dependentBroadcastID.getRead();

            if (universal.getIsCommentEnabled() && isContentPublished) {
                ArrayList<MobcastComment> broadcastComments = universal.getRecentComment();
                // With no recent comment, the section stays visible but the latest-comment box is
                // hidden. If the first comment has an empty name, nothing in the section is
                // changed, so the holder keeps its previous comment views.
                if (broadcastComments.size() > 0) {
                    MobcastComment recentComment = broadcastComments.get(0);

                    if (!TextUtils.isEmpty(recentComment.getEmployeeName())) {
                        baseHolder.commenterName.setText(recentComment.getEmployeeName());
                        baseHolder.commenterName.setTypeface(Typeface.DEFAULT_BOLD);
                        baseHolder.commentText.setText(recentComment.getComment());

                        long totalCount;
                        try {
                            totalCount = Long.parseLong(universal.getTotalBroadcastComments());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            totalCount = 0L;
                        }
                        // The link counts the comments beyond the one shown. A total of "5" gives
                        // "View 4 more comments....". A total of "1", "0" or a non-number (read as
                        // 0) hides the link.
                        final long diffCountViewMore = totalCount - 1;
                        if (diffCountViewMore <= 0) {
                            baseHolder.viewMoreText.setVisibility(View.GONE);
                        } else {
                            baseHolder.viewMoreText.setVisibility(View.VISIBLE);
                            baseHolder.viewMoreText.setText(Html.fromHtml("<u>" + "View " + diffCountViewMore + " more comments...." + "</u>"));
                        }

                        baseHolder.commentsSection.setVisibility(View.VISIBLE);
                        baseHolder.latestCommentBox.setVisibility(View.VISIBLE);

                        String commenterImageUrl = recentComment.getEmployeeProfilePictureURL();

                        /* Load Image */

                        if (!TextUtils.isEmpty(commenterImageUrl) && !commenterImageUrl.equals("null")) {
                            RequestCreator imageRequest = Picasso.get().load(commenterImageUrl);

                            imageRequest.placeholder(R.drawable.img_card_placeholder);
                            imageRequest.error(R.drawable.img_card_placeholder);
                            imageRequest.into(baseHolder.commenterAvatar);
                        }
                    }
                } else {
                    baseHolder.latestCommentBox.setVisibility(View.GONE);
                    baseHolder.commentsSection.setVisibility(View.VISIBLE);
                }
            } else {
                baseHolder.commentsSection.setVisibility(View.GONE);
            }

            // This listener is attached even when the comment section is hidden. It hands the item
            // to activity.showComments.
            baseHolder.viewMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.showComments(universal);
                    }
                }
            });

            // The send button's listener is rebuilt on each bind with this item and the holder's
            // reply input, so a recycled holder never posts to an earlier item.
            if (universal.getIsArchived()) {
                baseHolder.replyBox.setVisibility(View.GONE);
            } else {
                baseHolder.replyBox.setVisibility(View.VISIBLE);

                final AppCompatEditText replyInput = baseHolder.replyInput;
                baseHolder.sendButton.setOnClickListener(new CommentSendListener(this, replyInput, universal));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by holder class to the matching bind method, passing the item at the same index
     * of filteredUniversals. No holder class here extends another card holder, so each holder
     * matches exactly one branch. A plain BaseHolder from the fallback matches none and is left
     * empty. The footer never reads the list by position, because its position equals the list
     * size.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TodoHolder) {
            bindTodo(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof CustomTodoHolder) {
            bindCustomTodo(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof ApprovalHolder) {
            bindApproval(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof AwardHolder) {
            bindAward(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof TextHolder) {
            bindText(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof ImageHolder) {
            bindImage(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof AudioHolder) {
            bindAudio(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof VideoHolder) {
            bindVideo(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof PdfHolder) {
            bindPdf(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof DocHolder) {
            bindDocument(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof PptHolder) {
            bindPpt(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof XlsHolder) {
            bindXls(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof YouTubeHolder) {
            bindYouTube(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof FeedbackHolder) {
            bindFeedback(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof TrainingHolder) {
            bindTraining(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof QuizHolder) {
            bindQuiz(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof EventHolder) {
            bindEvent(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof RecruitmentHolder) {
            bindRecruitment(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof ConferenceHolder) {
            bindConference(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof ContestHolder) {
            bindContest(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof RoundishCardHolder) {
            bindRoundishCard(holder, position, filteredUniversals.get(position));
        } else if (holder instanceof LoadingHolder) {
            // Once caught up, the footer hides the wheel and removes any tap listener. Its message
            // depends on whether universals, not the filtered list, has items. So a filter that
            // hides everything still reads as "caught up" when there are items.
            if (caughtUp) {
                ((LoadingHolder) holder).progressWheel.setVisibility(View.GONE);
                ((LoadingHolder) holder).messageText.setText(universals.size() > 0 ? "Great! You're all caught up." : "It looks a little empty here! Check in a bit later :)");
                ((LoadingHolder) holder).messageText.setOnClickListener(null);
            } else {
                ((LoadingHolder) holder).progressWheel.setVisibility(View.VISIBLE);
                ((LoadingHolder) holder).messageText.setText(Html.fromHtml(activity.getString(R.string.list_end_footer)));

                // Each time the footer binds while not caught up, the activity is asked for the
                // next page with the full list. Every refresh while the footer is on screen
                // rebinds it and repeats the request, until setCaughtUp(true) is called.
                activity.loadPageAfterList(universals, true, false);
            }
        } else if (holder instanceof StreamHolder) {
            bindStream(holder, position, filteredUniversals.get(position));
        }
    }

    /**
     * Counts the footer row as well; see itemCountWithFooter.
     */
    @Override
    public int getItemCount() {
        return itemCountWithFooter();
    }

    /**
     * The footer check comes first. With three filtered items, position 3 returns 1, and positions
     * 0 to 2 come from viewTypeFor. An empty list reports zero rows, so this is never called for
     * it.
     */
    @Override
    public int getItemViewType(int position) {
        // The last position is the loading footer
        if (position == itemCountWithFooter() - 1) {
            return 1;
        }
        return viewTypeFor(position);
    }

    /**
     * Answers the decoration delegate: no row asks for its divider to be hidden.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    // Maps a broadcast type code to the view type of its card
    public int viewTypeFor(int position) {
        // Starts from 2, which is returned for any type code without a branch below.
        // onCreateViewHolder has no case for 2, so such items get an empty holder. The type code
        // comes from AppUtils2.getTypeId on the item's type, with "" prefixed so a null type
        // becomes the text "null".
        int viewTypeMainSwitch = 2;

        int typeCode = AppUtils2.getTypeId("" + filteredUniversals.get(position).getType());

        if (typeCode == 13) {
            viewTypeMainSwitch = 27;
        } else if (typeCode == 17) {
            viewTypeMainSwitch = 29;
        } else if (typeCode == 36) {
            viewTypeMainSwitch = 28;
        } else if (typeCode == 10) {
            viewTypeMainSwitch = 24;
        } else if (typeCode == 32) {
            viewTypeMainSwitch = 25;
        } else if (typeCode == 33) {
            viewTypeMainSwitch = 26;
        } else if (typeCode == 37) {
            viewTypeMainSwitch = 21;
        } else if (typeCode == 39) {
            viewTypeMainSwitch = 22;
        } else if (typeCode == 40) {
            viewTypeMainSwitch = 23;
        } else if (typeCode == 14) {
            viewTypeMainSwitch = 20;
        } else if (typeCode == 8) {
            viewTypeMainSwitch = 10;
        } else if (typeCode == 0) {
            viewTypeMainSwitch = 12;
        } else if (typeCode == 2) {
            viewTypeMainSwitch = 14;
        } else if (typeCode == 1) {
            viewTypeMainSwitch = 13;
        } else if (typeCode == 4) {
            viewTypeMainSwitch = 15;
        } else if (typeCode == 3) {
            viewTypeMainSwitch = 16;
        } else if (typeCode == 5) {
            viewTypeMainSwitch = 17;
        } else if (typeCode == 6) {
            viewTypeMainSwitch = 18;
        } else if (typeCode == 9) {
            viewTypeMainSwitch = 19;
        } else if (typeCode == 41) {
            // Type 41 has two layouts: a list type of "TileImage" (ignoring case) uses the tile
            // card, 31, and any other value, including null, uses the contest card, 30.
            if (("" + filteredUniversals.get(position).getListType()).equalsIgnoreCase("TileImage")) {
                viewTypeMainSwitch = 31;
            } else {
                viewTypeMainSwitch = 30;
            }
        } else if (typeCode == 45) {
            viewTypeMainSwitch = 32;
        }

        return viewTypeMainSwitch;
    }

    /**
     * Records a newly posted comment on the matching item in universals. Broadcast and module ids
     * are compared ignoring case. The item's recent comment becomes just this comment, its total
     * is set from mTotalCount, and the comment is appended to its full list. Returns the matching
     * index in universals, or -1 if none matched. That index may differ from the item's position
     * in the filtered rows, and nothing is redrawn here.
     */
    public int addComment(String strModuleID, String strBroadcastID, JsonObject mobcastCommentJson, int mTotalCount) {
        int position = -1;

        for (int i = 0; i < universals.size(); i++) {
            Universal universal = universals.get(i);
            String strUniversalBroadcastId = universal.getBroadcastID();
            String strUniversalModuleId = universal.getModuleID();

            if (strUniversalBroadcastId.equalsIgnoreCase(strBroadcastID) && strUniversalModuleId.equalsIgnoreCase(strModuleID)) {
                /* Setting up recent Comment */
                JsonArray jsonArrayOfRecentComment = new JsonArray();
                // The recent comment is stored as a one-element JSON array string, which
                // bindComments later reads back through getRecentComment as a list whose first
                // entry is shown.
                jsonArrayOfRecentComment.add(mobcastCommentJson);
                universals.get(i).setRecentComment(jsonArrayOfRecentComment.toString());

                /* Setting up total broadcast comment */
                /* Adding the comment to broadcast comments */

                universals.get(i).setTotalBroadcastComments(String.valueOf(mTotalCount));
                // universal and universals.get(i) are the same object, so the list read here
                // already reflects the two setters above. The updated list is stored back as Gson
                // JSON text.
                ArrayList<MobcastComment> broadcastComments = universal.getBroadcastComments();
                MobcastComment mobcastComment = new MobcastComment();
                mobcastComment.dataSetter(mobcastCommentJson);
                broadcastComments.add(mobcastComment);
                universal.setBroadcastComments(new Gson().toJson(broadcastComments));
                position = i;
            }
        }

        return position;
    }


    /**
     * Base for every holder. The three counter views start null, and only subclasses whose layout
     * has them assign them, which is why updateStatsVisibility checks each one. A plain BaseHolder
     * around an empty View is also the fallback for unmapped view types.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView viewCountText = null;
        public AppCompatTextView likeCountText = null;
        public AppCompatTextView shareCountText = null;

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds the comment views shared by the ten comment-capable cards, looked up by the same ids in
     * each card layout. findViewById returns null for an id the layout lacks. A wrong view type
     * would throw ClassCastException, which is logged, leaving the rest of the fields null.
     */
    public class BaseCardHolder extends BaseHolder {
        public LinearLayout commentsSection = null;
        public LinearLayout replyBox = null;
        public LinearLayout latestCommentBox = null;
        public AppCompatTextView commenterName = null;
        public AppCompatTextView commentText = null;
        public AppCompatTextView viewMoreText = null;
        public AppCompatEditText replyInput = null;
        public ImageView sendButton = null;
        public CircleImageView commenterAvatar = null;

        public BaseCardHolder(View itemView) {
            super(itemView);

            try {
                commentsSection = (LinearLayout) itemView.findViewById(R.id.commentSection);
                replyBox = (LinearLayout) itemView.findViewById(R.id.mobcastCommentSendBox);
                latestCommentBox = (LinearLayout) itemView.findViewById(R.id.latestComment);
                commenterName = (AppCompatTextView) itemView.findViewById(R.id.commenterName);
                commentText = (AppCompatTextView) itemView.findViewById(R.id.latestCommentText);
                viewMoreText = (AppCompatTextView) itemView.findViewById(R.id.viewMoreText);
                replyInput = (AppCompatEditText) itemView.findViewById(R.id.mobcastCommentReplyInput);
                sendButton = (ImageView) itemView.findViewById(R.id.mobcastCommentSendButton);
                commenterAvatar = (CircleImageView) itemView.findViewById(R.id.commenterImage);

            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * Footer row: a message and a progress wheel, switched between loading and final states in
     * onBindViewHolder according to caughtUp.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView messageText = null;
        public ProgressWheel progressWheel = null;

        public LoadingHolder(View itemView) {
            super(itemView);
            messageText = (AppCompatTextView) itemView.findViewById(R.id.loadingMessage);

            progressWheel = (ProgressWheel) itemView.findViewById(R.id.wheel);

            AppUtils2.applyTypeface(messageText);
        }
    }

    /**
     * Holder for the text card. The top divider is made INVISIBLE rather than GONE, so it keeps
     * its space in the layout without being drawn. The same is done in the other card holders that
     * hide it.
     */
    public class TextHolder extends BaseCardHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView descriptionText = null;
        public ImageView linkIndicator = null;

        public TextHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.card_view);
            topDivider = itemView.findViewById(R.id.topDivider);
            bottomDivider = itemView.findViewById(R.id.bottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.readIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.titleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.byText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.viewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.likeCountText);
            linkIndicator = (ImageView) itemView.findViewById(R.id.linkIconImage);
            descriptionText = (AppCompatTextView) itemView.findViewById(R.id.description);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for the image card. The thumbnail progress wheel is hidden by the image download
     * callbacks on success or failure.
     */
    public class ImageHolder extends BaseCardHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView thumbnail = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public ImageView linkIndicator = null;
        public ProgressWheel thumbnailProgress = null;

        public ImageHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.imageCardView);
            topDivider = itemView.findViewById(R.id.imageTopDivider);
            bottomDivider = itemView.findViewById(R.id.imageBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.imageReadIcon);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageThumbnail);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.imageTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.imageByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.imageViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.imageLikeCountText);
            linkIndicator = (ImageView) itemView.findViewById(R.id.imageLinkIconImage);
            thumbnailProgress = (ProgressWheel) itemView.findViewById(R.id.imageThumbnailProgress);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for the award card. It assigns none of the stats counters and is never passed to
     * updateStatsVisibility. congratulateButton and messageButton are the views whose icons and
     * listeners bindAward toggles.
     */
    public class AwardHolder extends BaseHolder {
        public FrameLayout container;
        public View divider;
        public CircleImageView thumbnail;
        public AppCompatTextView titleText, receiverNameText, congratulationsText;
        public DontPressWithParentImageView congratulateButton, messageButton;
        public ProgressWheel loadingWheel;

        public AwardHolder(View itemView) {
            super(itemView);

            titleText = (AppCompatTextView) itemView.findViewById(R.id.awardTitle);
            receiverNameText = (AppCompatTextView) itemView.findViewById(R.id.awardReceiverName);
            loadingWheel = (ProgressWheel) itemView.findViewById(R.id.awardProgress);
            congratulationsText = (AppCompatTextView) itemView.findViewById(R.id.congratulationsText);
            thumbnail = (CircleImageView) itemView.findViewById(R.id.awardThumbnail);
            congratulateButton = (DontPressWithParentImageView) itemView.findViewById(R.id.congratulateButton);
            messageButton = (DontPressWithParentImageView) itemView.findViewById(R.id.messageButton);
            container = (FrameLayout) itemView.findViewById(R.id.cardAward);
            divider = (View) itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Holder for the conference card. It reuses the event layout's title, by-line, counter,
     * read-icon, card and divider ids, and adds date, time, seats and going views of its own.
     */
    public class ConferenceHolder extends BaseHolder {
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView dateText = null;
        public AppCompatTextView timeText = null;
        public AppCompatTextView seatsText = null;
        public RelativeLayout goingRow = null;
        public ImageView readIcon = null;
        public ImageView goingIcon = null;
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;

        public ConferenceHolder(View itemView) {
            super(itemView);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.eventTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.eventByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.eventViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.eventLikeCountText);
            dateText = (AppCompatTextView) itemView.findViewById(R.id.conferenceDateText);
            timeText = (AppCompatTextView) itemView.findViewById(R.id.conferenceTimeText);
            seatsText = (AppCompatTextView) itemView.findViewById(R.id.seatsText);
            goingRow = (RelativeLayout) itemView.findViewById(R.id.goingRow);
            readIcon = (ImageView) itemView.findViewById(R.id.eventReadIcon);
            goingIcon = (ImageView) itemView.findViewById(R.id.conferenceGoingIcon);
            container = (FrameLayout) itemView.findViewById(R.id.eventCardView);
            LinearLayout infoRow = (LinearLayout) itemView.findViewById(R.id.infoRow);
            topDivider = itemView.findViewById(R.id.eventTopDivider);
            bottomDivider = itemView.findViewById(R.id.eventBottomDivider);
        }
    }

    /**
     * Holder for the PDF card. The ppt, doc and xls holders below mirror it field for field, each
     * with its own id prefix.
     */
    public class PdfHolder extends BaseCardHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView fileIcon = null;
        public ImageView linkIndicator = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView pageCountText = null;
        public AppCompatTextView fileNameText = null;

        public PdfHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.pdfCardView);
            topDivider = itemView.findViewById(R.id.pdfTopDivider);
            bottomDivider = itemView.findViewById(R.id.pdfBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.pdfReadIcon);
            fileIcon = (ImageView) itemView.findViewById(R.id.pdfIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.pdfTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.pdfByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.pdfViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.pdfLikeCountText);
            linkIndicator = (ImageView) itemView.findViewById(R.id.pdfLinkIconImage);
            pageCountText = (AppCompatTextView) itemView.findViewById(R.id.pdfPageCountText);
            fileNameText = (AppCompatTextView) itemView.findViewById(R.id.pdfFileNameText);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    public class DocHolder extends BaseCardHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView fileIcon = null;
        public ImageView linkIndicator = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView pageCountText = null;
        public AppCompatTextView fileNameText = null;

        public DocHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.docCardView);
            topDivider = itemView.findViewById(R.id.docTopDivider);
            bottomDivider = itemView.findViewById(R.id.docBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.docReadIcon);
            fileIcon = (ImageView) itemView.findViewById(R.id.docIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.docTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.docByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.docViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.docLikeCountText);
            linkIndicator = (ImageView) itemView.findViewById(R.id.docLinkIconImage);
            pageCountText = (AppCompatTextView) itemView.findViewById(R.id.docPageCountText);
            fileNameText = (AppCompatTextView) itemView.findViewById(R.id.docFileNameText);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    public class PptHolder extends BaseCardHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView fileIcon = null;
        public ImageView linkIndicator = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView pageCountText = null;
        public AppCompatTextView fileNameText = null;

        public PptHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.pptCardView);
            topDivider = itemView.findViewById(R.id.pptTopDivider);
            bottomDivider = itemView.findViewById(R.id.pptBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.pptReadIcon);
            fileIcon = (ImageView) itemView.findViewById(R.id.pptIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.pptTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.pptByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.pptViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.pptLikeCountText);
            linkIndicator = (ImageView) itemView.findViewById(R.id.pptLinkIconImage);
            pageCountText = (AppCompatTextView) itemView.findViewById(R.id.pptPageCountText);
            fileNameText = (AppCompatTextView) itemView.findViewById(R.id.pptFileNameText);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    public class XlsHolder extends BaseCardHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView fileIcon = null;
        public ImageView linkIndicator = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView pageCountText = null;
        public AppCompatTextView fileNameText = null;

        public XlsHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.xlsCardView);
            topDivider = itemView.findViewById(R.id.xlsTopDivider);
            bottomDivider = itemView.findViewById(R.id.xlsBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.xlsReadIcon);
            fileIcon = (ImageView) itemView.findViewById(R.id.xlsIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.xlsTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.xlsByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.xlsViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.xlsLikeCountText);
            linkIndicator = (ImageView) itemView.findViewById(R.id.xlsLinkIconImage);
            pageCountText = (AppCompatTextView) itemView.findViewById(R.id.xlsPageCountText);
            fileNameText = (AppCompatTextView) itemView.findViewById(R.id.xlsFileNameText);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for the live-stream card. It has no counter views, so stats visibility has nothing to
     * change for it. The badge dot starts INVISIBLE, and bindStream passes both badge views to the
     * theme in place of dividers.
     */
    public class StreamHolder extends BaseCardHolder {
        public FrameLayout container = null;
        public View liveBadgeDot = null;
        public View liveBadge = null;
        public ImageView thumbnail = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView liveStatusButton = null;
        public AppCompatTextView timeText = null;
        public AppCompatTextView dateText = null;

        public StreamHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.card_layout_stream);
            liveBadgeDot = itemView.findViewById(R.id.live_badge_dot);
            liveBadge = itemView.findViewById(R.id.live_badge);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.streamTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.streamByText);
            AppCompatTextView subjectText = (AppCompatTextView) itemView.findViewById(R.id.subjectText);
            liveStatusButton = (AppCompatTextView) itemView.findViewById(R.id.liveStatusButton);
            timeText = (AppCompatTextView) itemView.findViewById(R.id.time_text);
            dateText = (AppCompatTextView) itemView.findViewById(R.id.date_text);

            liveBadgeDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for the YouTube card. The container, divider, read-icon and title ids it looks up are
     * the same ids StreamHolder uses, so the two layouts share those names. Here the view with id
     * thumbnail serves as the read icon, and thumbnailImage holds the video picture.
     */
    public class YouTubeHolder extends BaseCardHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView thumbnail = null;
        public ImageView playIcon = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public ImageView linkIndicator = null;

        public YouTubeHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.card_layout_stream);
            topDivider = itemView.findViewById(R.id.live_badge_dot);
            bottomDivider = itemView.findViewById(R.id.live_badge);
            readIcon = (ImageView) itemView.findViewById(R.id.thumbnail);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnailImage);
            playIcon = (ImageView) itemView.findViewById(R.id.playImage);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.streamTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.streamByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.streamViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.streamLikeCountText);
            linkIndicator = (ImageView) itemView.findViewById(R.id.streamLinkIconImage);
            AppCompatTextView subjectText = (AppCompatTextView) itemView.findViewById(R.id.subjectText);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for the feedback card. It extends BaseHolder, so it has no comment views. The like
     * counter is set GONE at construction and stays so, because updateStatsVisibility never shows
     * it for feedback items.
     */
    public class FeedbackHolder extends BaseHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView feedbackIcon = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView questionsText = null;

        public FeedbackHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.feedbackCardView);
            topDivider = itemView.findViewById(R.id.feedbackTopDivider);
            bottomDivider = itemView.findViewById(R.id.feedbackBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.feedbackReadIcon);
            feedbackIcon = (ImageView) itemView.findViewById(R.id.feedbackIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.feedbackTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.feedbackByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.feedbackViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.feedbackLikeCountText);
            questionsText = (AppCompatTextView) itemView.findViewById(R.id.feedbackQuestions);

            topDivider.setVisibility(View.INVISIBLE);
            likeCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the quiz card. likeCountText is never looked up and stays null, which is why
     * bindQuiz and updateStatsVisibility check it. The four row fields point at layout ids shared
     * with TrainingHolder, which uses them as course rows.
     */
    public class QuizHolder extends BaseHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView questionCountText = null;
        public AppCompatTextView durationText = null;
        public AppCompatTextView attemptsText = null;
        public AppCompatTextView pointsText = null;
        public RelativeLayout hiddenRow = null;
        public RelativeLayout timerIconRow = null;
        public RelativeLayout timerRow = null;
        public RelativeLayout timerLabelRow = null;

        public QuizHolder(View itemView) {
            super(itemView);

            container = (FrameLayout) itemView.findViewById(R.id.card_training_layout);

            topDivider = itemView.findViewById(R.id.week_divider);
            bottomDivider = itemView.findViewById(R.id.topBar);
            readIcon = (ImageView) itemView.findViewById(R.id.readStatusIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.courseTitle);
            byText = (AppCompatTextView) itemView.findViewById(R.id.course_by);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.courseViewCount);
            questionCountText = (AppCompatTextView) itemView.findViewById(R.id.question_count);
            durationText = (AppCompatTextView) itemView.findViewById(R.id.course_duration);
            attemptsText = (AppCompatTextView) itemView.findViewById(R.id.course_rerun_count);
            pointsText = (AppCompatTextView) itemView.findViewById(R.id.course_points);

            hiddenRow = (RelativeLayout) itemView.findViewById(R.id.bottomBar);
            timerIconRow = (RelativeLayout) itemView.findViewById(R.id.quiz_timer_icon);
            timerRow = (RelativeLayout) itemView.findViewById(R.id.course_details);
            timerLabelRow = (RelativeLayout) itemView.findViewById(R.id.quiz_timer);
        }
    }

    /**
     * Holder for the training card, inflated from a layout that shares ids with the quiz card. The
     * expiry bar starts GONE, and bindTraining shows it only when the item has an expiry and
     * getShowExpiry is true.
     */
    public class TrainingHolder extends BaseHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView questionCountText = null;
        public AppCompatTextView durationText = null;
        public AppCompatTextView attemptsText = null;
        public AppCompatTextView pointsText = null;
        public RelativeLayout courseRow = null;
        public RelativeLayout courseDetailsRow = null;
        public RelativeLayout courseStatusRow = null;
        public LinearLayout expiryBar = null;
        public AppCompatTextView expiryText = null;

        public TrainingHolder(View itemView) {
            super(itemView);

            container = (FrameLayout) itemView.findViewById(R.id.card_training_layout);

            topDivider = itemView.findViewById(R.id.week_divider);
            bottomDivider = itemView.findViewById(R.id.topBar);
            readIcon = (ImageView) itemView.findViewById(R.id.readStatusIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.courseTitle);
            byText = (AppCompatTextView) itemView.findViewById(R.id.course_by);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.courseViewCount);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.courseLikeCount);
            questionCountText = (AppCompatTextView) itemView.findViewById(R.id.question_count);
            durationText = (AppCompatTextView) itemView.findViewById(R.id.course_duration);
            attemptsText = (AppCompatTextView) itemView.findViewById(R.id.course_rerun_count);
            pointsText = (AppCompatTextView) itemView.findViewById(R.id.course_points);

            RelativeLayout hiddenRow = (RelativeLayout) itemView.findViewById(R.id.bottomBar);
            courseRow = (RelativeLayout) itemView.findViewById(R.id.quiz_timer_icon);
            courseDetailsRow = (RelativeLayout) itemView.findViewById(R.id.course_details);
            courseStatusRow = (RelativeLayout) itemView.findViewById(R.id.quiz_timer);

            expiryBar = (LinearLayout) itemView.findViewById(R.id.expiryBar);
            expiryBar.setVisibility(View.GONE);

            expiryText = (AppCompatTextView) itemView.findViewById(R.id.expiryText);
            AppUtils2.applyTypeface(expiryText);
        }
    }

    /**
     * Holder for the event card. It has the same title, counter, read-icon and card ids as
     * ConferenceHolder, with event-specific date, status and RSVP views.
     */
    public class EventHolder extends BaseHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView goingIcon = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView dateText = null;
        public AppCompatTextView statusText = null;
        public AppCompatTextView goingText = null;

        public EventHolder(View itemView) {
            super(itemView);

            titleText = (AppCompatTextView) itemView.findViewById(R.id.eventTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.eventByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.eventViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.eventLikeCountText);
            dateText = (AppCompatTextView) itemView.findViewById(R.id.eventDateText);
            statusText = (AppCompatTextView) itemView.findViewById(R.id.eventStatusText);
            goingText = (AppCompatTextView) itemView.findViewById(R.id.goingText);
            readIcon = (ImageView) itemView.findViewById(R.id.eventReadIcon);
            goingIcon = (ImageView) itemView.findViewById(R.id.goingIcon);
            container = (FrameLayout) itemView.findViewById(R.id.eventCardView);

            LinearLayout infoRow = (LinearLayout) itemView.findViewById(R.id.infoRow);
            topDivider = itemView.findViewById(R.id.eventTopDivider);
            bottomDivider = itemView.findViewById(R.id.eventBottomDivider);
        }
    }

    /**
     * Holder for the recruitment card, the only holder that assigns shareCountText. Its thumbnail
     * field is the view with id readIcon, used by bindRecruitment as the read indicator.
     */
    public class RecruitmentHolder extends BaseHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView thumbnail = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;

        public RecruitmentHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.card_view);
            topDivider = itemView.findViewById(R.id.topDivider);
            bottomDivider = itemView.findViewById(R.id.bottomDivider);
            thumbnail = (ImageView) itemView.findViewById(R.id.readIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.titleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.byText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.viewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.likeCountText);
            shareCountText = (AppCompatTextView) itemView.findViewById(R.id.shareCountText);
        }
    }

    /**
     * Holder for the contest card. It has no counters or comment views, only a container, an image
     * and two text views.
     */
    public class ContestHolder extends BaseHolder {
        public LinearLayout container = null;
        public AppCompatImageView thumbnail;
        public AppCompatTextView titleText = null;
        public AppCompatTextView contestDateText = null;

        public ContestHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.card_layout_contest);
            thumbnail = (AppCompatImageView) itemView.findViewById(R.id.contest_icon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.title_text);
            contestDateText = (AppCompatTextView) itemView.findViewById(R.id.contest_date_text);
        }
    }

    /**
     * Holder for the tile card: a RelativeLayout container, a RoundishImageView for the picture
     * and a title.
     */
    public class RoundishCardHolder extends BaseHolder {
        public RelativeLayout container = null;
        public RoundishImageView thumbnail = null;
        public AppCompatTextView titleText = null;

        public RoundishCardHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.roundish_card);
            thumbnail = (RoundishImageView) itemView.findViewById(R.id.image);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holder for the audio card, adding duration, file name and an extra text line for the
     * description to the shared card fields.
     */
    public class AudioHolder extends BaseCardHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView audioIcon = null;
        public ImageView linkIndicator = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView durationText = null;
        public AppCompatTextView fileNameText = null;
        public AppCompatTextView extraText = null;

        public AudioHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.audioCardView);
            topDivider = itemView.findViewById(R.id.audioTopDivider);
            bottomDivider = itemView.findViewById(R.id.audioBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.audioReadIcon);
            audioIcon = (ImageView) itemView.findViewById(R.id.audioIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.audioTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.audioByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.audioViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.audioLikeCountText);
            linkIndicator = (ImageView) itemView.findViewById(R.id.audioLinkIconImage);
            durationText = (AppCompatTextView) itemView.findViewById(R.id.audioDurationText);
            fileNameText = (AppCompatTextView) itemView.findViewById(R.id.audioFileNameText);
            extraText = (AppCompatTextView) itemView.findViewById(R.id.audioExtraText);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for the video card. The thumbnail progress wheel is shown while bindVideo downloads a
     * thumbnail and hidden when the download ends.
     */
    public class VideoHolder extends BaseCardHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView thumbnail = null;
        public ImageView playIcon = null;
        public ImageView linkIndicator = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView durationText = null;
        public ProgressWheel thumbnailProgress = null;

        public VideoHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.videoCardView);
            topDivider = itemView.findViewById(R.id.videoTopDivider);
            bottomDivider = itemView.findViewById(R.id.videoBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.videoReadIcon);
            thumbnail = (ImageView) itemView.findViewById(R.id.videoThumbnail);
            playIcon = (ImageView) itemView.findViewById(R.id.videoPlay);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.videoTitleText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.videoByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.videoViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.videoLikeCountText);
            linkIndicator = (ImageView) itemView.findViewById(R.id.videoLinkIconImage);
            durationText = (AppCompatTextView) itemView.findViewById(R.id.videoDurationText);
            thumbnailProgress = (ProgressWheel) itemView.findViewById(R.id.videoThumbnailProgress);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for the plain to-do card. It shares its ids with the custom to-do and approval
     * holders, plus a task-count view.
     */
    public class TodoHolder extends BaseHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView approvalIcon = null;
        public ImageView statusIcon = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView statusText = null;
        public AppCompatTextView byText = null;
        public AppCompatTextView taskCountText = null;

        public TodoHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.todoCardView);
            topDivider = itemView.findViewById(R.id.todoTopDivider);
            bottomDivider = itemView.findViewById(R.id.todoBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.todoReadIcon);
            approvalIcon = (ImageView) itemView.findViewById(R.id.approvalIcon);
            statusIcon = (ImageView) itemView.findViewById(R.id.statusIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.todoTitleText);
            statusText = (AppCompatTextView) itemView.findViewById(R.id.statusText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.todoByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.todoViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.todoLikeCountText);
            taskCountText = (AppCompatTextView) itemView.findViewById(R.id.taskCountText);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    public class CustomTodoHolder extends BaseHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView approvalIcon = null;
        public ImageView statusIcon = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView statusText = null;
        public AppCompatTextView byText = null;
        public ImageView deadlineIcon = null;
        public AppCompatTextView deadlineText = null;

        public CustomTodoHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.todoCardView);
            topDivider = itemView.findViewById(R.id.todoTopDivider);
            bottomDivider = itemView.findViewById(R.id.todoBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.todoReadIcon);
            approvalIcon = (ImageView) itemView.findViewById(R.id.approvalIcon);
            statusIcon = (ImageView) itemView.findViewById(R.id.statusIcon);
            deadlineIcon = (ImageView) itemView.findViewById(R.id.deadlineIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.todoTitleText);
            statusText = (AppCompatTextView) itemView.findViewById(R.id.statusText);
            byText = (AppCompatTextView) itemView.findViewById(R.id.todoByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.todoViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.todoLikeCountText);
            deadlineText = (AppCompatTextView) itemView.findViewById(R.id.deadlineText);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    public class ApprovalHolder extends BaseHolder {
        public FrameLayout container = null;
        public View topDivider = null;
        public View bottomDivider = null;
        public ImageView readIcon = null;
        public ImageView approvalIcon = null;
        public ImageView statusIcon = null;
        public AppCompatTextView titleText = null;
        public AppCompatTextView statusText = null;
        public AppCompatTextView submittedByText = null;
        public ImageView deadlineIcon = null;
        public AppCompatTextView deadlineText = null;


        public ApprovalHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.todoCardView);
            topDivider = itemView.findViewById(R.id.todoTopDivider);
            bottomDivider = itemView.findViewById(R.id.todoBottomDivider);
            readIcon = (ImageView) itemView.findViewById(R.id.todoReadIcon);
            approvalIcon = (ImageView) itemView.findViewById(R.id.approvalIcon);
            statusIcon = (ImageView) itemView.findViewById(R.id.statusIcon);
            deadlineIcon = (ImageView) itemView.findViewById(R.id.deadlineIcon);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.todoTitleText);
            statusText = (AppCompatTextView) itemView.findViewById(R.id.statusText);
            submittedByText = (AppCompatTextView) itemView.findViewById(R.id.todoByText);
            viewCountText = (AppCompatTextView) itemView.findViewById(R.id.todoViewCountText);
            likeCountText = (AppCompatTextView) itemView.findViewById(R.id.todoLikeCountText);
            deadlineText = (AppCompatTextView) itemView.findViewById(R.id.deadlineText);

            topDivider.setVisibility(View.INVISIBLE);
        }
    }
}
