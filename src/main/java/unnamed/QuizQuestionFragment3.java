/*
 * Shows one quiz question: its title, an optional image or video thumbnail whose tap opens a
 * full-screen viewer, and its answers as a single-choice list of radio buttons. onCreateView binds
 * the views and calls loadData. loadData turns the question's answers into CheckBoxOption rows in
 * options, marks the ones listed in the user's earlier answer, copies the question's files, and
 * calls updateView to fill the title, thumbnail and list. The inner AnswerAdapter reads options
 * directly. A tap rewrites options, refreshes the list and reports the choice to the hosting
 * activity.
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

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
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

public class QuizQuestionFragment3 extends BaseFragment {
    private static final String TAG = QuizQuestionFragment3.class.getSimpleName();
    // UI.
    private ObservableRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private AppCompatTextView titleView;
    /**
     * Rows of the answer list; loadData rebuilds it, and AnswerAdapter reads it directly for
     * counts and binding.
     */
    private ArrayList<CheckBoxOption> options = new ArrayList<>();

    private String title;

    // Adapter.
    private AnswerAdapter adapter;

    // Data.
    private QuizQuestion question;
    private RelativeLayout thumbnailContainer;
    private ImageView primaryImage, playIcon;
    /**
     * The question's attached files; only the first entry is used, by showThumbnail and by the
     * preview click.
     */
    ArrayList<FileInfo> files = new ArrayList<>();


    public QuizQuestionFragment3() {
        // Do nothing.
    }

    /**
     * Only the question is kept; position, title and url are ignored. The question is held in a
     * field and in the arguments, from which onCreateView takes it when the system recreates the
     * fragment.
     */
    public static QuizQuestionFragment3 newInstance(int position, String title, String url, QuizQuestion question) {
        QuizQuestionFragment3 fragment = new QuizQuestionFragment3();
        fragment.question = question;
        // Kept in the arguments too: the system makes the page again from them (after a
        // rotation or process death), when this field is not set.
        Bundle arguments = new Bundle();
        arguments.putParcelable("question", question);
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * Sets the preview tap handler again each time the page resumes; any failure is logged and the
     * page carries on.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            setupPreviewClick();
            releaseResources();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds the rows from question, so question must already be set (onCreateView does that); an
     * exception is logged and leaves the rows as far as they got.
     */
    private void loadData() {
        try {
            this.title = question.getTitle();

            options.clear();
            final ArrayList<AnswersQuestion> answersList = question.getAnswersList();
            // Each answer becomes one row carrying the question's module, broadcast and question
            // IDs plus the answer's own title and ID, which selectOption later reports.
            for(int i = 0; i < answersList.size(); i++) {
                AnswersQuestion answer = answersList.get(i);
                CheckBoxOption checkBoxOption = new CheckBoxOption();
                checkBoxOption.setModuleID(question.getModuleID());
                checkBoxOption.setBroadcastID(question.getBroadcastID());
                checkBoxOption.setQuestionID(question.getQuestionID());
                checkBoxOption.setTitle(answer.getTitle());
                checkBoxOption.setAnswerID(answer.getAnswerID());
                options.add(checkBoxOption);
            }
            // The earlier answer may hold several IDs joined by commas: for "12,15" the split
            // gives "12" and "15", and every row whose answer ID equals either, ignoring case, is
            // marked "true"; a null or empty value marks nothing.
            String questionID = question.getUserAnswerId();
            if (!TextUtils.isEmpty(questionID)) {
                if (questionID.contains(",")) {
                    String[] IDs = questionID.split(",");
                    for (int ids = 0; ids < IDs.length; ids++) {
                        for (int op = 0; op < options.size(); op++) {
                            if (options.get(op).getAnswerID().equalsIgnoreCase(IDs[ids])) {
                                options.get(op).setAnswer(String.valueOf(true));
                            }
                        }
                    }
                } else {
                    // A single ID such as "12" is compared with each row in the same way.
                    for (int op = 0; op < options.size(); op++) {
                        if (options.get(op).getAnswerID().equalsIgnoreCase(questionID)) {
                            options.get(op).setAnswer(String.valueOf(true));
                        }
                    }
                }
            }

            // Replaces the list's contents with the question's files before updateView reads the
            // first one for the thumbnail.
            files.clear();
            ArrayList<FileInfo> fileInfos = question.getmArrayListFileInfo();
            files.addAll(fileInfos);
            updateView();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    private void hideThumbnail() {
        thumbnailContainer.setVisibility(View.GONE);

    }


    private void releaseResources() {
    }


    /**
     * Only the first file decides what a tap opens. An image opens the full-screen image viewer
     * with the whole file list at position 0. A video opens the video player with that file's
     * paths, size and IDs, starting at time 0. Any other type, a blank type, a null first file or
     * an empty list makes the tap do nothing.
     */
    private void setupPreviewClick() {
        try {
            primaryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        if (files != null) {
                            if (files.size() > 0) {
                                if (files.get(0) != null) {
                                    if (!TextUtils.isEmpty(files.get(0).getType())) {
                                        if (files.get(0).getType().equalsIgnoreCase("image")) {
                                            intent.putExtra("object", files);
                                            intent.putExtra("position", 0);
                                            intent.putExtra("moduleId", files.get(0).getModuleID());
                                            intent.putExtra("category", AppUtils2.getModuleCategory(files.get(0).getModuleID()+""));
                                            intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                            startActivity(intent);
                                            AppUtils.applyForwardTransition(getActivity());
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
                                }

                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter and attaches it; later calls keep it and only refresh
     * every row, so the new contents of options show.
     */
    private void updateView() {
        try {
            titleView.setText(this.title);

            showThumbnail();
            if (adapter == null) {
                adapter = new AnswerAdapter();
                // setHasFixedSize(false) lets the list's own size change as rows are added or
                // removed.
                this.recyclerView.setHasFixedSize(false);
                this.recyclerView.setAdapter(adapter);
            } else {
                // The refresh is posted to this thread's message queue rather than run at once, so
                // it happens after the current call returns instead of during it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Skipped with no rows, since a range of zero items has nothing to
                            // refresh.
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
     * Step 4 -> Shows the question's image/video thumbnail if its first file is one.
     */
    private void showThumbnail() {
        try {
            if (files != null && files.size() > 0) {
                FileInfo data = files.get(0);
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getType())) {
                        String type = data.getType();
                        if (type.equalsIgnoreCase("image")) {
                            // An image is loaded from its remote URL, with the quiz placeholder
                            // shown while loading and on failure.
                            ImageRequest imageRequest = ImageLoader.getInstance().load(data.getRemoteURL());
                            imageRequest.placeholder(R.drawable.img_quiz_placeholder);
                            imageRequest.error(R.drawable.img_quiz_placeholder);
                            imageRequest.into(this.primaryImage);

                            this.primaryImage.setVisibility(View.VISIBLE);
                            this.thumbnailContainer.setVisibility(View.VISIBLE);
                        } else if (type.equalsIgnoreCase("video")) {
                            // Loads primaryImage.
                            ImageRequest imageRequest = ImageLoader.getInstance().load(data.getThumbnailURL());
                            imageRequest.placeholder(R.drawable.img_quiz_placeholder);
                            imageRequest.error(R.drawable.img_quiz_placeholder);
                            imageRequest.into(this.primaryImage);

                            // Shows video button.
                            this.primaryImage.setVisibility(View.VISIBLE);
                            this.playIcon.setVisibility(View.VISIBLE);
                            this.thumbnailContainer.setVisibility(View.VISIBLE);
                        } else {
                            // Unknown types, a blank type, a null first file and an empty file
                            // list all hide the whole thumbnail area.
                            hideThumbnail();
                        }
                    } else {
                        hideThumbnail();
                    }
                } else {
                    hideThumbnail();
                }
            } else {
                hideThumbnail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_quiz_question3, container, false);

        try {
            // A page made again by the system has its question only in its arguments.
            if (question == null) question = getArguments().getParcelable("question");
            // Step 1 -> Initialize UI.
            this.titleView = (AppCompatTextView) view.findViewById(R.id.title_1);
            this.recyclerView = (ObservableRecyclerView) view.findViewById(R.id.recycler_view);
            NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
            this.thumbnailContainer = (RelativeLayout) view.findViewById(R.id.quiz_b_thumbnail_container);
            this.primaryImage = (ImageView) view.findViewById(R.id.quiz_b_image);
            this.playIcon = (ImageView) view.findViewById(R.id.quiz_b_play_icon);

            // Step 2 -> Initialize LayoutManager used for the RecyclerView.
            this.layoutManager = new GridLayoutManager(getActivity(), 1);
            this.recyclerView.setLayoutManager(layoutManager);

            // Step 3 -> Load data.
            loadData();
            // Attaches the thumbnail tap handler as soon as the views exist; onResume attaches it
            // again on each resume.
            setupPreviewClick();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // The view is returned even if a step above failed, so the page still shows whatever was
        // set up.
        return view;
    }

    /**
     * Binds options to radio-button rows; it holds no copy of its own, so every change to options
     * shows after a notify call.
     */
    public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String TAG = AnswerAdapter.class.getSimpleName();

        private LayoutInflater inflater;

        /**
         * Private, so only this fragment creates it (in updateView); the inflater comes from the
         * hosting activity, which must be attached at that time.
         */
        private AnswerAdapter() {
            super();
            this.inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Every view type, known or not, falls through to the answer-row layout.
            switch (viewType) {
                default:
                case 0:
                    viewHolder = new AnswerViewHolder(this.inflater.inflate(R.layout.item_quiz_answer, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return resolveViewType(position);
        }

        /**
         * A row is checked when its answer reads "true" or "1", ignoring case, and unchecked
         * otherwise, which also clears a recycled row's old state. Each bind sets a new click
         * listener that replaces the recycled one.
         */
        private void bindAnswer(RecyclerView.ViewHolder vh, int position) {
            try {
                AnswerViewHolder viewHolder = (AnswerViewHolder) vh;
                viewHolder.radioButton.setText(options.get(position).getTitle());
                if(options.get(position).getAnswer().equalsIgnoreCase("true") || options.get(position).getAnswer().equalsIgnoreCase("1")){
                    viewHolder.radioButton.setChecked(true);
                }else{
                    viewHolder.radioButton.setChecked(false);
                }
                viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // isChecked() is read after the button has handled the click, so it
                            // gives the state the user just set.
                            selectOption(position, viewHolder.radioButton.isChecked());
                        }catch (Exception e){
                            Logger.error(TAG, e);
                        }
                    }
                });
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            // Other holder types are left unbound; onCreateViewHolder only makes AnswerViewHolder.
            if (vh instanceof AnswerViewHolder) {
                bindAnswer(vh, position);
            }
        }

        // Every answer row uses the same view type.
        public int resolveViewType(int position) {
            int viewType;
            switch (position) {
                default:
                case 0:
                    viewType = 0;
                    break;
            }
            return viewType;
        }

        @Override
        public int getItemCount() {
            // Follows options, so the list empties while loadData clears and refills it.
            return options.size();
        }

        public class AnswerViewHolder extends RecyclerView.ViewHolder {
            public AppCompatRadioButton radioButton;

            public AnswerViewHolder(View view) {
                super(view);

                // Step 1 -> Initialize UI.
                this.radioButton = (AppCompatRadioButton) view.findViewById(R.id.option_checkbox);

            }
        }
        /**
         * Keeps a single choice: every row is first set to "false", then the tapped row gets
         * value. With three rows and a tap that checks the second, the rows end as "false",
         * "true", "false".
         */
        private void selectOption(int position, boolean value) {
            try {
                for(int i = 0 ; i < options.size(); i++) {
                    options.get(i).setAnswer(String.valueOf(false));
                }
                options.get(position).setAnswer(String.valueOf(value));
                // The refresh is posted so it runs after the click handler returns rather than
                // while the list is still handling the tap.
                new android.os.Handler().post(new Runnable() {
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
                // The choice is reported even when value is false. The tapped row's question ID,
                // answer ID and title go to whichever of the three known activities hosts the
                // fragment, and any other host is told nothing.
                String questionId = options.get(position).getQuestionID();
                String answerId = options.get(position).getAnswerID();
                String title = options.get(position).getTitle();
                if(getActivity() instanceof FeedbackActivity){
                    ((FeedbackActivity) getActivity()).setAnswer(questionId, answerId, title);
                }else if(getActivity() instanceof QuizActivity){
                    ((QuizActivity) getActivity()).recordAnswer(questionId, answerId, title);
                }else if(getActivity() instanceof AssessmentQuizActivity){
                    ((AssessmentQuizActivity) getActivity()).saveAnswer(questionId, answerId, title);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }
}
