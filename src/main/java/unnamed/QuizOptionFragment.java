/*
 * Shows one question as a list of checkbox options, with an optional image or video preview above
 * it. onCreateView binds the views and takes the question from the field or the arguments.
 * loadQuestion then turns the question's answers into option rows, ticks the ones named in the
 * saved answer, and draws everything through refreshOptions. Ticking a box updates that row,
 * rebuilds ",,"-joined answer-id and title strings from all ticked rows, and reports them to
 * whichever of three host activity types holds the fragment. Most steps catch and log exceptions
 * rather than letting them escape.
 */
package unnamed;

import com.application.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.AnswersQuestion;
import com.application.beans.CheckBoxOption;
import com.application.beans.FileInfo;
import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.QuizActivity;
import com.application.ui.activity.VideoFullScreenActivity;
import com.application.ui.view.ObservableRecyclerView;

import java.util.ArrayList;

public class QuizOptionFragment extends BaseFragment {
    public GridLayoutManager layoutManager;
    /**
     * One row per answer of the question. loadQuestion rebuilds it, and adapter positions index
     * into it directly.
     */
    public ArrayList<CheckBoxOption> options = new ArrayList();
    public OptionAdapter adapter;
    public ObservableRecyclerView recyclerView;
    public QuizQuestion quizQuestion;
    public String title;
    /**
     * The question's attachments. Only the first entry drives the preview and its click.
     */
    public ArrayList<FileInfo> files = new ArrayList<>();
    public static final String TAG = QuizOptionFragment.class.getSimpleName();
    public RelativeLayout imageContainer;
    public AppCompatTextView titleView;
    public ImageView previewImage, playIcon;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-registers the preview click listener each time the page resumes.
            setupPreviewClick();
            setupEmptyView();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupEmptyView() {
    }

    public static QuizOptionFragment newInstance(int page, String tItle, String message, QuizQuestion question) {
        QuizOptionFragment quizOptionFragment = new QuizOptionFragment();
        quizOptionFragment.quizQuestion = question;
        // Kept in the arguments too: the system makes the page again from them (after a
        // rotation or process death), when this field is not set.
        Bundle arguments = new Bundle();
        arguments.putParcelable("question", question);
        quizOptionFragment.setArguments(arguments);
        return quizOptionFragment;
    }

    public final void loadQuestion() {
        try {
            title = quizQuestion.getTitle();
            // Cleared first so that a second call does not append another copy of every answer.
            options.clear();
            ArrayList<AnswersQuestion> answersList = quizQuestion.getAnswersList();
            for (int i = 0; i < answersList.size(); i++) {
                AnswersQuestion answer = answersList.get(i);
                // Each row copies the question's module, broadcast and question ids, so
                // onOptionChanged can read the question id from whichever row changed.
                CheckBoxOption option = new CheckBoxOption();
                option.setModuleID(quizQuestion.getModuleID());
                option.setBroadcastID(quizQuestion.getBroadcastID());
                option.setQuestionID(quizQuestion.getQuestionID());
                option.setTitle(answer.getTitle());
                option.setAnswerID(answer.getAnswerID());
                options.add(option);
            }
            // The saved answer is one answer id or several joined by ",,", the same form
            // onOptionChanged builds. Matching ignores case. For example, "12,,15" ticks the rows
            // with ids 12 and 15, while "12" alone ticks only row 12.
            String userAnswerId = quizQuestion.getUserAnswerId();
            if (!TextUtils.isEmpty(userAnswerId)) {
                if (userAnswerId.contains(",,")) {
                    String[] split = userAnswerId.split(",,");
                    for (int j = 0; j < split.length; j++) {
                        for (int i = 0; i < options.size(); i++) {
                            if (options.get(i).getAnswerID().equalsIgnoreCase(split[j])) {
                                options.get(i).setAnswer(String.valueOf(true));
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < options.size(); i++) {
                        if (options.get(i).getAnswerID().equalsIgnoreCase(userAnswerId)) {
                            options.get(i).setAnswer(String.valueOf(true));
                        }
                    }
                }
            }
            // The attachment list is replaced, not merged, before refreshOptions draws the title,
            // preview and options.
            files.clear();
            ArrayList<FileInfo> mArrayListFileInfo = quizQuestion.getmArrayListFileInfo();
            files.addAll(mArrayListFileInfo);
            refreshOptions();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void hideImage() {
        imageContainer.setVisibility(View.GONE);
    }

    /**
     * The listener reads files at click time, so a later loadQuestion takes effect without
     * registering again. A first file of type "image" opens the full-screen image viewer with the
     * whole list at position 0. Type "video" opens the video player with that file's URLs, size
     * and ids. Any other or empty type does nothing.
     */
    public final void setupPreviewClick() {
        try {
            previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        if (files != null
                                && files.size() > 0
                                && files.get(0) != null
                                && !TextUtils.isEmpty(files.get(0).getType())) {
                            if (files.get(0).getType().equalsIgnoreCase("image")) {
                                intent.putExtra("object", files);
                                intent.putExtra("position", 0);
                                intent.putExtra("moduleId", files.get(0).getModuleID());
                                // The module id is concatenated with "" to pass it as a string.
                                intent.putExtra("category", AppUtils2.getModuleCategory(files.get(0).getModuleID() + ""));
                                intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                startActivity(intent);
                                ActivityNavigator.applyOpenTransition(getActivity());
                            } else if (files.get(0).getType().equalsIgnoreCase("video")) {
                                intent.putExtra("path", files.get(0).getRemoteURLPath());
                                intent.putExtra("filelink", files.get(0).getRemoteURL());
                                intent.putExtra("filesize", files.get(0).getSize());
                                intent.putExtra("time", 0);
                                intent.putExtra("fileid", files.get(0).getFileID());
                                intent.putExtra("id", files.get(0).getBroadcastID());
                                intent.putExtra("moduleId", files.get(0).getModuleID());
                                intent.putExtra("category", AppUtils2.getModuleCategory(files.get(0).getModuleID() + ""));
                                intent.putExtra("isShowNext", "0");
                                intent.setClass(getActivity(), VideoFullScreenActivity.class);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter and attaches it. Later calls post a change notice over
     * the full range to the current thread's looper, so it runs after the current work, such as a
     * click handler, has finished. The notice is skipped when there are no rows.
     */
    public final void refreshOptions() {
        try {
            titleView.setText(title);
            showPreview();
            if (adapter == null) {
                adapter = new OptionAdapter();
                recyclerView.setHasFixedSize(false);
                recyclerView.setAdapter(adapter);
            } else {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (adapter.getItemCount() > 0) {
                                recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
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
     * Only the first attachment counts. An image loads its remote URL. A video loads its thumbnail
     * and also shows the play icon. Both use empty_photo as placeholder and error image. No files,
     * a null first file, or an empty or other type falls through to hideImage, which the two
     * returns skip.
     */
    public final void showPreview() {
        try {
            if (files != null && files.size() > 0 && files.get(0) != null) {
                FileInfo fileInfo = files.get(0);
                String type = fileInfo.getType();
                if (!TextUtils.isEmpty(type)) {
                    if (type.equalsIgnoreCase("image")) {
                        ImageRequest request = ImageLoader.getInstance().load(fileInfo.getRemoteURL());
                        request.placeholder(R.drawable.empty_photo);
                        request.error(R.drawable.empty_photo);
                        request.into(previewImage);
                        previewImage.setVisibility(View.VISIBLE);
                        imageContainer.setVisibility(View.VISIBLE);
                        return;
                    } else if (type.equalsIgnoreCase("video")) {
                        ImageRequest request = ImageLoader.getInstance().load(fileInfo.getThumbnailURL());
                        request.placeholder(R.drawable.empty_photo);
                        request.error(R.drawable.empty_photo);
                        request.into(previewImage);
                        previewImage.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.VISIBLE);
                        imageContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
            hideImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before loadQuestion because refreshOptions writes into them. If a step
        // throws, the partly set-up view is still returned.
        View rootView = inflater.inflate(R.layout.fragment_quiz_options, container, false);
        try {
            // A page made again by the system has its question only in its arguments.
            if (quizQuestion == null) quizQuestion = getArguments().getParcelable("question");
            titleView = rootView.findViewById(R.id.tv_title);
            recyclerView = rootView.findViewById(R.id.rv_quiz_options);
            imageContainer = rootView.findViewById(R.id.image_container);
            previewImage = rootView.findViewById(R.id.iv_preview);
            playIcon = rootView.findViewById(R.id.iv_play_icon);
            // A span count of 1 makes the grid a single-column list.
            layoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(layoutManager);
            loadQuestion();
            setupPreviewClick();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return rootView;
    }

    /**
     * An inner class that reads the fragment's options list, so its item count always follows that
     * list. Its inflater comes from getActivity when the adapter is created, which refreshOptions
     * does after the view exists.
     */
    public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final String tagName = OptionAdapter.class.getSimpleName();
        public LayoutInflater inflater = LayoutInflater.from(getActivity());

        public class OptionViewHolder extends RecyclerView.ViewHolder {
            public AppCompatCheckBox checkBox;

            public OptionViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cb_option);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return getViewType(position);
        }

        public int getViewType(int position) {
            // Every row uses view type 0, so only one holder type is ever created.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new OptionViewHolder(inflater.inflate(R.layout.item_option_checkbox, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (holder instanceof OptionViewHolder) {
                onBindOption(holder, i);
            }
        }

        /**
         * The checked state is taken from the row's answer string compared case-insensitively with
         * "true". A null answer throws and is logged, leaving that row partly bound. The click
         * listener is set again on every bind and captures that bind's position.
         */
        public final void onBindOption(RecyclerView.ViewHolder holder, final int position) {
            try {
                ((OptionViewHolder) holder).checkBox.setText((options.get(position)).getTitle());
                if (options.get(position).getAnswer().equalsIgnoreCase("true")) {
                    ((OptionViewHolder) holder).checkBox.setChecked(true);
                } else {
                    ((OptionViewHolder) holder).checkBox.setChecked(false);
                }

                ((OptionViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The click handler reads the box's checked state after the toggle, so
                            // the new state is what gets stored.
                            onOptionChanged(position, ((OptionViewHolder) holder).checkBox.isChecked());
                        } catch (Exception e) {
                            Logger.error(tagName, e);
                        }
                    }
                });
            } catch (Exception e) {
                Logger.error(tagName, e);
            }
        }

        /**
         * Stores the new state, then collects the ids and titles of all ticked rows in list order.
         * It posts a refresh and joins both lists with ",," (the separator loadQuestion splits
         * on). For example, if rows with ids 3 "Red" and 7 "Blue" are ticked, the results are
         * "3,,7" and "Red,,Blue". With nothing ticked, both strings are empty. A host that is none
         * of the three activity types gets no report.
         */
        public final void onOptionChanged(final int position, boolean b) {
            try {
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                (options.get(position)).setAnswer(String.valueOf(b));
                for (int i = 0; i < options.size(); i++) {
                    if ((options.get(i)).getAnswer().equalsIgnoreCase("true")) {
                        arrayList.add((options.get(i)).getAnswerID());
                        arrayList2.add((options.get(i)).getTitle());
                    }
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (adapter.getItemCount() > 0) {
                                recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                            }
                        } catch (Exception e) {
                            Logger.error(tagName, e);
                        }
                    }
                });
                // Any row would give the same question id, since loadQuestion copies it into every
                // row.
                String questionID = (options.get(position)).getQuestionID();
                String join2 = TextUtils.join(",,", arrayList);
                String join = TextUtils.join(",,", arrayList2);
                if (getActivity() instanceof FeedbackActivity) {
                    ((FeedbackActivity) getActivity()).setAnswer(questionID, join2, join);
                } else if (getActivity() instanceof QuizActivity) {
                    ((QuizActivity) getActivity()).recordAnswer(questionID, join2, join);
                } else if (getActivity() instanceof AssessmentQuizActivity) {
                    ((AssessmentQuizActivity) getActivity()).saveAnswer(questionID, join2, join);
                }
            } catch (Exception e) {
                Logger.error(tagName, e);
            }
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

    }

}
