/*
 * Shows one quiz question that is answered by picking a time of day. onCreateView finds the views,
 * loads the question's title, saved answer and media list, shows the first media item and wires
 * its click. onStart then shows the saved answer formatted and wires the time button. A picked
 * time is sent as "HH:mm:00" to whichever known host activity is present and is shown in formatted
 * form. Most steps catch and log their own exceptions, so one failing step leaves the rest of the
 * page working.
 */
package unnamed;

import com.application.R;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.application.beans.FileInfo;
import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.QuizActivity;
import com.application.ui.activity.VideoFullScreenActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class QuestionFragment2 extends Fragment {

    public  ImageView mediaImage;
    public  RelativeLayout mediaContainer;
    public ImageView playIcon;
    public ImageView timeButton;
    /**
     * This list is reused across loads: it is cleared and then refilled from the question. Only
     * its first entry drives the preview and the click.
     */
    public ArrayList<FileInfo> mediaFiles = new ArrayList<>();
    public static final String TAG = QuestionFragment.class.getSimpleName();
    public AppCompatTextView titleView;
    public String questionTitle, userAnswer;
    public AppCompatTextView answerView;
    public QuizQuestion question;

    public static QuestionFragment2 newInstance(int sectionNumber,
                                               String sectionTitle, String id, QuizQuestion question) {
        QuestionFragment2 fragment = new QuestionFragment2();
        fragment.question = question;
        // Kept in the arguments too: the system makes the page again from them (after a
        // rotation or process death), when this field is not set.
        Bundle arguments = new Bundle();
        arguments.putParcelable("question", question);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            setupViews();
            onViewsReady();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void onViewsReady() {
    }

    public final void setupTimePicker() {
        try{
            timeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens at the device's current time, and the final false argument
                    // makes it use 12-hour mode.
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(getActivity(),R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                            String currentTimeString = "";

                            // Pads each part to two digits. Hour 7 and minute 5 give "07:05", then
                            // "07:05:00" once seconds are added; hour 14 and minute 30 give
                            // "14:30:00".
                            if(selectedHour<10){
                                currentTimeString = currentTimeString + "0" + selectedHour;
                            }else{
                                currentTimeString = currentTimeString + selectedHour;
                            }

                            if(selectedMinute<10){
                                currentTimeString = currentTimeString + ":" + "0" + selectedMinute;
                            }else{
                                currentTimeString = currentTimeString + ":"+ selectedMinute;
                            }

                            // The host receives the unformatted "HH:mm:00" string. Only the text
                            // view gets formatTime's result.
                            sendAnswer(currentTimeString + ":00");
                            currentTimeString = AppUtils2.formatTime(currentTimeString+":00");
                            answerView.setText(currentTimeString);
                        }
                    }, hour, minute, false);
                    mTimePicker.show();
                }
            });

        }catch (Exception e){
            Logger.error(TAG, e);
        }
    }

    public final void hideMedia(){
        mediaContainer.setVisibility(View.GONE);
    }

    public final void showQuestion() {
        try {
            titleView.setText(questionTitle);

            if (userAnswer != null && !TextUtils.isEmpty(userAnswer)) {
                if (userAnswer.equalsIgnoreCase("like") ) {
                }
                else if (userAnswer.equalsIgnoreCase("dislike") ) {
                } else {
                }
            }
            showMedia();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void showUserAnswer(){
        try{
            // Reads the value from the question, not from the userAnswer field. TextUtils.isEmpty
            // treats null as empty, so a missing answer leaves the view's layout text in place.
            String userAnswer = question.getUserAnswerValue();

            if(!TextUtils.isEmpty(userAnswer)) {
                userAnswer = AppUtils2.formatTime(userAnswer);
                answerView.setText(userAnswer);
            }
        }catch (Exception e){
            Logger.error(TAG, e);
        }
    }
    /**
     * Only the first file counts. Type "image" loads its remote URL; type "video" loads its
     * thumbnail and also shows the play icon. Both use default_card as placeholder and on error. A
     * null item, an empty type, any other type or an empty list falls through to hideMedia.
     */
    public final void showMedia() {
        try {
            Logger.debug(TAG, "mArrayListMedia:"+mediaFiles.size());
            if (mediaFiles != null && mediaFiles.size() > 0) {
                FileInfo item = mediaFiles.get(0);
                if(item != null) {
                    String type = item.getType();
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equalsIgnoreCase("image")) {
                            ImageRequest imageRequest = ImageLoader.getInstance()
                                    .load(item.getRemoteURL());
                            imageRequest.placeholder(R.drawable.default_card);
                            imageRequest.error(R.drawable.default_card);
                            imageRequest.into(mediaImage);
                            mediaImage.setVisibility(View.VISIBLE);
                            mediaContainer.setVisibility(View.VISIBLE);
                            // Returning here keeps hideMedia from hiding the item just shown.
                            return;
                        } else if (type.equalsIgnoreCase("video")) {
                            ImageRequest imageRequest = ImageLoader.getInstance()
                                    .load(item.getThumbnailURL());
                            imageRequest.placeholder(R.drawable.default_card);
                            imageRequest.error(R.drawable.default_card);
                            imageRequest.into(mediaImage);
                            mediaImage.setVisibility(View.VISIBLE);
                            playIcon.setVisibility(View.VISIBLE);
                            mediaContainer.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
            }

            hideMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupMediaClick() {
        try {
            // Chooses the full-screen screen by the first file's type. The image screen gets the
            // whole list with position 0. The video screen gets the first file's path, link, size
            // and ids, start time 0 and isShowNext "0". Any other type opens nothing. The category
            // comes from the module ID turned into text, so module 12 calls getCategory("12").
            mediaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        if (mediaFiles != null && mediaFiles.size() > 0 && mediaFiles.get(0)!=null && !TextUtils.isEmpty(mediaFiles.get(0).getType())) {
                            if (mediaFiles.get(0).getType().equalsIgnoreCase("image")) {
                                intent.putExtra("object", mediaFiles);
                                intent.putExtra("position", 0);
                                intent.putExtra("moduleId", mediaFiles.get(0).getModuleID());
                                intent.putExtra("category", AppUtils2.getCategory(""+mediaFiles.get(0).getModuleID()));
                                intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                startActivity(intent);
                                AppUtils.applyForwardTransition(getActivity());
                            } else if (mediaFiles.get(0).getType().equalsIgnoreCase("video")) {
                                intent.putExtra("path", mediaFiles.get(0).getRemoteURLPath());
                                intent.putExtra("filelink",mediaFiles.get(0).getRemoteURL());
                                intent.putExtra("filesize", mediaFiles.get(0).getSize());
                                intent.putExtra("time", 0);
                                intent.putExtra("fileid", mediaFiles.get(0).getFileID());
                                intent.putExtra("id", mediaFiles.get(0).getBroadcastID());
                                intent.putExtra("moduleId", mediaFiles.get(0).getModuleID());
                                intent.putExtra("category", AppUtils2.getCategory(""+mediaFiles.get(0).getModuleID()));
                                intent.putExtra("isShowNext", "0");
                                intent.setClass(getActivity(), VideoFullScreenActivity.class);
                                startActivity(intent);
                                AppUtils.applyForwardTransition(getActivity());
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
     * Fills the fields before showQuestion, which reads questionTitle and mediaFiles. If the
     * question's file list is null, addAll throws; the catch logs it and showQuestion is not
     * reached, so neither title nor media is shown.
     */
    public final void loadQuestion() {
        try {
            questionTitle = question.getTitle();
            userAnswer = question.getUserAnswerValue();
            mediaFiles.clear();
            ArrayList<FileInfo> list = question.getmArrayListFileInfo();
            mediaFiles.addAll(list);
            showQuestion();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated outside the try, so a view is returned even when the lookups or loading fail.
        View rootView = inflater.inflate(R.layout.fragment_question2, container, false);
        try {
            // A page made again by the system has its question only in its arguments.
            if (question == null) question = getArguments().getParcelable("question");
            titleView = rootView.findViewById(R.id.title_view);
            timeButton = rootView.findViewById(R.id.button_time);
            answerView = rootView.findViewById(R.id.standard_value_view);
            mediaContainer = rootView.findViewById(R.id.media_container);
            mediaImage = rootView.findViewById(R.id.media_view);
            playIcon = rootView.findViewById(R.id.play_icon);

            loadQuestion();

            setupMediaClick();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return rootView;
    }

    public final void setupViews() {
        showUserAnswer();
        setupTimePicker();
    }

    /**
     * Passes "-1" as the second argument to each host type. If the activity is none of the three,
     * or getActivity returns null after detaching, no instanceof check passes and nothing is sent.
     */
    public final void sendAnswer(String time) {

        try {
            String questionID = question.getQuestionID();
            if (getActivity() instanceof FeedbackActivity) {
                ((FeedbackActivity) getActivity()).setAnswer(questionID, "-1", time);
            } else if (getActivity() instanceof QuizActivity) {
                ((QuizActivity) getActivity()).recordAnswer(questionID, "-1", time);
            } else if (getActivity() instanceof AssessmentQuizActivity) {
                ((AssessmentQuizActivity) getActivity()).saveAnswer(questionID, "-1", time);
            }
        }catch (Exception e){
            Logger.error(TAG, e);
        }
    }
}
