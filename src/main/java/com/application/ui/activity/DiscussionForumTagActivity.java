/*
 * Lets the user pick discussion forum tags for a module and save them. The available tags arrive
 * as a JSON array string in the TagList extra and become chips. The saved selection is read from
 * preferences as ids joined by ",,". selectedTagIds is the shared state: chip creation reads it,
 * and chip taps and the clear button change it. Save writes it both to preferences, joined by
 * ",,", and to a server request, joined by ",". onCreate must load the saved selection before
 * parsing tags, because each chip's first look depends on whether its id is already selected.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.application.R;
import com.application.beans.ResponseListener;
import com.application.beans.Tag;
import com.application.utils.ApplicationLoader;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import unnamed.JsonTreeParser;
import unnamed.ApiRequestBuilder;
import unnamed.BaseActivity;
import unnamed.SocialDataSync;
import unnamed.ActivityNavigator;
import unnamed.ColorResources;
import unnamed.AppUtils2;
import unnamed.JsonList;
import unnamed.Logger;

public class DiscussionForumTagActivity extends BaseActivity {

    public static final String TAG = DiscussionForumTagActivity.class.getSimpleName();

    /**
     * mComingFrom defaults to "0". The value "1" makes a successful save return a result instead
     * of opening the forum list. Without the TagList extra, mTagList stays null and no chips are
     * built.
     */
    public String mModuleId, mTitle, mTagList = null, mComingFrom = "0";
    public Toolbar toolbar;
    public ImageView backButton;
    public ChipGroup tagChipGroup;
    public AppCompatTextView tagLabel, clearButton, saveButton;
    /**
     * Selected tag ids in the order they were added. Chip taps check contains before adding, so
     * taps never add an id twice.
     */
    public ArrayList<String> selectedTagIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_forum_tag);

        readIntentExtras();
        bindViews();
        setupToolbar();
        loadSelectedTags();
        setupListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each extra is read only if present. An exception is logged and leaves the later fields at
     * their defaults.
     */
    public final void readIntentExtras() {
        try {
            Intent i = getIntent();
            if (i != null) {
                if (i.hasExtra("title")) {
                    mTitle = i.getStringExtra("title");
                    Logger.debug(TAG, "mTitle : " + mTitle);
                }
                if (i.hasExtra("moduleId")) {
                    mModuleId = i.getStringExtra("moduleId");
                    Logger.debug(TAG, "mModuleId : " + mModuleId);
                }
                if (i.hasExtra("comingfrom")) {
                    mComingFrom = i.getStringExtra("comingfrom");
                    Logger.debug(TAG, "mComingFrom : " + mComingFrom);
                }
                if (i.hasExtra("TagList")) {
                    mTagList = i.getStringExtra("TagList");
                    Logger.debug(TAG, "mTagList : " + mTagList);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Unlike the search screen, the fallback module title is only displayed and not stored, so
     * mTitle passed on after a save can still be null.
     */
    public final void setupToolbar() {
        try {
            toolbar = findViewById(R.id.tb_nav);
            TextView textView = (AppCompatTextView) findViewById(R.id.tv_toolbar_title);
            backButton = findViewById(R.id.back_button);
            textView.setText(TextUtils.isEmpty(mTitle) ? AppUtils2.getModuleTitle(mModuleId) : mTitle);
            textView.setTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Binds the label, both buttons and the chip group. setupListeners and loadSelectedTags
     * dereference these without null checks.
     */
    public final void bindViews() {
        try {
            tagLabel = findViewById(R.id.app_font_text_view_label);
            clearButton = findViewById(R.id.app_font_text_view_clear);
            saveButton = findViewById(R.id.app_font_text_view_save);
            tagChipGroup = findViewById(R.id.tag_chip_group);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds one chip per tag and adds it to the group. Each chip stores its id, name and a 0 or 1
     * selected mark as view tags. selectedTagIds decides the starting state, and after that the
     * mark drives the click handler. An exception for one tag is logged and the loop moves on to
     * the next tag.
     */
    public final void populateChips(ArrayList<Tag> tagList) {
        for (int i = 0; i < tagList.size(); i++) {
            try {
                String tag = tagList.get(i).getmTagName();
                String tagId = tagList.get(i).getmTagId();

                Chip tagChip = new Chip(this);

                // Converts dp to pixels for the current screen density. For example, at density
                // 2.0, 15dp becomes 30px, so the end padding is 90px, and 6dp becomes 12px for top
                // and bottom.
                int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                        getResources().getDisplayMetrics());

                int paddingDpUpDown = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        getResources().getDisplayMetrics());

                tagChip.setPadding(0, paddingDpUpDown, paddingDp * 3, paddingDpUpDown);
                tagChip.setText(tag);
                tagChip.setTag(R.id.tag_id, tagId);
                tagChip.setTag(R.id.tag_name, tag);
                tagChip.setChipCornerRadius(100);

                // Selected chips show the close icon with selected text on the primary-light
                // background. Unselected chips show black text on gray.
                if (selectedTagIds.contains(tagId)) {
                    tagChip.setCloseIconEnabled(true);
                    tagChip.setTag(R.id.mark_tag, 1);
                    tagChip.setTextColor(ColorResources.getColorStateList(this, R.color.tag_selected_text));
                    tagChip.setChipBackgroundColor(ColorResources.getColorStateList(this, R.color.colorPrimaryLight));
                } else {
                    tagChip.setCloseIconEnabled(false);
                    tagChip.setTag(R.id.mark_tag, 0);
                    tagChip.setTextColor(ColorResources.getColorStateList(this, R.color.black));
                    tagChip.setChipBackgroundColor(ColorResources.getColorStateList(this, R.color.knavi_gray100));
                }


                // The icon resource and tint are set on every chip but are shown only where
                // setCloseIconEnabled is true.
                tagChip.setCloseIconResource(R.drawable.ic_obj_selected);
                tagChip.setChipIconEnabled(false);
                tagChip.setCloseIconTint(ColorResources.getColorStateList(this, R.color.tag_selected_text));

                tagChip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String before = StringUtils.join(selectedTagIds, ",,");
                        Logger.debug(TAG, "before : " + before);

                        // The chip's mark, not list membership, decides which way the toggle goes.
                        // The list is then brought in line, and the contains checks keep it free
                        // of repeats. remove is given a String, so it removes an equal id rather
                        // than an index.
                        if (tagChip.getTag(R.id.mark_tag).toString().equalsIgnoreCase("0")) {
                            if (!selectedTagIds.contains(tagChip.getTag(R.id.tag_id).toString())) {
                                selectedTagIds.add(tagChip.getTag(R.id.tag_id).toString());
                            }

                            tagChip.setCloseIconEnabled(true);
                            tagChip.setTag(R.id.mark_tag, 1);
                            tagChip.setTextColor(ColorResources.getColorStateList(DiscussionForumTagActivity.this, R.color.tag_selected_text));
                            tagChip.setChipBackgroundColor(ColorResources.getColorStateList(DiscussionForumTagActivity.this, R.color.colorPrimaryLight));
                        } else {
                            if (selectedTagIds.contains(tagChip.getTag(R.id.tag_id).toString())) {
                                selectedTagIds.remove(tagChip.getTag(R.id.tag_id).toString());
                            }

                            tagChip.setCloseIconEnabled(false);
                            tagChip.setTag(R.id.mark_tag, 0);
                            tagChip.setTextColor(ColorResources.getColorStateList(DiscussionForumTagActivity.this, R.color.black));
                            tagChip.setChipBackgroundColor(ColorResources.getColorStateList(DiscussionForumTagActivity.this, R.color.knavi_gray100));
                        }

                        String after = StringUtils.join(selectedTagIds, ",,");
                        Logger.debug(TAG, "after : " + after);
                    }
                });
                tagChipGroup.addView(tagChip);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * Parses the string as a JSON array of objects and fills a Tag from each object. Chips are
     * built only after the whole array is read, so any parse error adds no chips, and an empty
     * array adds none either.
     */
    public final void parseTagList(String mTagList) {
        try {
            JsonList array_tags_json = new JsonTreeParser().parse(mTagList).getAsJsonArray();

            ArrayList<Tag> tagList = new ArrayList<>();
            for (int i = 0; i < array_tags_json.size(); i++) {
                Tag tag = new Tag();
                tag.dataSetter(array_tags_json.get(i).getAsJsonObject());
                tagList.add(tag);
            }

            if (tagList.size() > 0) {
                populateChips(tagList);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Applies the typeface to the three text views, then rebuilds selectedTagIds from the stored
     * string. For example, "12,,34" gives [12, 34], "12" gives [12], and an empty value gives [].
     */
    public final void loadSelectedTags() {
        AppUtils2.applyTypeface(tagLabel);
        AppUtils2.applyTypeface(clearButton);
        AppUtils2.applyTypeface(saveButton);

        String mTagId = ApplicationLoader.getInstance().getPreferences().getDiscussionForumTag(mModuleId);
        Logger.debug(TAG, "mTagId : " + mTagId);
        selectedTagIds.clear();
        if (!TextUtils.isEmpty(mTagId)) {
            if (mTagId.contains(",,")) {
                String st[] = mTagId.split(",,");
                selectedTagIds.addAll(Arrays.asList(st));
            } else {
                selectedTagIds.add(mTagId);
            }
        }

        // Parsing happens after the selection is loaded, so chips start in the right state.
        if (mTagList != null) {
            parseTagList(mTagList);
        }
    }

    public final void setupListeners() {
        backButton.setOnClickListener(v -> {
            onBackPressed();
        });

        // Resets every chip to the unselected look with mark 0 and empties the list. This cast
        // assumes every child of the group is a Chip. Nothing is stored until save succeeds in
        // writing preferences.
        clearButton.setOnClickListener(v -> {
            int count = tagChipGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                ((Chip) tagChipGroup.getChildAt(i)).setTextColor(ColorResources.getColorStateList(this, R.color.black));
                ((Chip) tagChipGroup.getChildAt(i)).setChipBackgroundColor(ColorResources.getColorStateList(this, R.color.knavi_gray100));
                ((Chip) tagChipGroup.getChildAt(i)).setTag(R.id.mark_tag, 0);
                ((Chip) tagChipGroup.getChildAt(i)).setCloseIconEnabled(false);
            }
            selectedTagIds.clear();
        });

        // Needs at least one selected tag, otherwise it shows a toast. The selection is written to
        // preferences before the request is sent, so it stays stored even if the request fails.
        // For example, [12, 34] is stored as "12,,34" and sent as "12,34".
        saveButton.setOnClickListener(v -> {
            if (selectedTagIds.size() > 0) {
                String st = StringUtils.join(selectedTagIds, ",,");
                ApplicationLoader.getInstance().getPreferences().setDiscussionForumTag(mModuleId, st);

                JSONObject paramObject = ApiRequestBuilder.buildTagsRequest(mModuleId,
                        StringUtils.join(selectedTagIds, ","));

                SocialDataSync.getInstance2().requestData(DiscussionForumTagActivity.this,
                        1,
                        "https://forum.example/api/discussion-forum/tags/save", paramObject.toString(),
                        true, "Saving...", new ResponseListener() {
                            // On failure only the dialog is closed, and the screen stays open with
                            // its selection.
                            @Override
                            public void onFailureResponse(String response) {
                                AppUtils2.dismissProgressDialog();
                            }

                            // With mComingFrom "1", the starting intent goes back as an OK result.
                            // Otherwise the forum list activity is opened with the title, module
                            // id and original tag list. Both paths then finish this screen with
                            // the exit transition.
                            @Override
                            public void onSuccessResponse(String response) {
                                AppUtils2.dismissProgressDialog();
                                if (mComingFrom.equalsIgnoreCase("1")) {
                                    Intent i = getIntent();
                                    setResult(RESULT_OK, i);
                                } else {
                                    Intent i = new Intent(DiscussionForumTagActivity.this, DiscussionForumActivity.class);
                                    i.putExtra("title", mTitle);
                                    i.putExtra("moduleId", mModuleId);
                                    i.putExtra("TagList", mTagList);
                                    startActivity(i);
                                }
                                finish();
                                ActivityNavigator.applyExitTransition(DiscussionForumTagActivity.this);
                            }
                        });
            } else {
                Toast.makeText(DiscussionForumTagActivity.this, "Select at least one tag", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ActivityNavigator.applyExitTransition(this);
    }

}
