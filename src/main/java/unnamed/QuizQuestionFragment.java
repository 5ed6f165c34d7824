/*
 * Shows one feedback question as a page with up to three face choices, happy, neutral and sad, and
 * an optional image or video attachment. newInstance stores the question, and onCreateView finds
 * the views. loadSmileys then sets each face's label, answer value (kept as the layout's tag) and
 * visibility from a JSON string in the app preferences. loadQuestion copies the title, saved
 * answer and files and binds the highlight and media, and the thumbnail tap is wired. onStart
 * wires the face taps: a tap grays all faces, colours the chosen one and sends its tag value to
 * whichever of three host activity types holds the fragment.
 */
package unnamed;

import com.application.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.application.beans.FileInfo;
import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.QuizActivity;
import com.application.ui.activity.VideoFullScreenActivity;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

public class QuizQuestionFragment extends Fragment
{
    public static final String TAG = QuizQuestionFragment.class.getSimpleName();
    public AppCompatTextView titleView;
    /**
     * The previously saved answer value for this question, compared with the face tags when
     * binding.
     */
    public String userAnswer;
    public String title;
    public ImageView happyImage;
    public ImageView neutralImage;
    public ImageView sadImage;
    public LinearLayout happyLayout;
    public LinearLayout neutralLayout;
    public LinearLayout sadLayout;
    public TextView happyLabel;
    public TextView neutralLabel;
    public TextView sadLabel;
    public RelativeLayout mediaContainer;
    public ImageView thumbnailImage;
    public ImageView playIcon;

    /**
     * Copy of the question's attachments; only its first entry is ever shown or opened.
     */
    public ArrayList<FileInfo> fileInfos = new ArrayList<>();
    public QuizQuestion question;

    /**
     * Only the question is kept; position, id and courseId are not stored. The question is in a
     * field and in the arguments, from which onCreateView takes it when the system has made the
     * fragment again.
     */
    public static QuizQuestionFragment newInstance(int position, String id, String courseId, QuizQuestion question)
    {
        QuizQuestionFragment f = new QuizQuestionFragment();
        f.question = question;
        // Kept in the arguments too: the system makes the page again from them (after a
        // rotation or process death), when this field is not set.
        Bundle arguments = new Bundle();
        arguments.putParcelable("question", question);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        try
        {
            // setOnClickListener replaces any earlier listener, so running this on every start
            // leaves each face with exactly one listener.
            setupFeedbackClickListeners();
            onFeedbackInit();
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    public final void onFeedbackInit()
    {
    }

    public final void setupFeedbackClickListeners()
    {
        try
        {
            // The indices are fixed: 0 is happy, 1 is neutral, 2 is sad, matching the switch in
            // applyFeedbackSelection.
            sadLayout.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            applyFeedbackSelection(2);
                        }
                    });
            neutralLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    applyFeedbackSelection(1);
                }
            });
            happyLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    applyFeedbackSelection(0);
                }
            });
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Highlights the face at idx and reports its tag as the answer. For example, a sad tap gives
     * idx 2, tints the sad face red and sends the string form of sadLayout's tag. An index outside
     * 0 to 2 returns after the faces are grayed and sends nothing.
     */
    public final void applyFeedbackSelection(int idx)
    {
        try
        {
            // reset every face to gray before highlighting the selected one
            happyImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
            neutralImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
            sadImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
            // Built by string concatenation, so a layout whose tag was never set sends the text
            // "null".
            String ans = "";
            switch (idx)
            {
                case 0:
                    happyImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.background_color3));
                    ans = "" + happyLayout.getTag();
                    break;
                case 1:
                    neutralImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange));
                    ans = "" + neutralLayout.getTag();
                    break;
                case 2:
                    sadImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red));
                    ans = "" + sadLayout.getTag();
                    break;
                default:
                    return;
            }
            // Sent on every tap, including a repeat tap on the face already chosen.
            sendFeedback(ans);
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills the title, saved answer and attachments from the question, then binds them. Any
     * failure here, such as a null question, is logged and the binding is skipped.
     */
    public final void loadQuestion()
    {
        try
        {
            title = question.getTitle();
            userAnswer = question.getUserAnswerValue();
            // Cleared first so that repeated loads mirror the question's list rather than append
            // to it.
            fileInfos.clear();
            ArrayList<FileInfo> fileInfo = question.getmArrayListFileInfo();
            fileInfos.addAll(fileInfo);
            bindFeedbackSelection();

        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets the title and restores the highlight from the saved answer. The answer is matched
     * against the happy, neutral and sad tags in that order, ignoring case, and the first match is
     * tinted. For example, a saved answer of "3" with a neutral tag of "3" turns the neutral face
     * orange. An empty answer leaves all three faces gray.
     */
    public final void bindFeedbackSelection()
    {
        titleView.setText(title);
        happyImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        neutralImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        sadImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray));
        if (!TextUtils.isEmpty(userAnswer))
        {
            if (userAnswer.equalsIgnoreCase(happyLayout.getTag() + ""))
                happyImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.background_color3));
            else if (userAnswer.equalsIgnoreCase(neutralLayout.getTag() + ""))
                neutralImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange));
            else if (userAnswer.equalsIgnoreCase(sadLayout.getTag() + ""))
                sadImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red));
        }
        // Media is bound after the title and faces, and its failures are caught inside bindMedia,
        // so they leave this binding in place.
        bindMedia();
    }

    /**
     * Shows only the first attachment. An image loads its remote URL into the thumbnail; a video
     * loads its thumbnail URL and also shows the play icon. An empty list, a null first entry, an
     * empty type or any other type hides the container.
     */
    public final void bindMedia()
    {
        try
        {
            if (fileInfos != null && fileInfos.size() > 0)
            {
                FileInfo f = fileInfos.get(0);
                if (f == null)
                {
                    hideMedia();
                    return;
                }
                String type = f.getType();
                if (!TextUtils.isEmpty(type))
                {
                    if (type.equalsIgnoreCase("image"))
                    {
                        ImageLoader.getInstance().load(f.getRemoteURL()).placeholder(R.drawable.ic_thumbnail).error(R.drawable.ic_thumbnail).into(thumbnailImage);
                        thumbnailImage.setVisibility(View.VISIBLE);
                        mediaContainer.setVisibility(View.VISIBLE);
                    }
                    else if (type.equalsIgnoreCase("video"))
                    {
                        ImageLoader.getInstance().load(f.getThumbnailURL()).placeholder(R.drawable.ic_thumbnail).error(R.drawable.ic_thumbnail).into(thumbnailImage);
                        thumbnailImage.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.VISIBLE);
                        mediaContainer.setVisibility(View.VISIBLE);
                    }
                    else
                        hideMedia();
                }
                else
                    hideMedia();
            }
            else
            {
                hideMedia();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void hideMedia()
    {
        mediaContainer.setVisibility(View.GONE);
    }

    /**
     * Hands the answer, with the question id, to the host activity; the middle argument is always
     * "-1". If the host is none of the three known activity types, the answer is not passed
     * anywhere.
     */
    public final void sendFeedback(String ans)
    {
        try
        {
            String questionId = question.getQuestionID();
            if (getActivity() instanceof FeedbackActivity)
                ((FeedbackActivity) getActivity()).setAnswer(questionId, "-1", ans);
            else if (getActivity() instanceof QuizActivity)
                ((QuizActivity) getActivity()).recordAnswer(questionId, "-1", ans);
            else if(getActivity() instanceof AssessmentQuizActivity)
                ((AssessmentQuizActivity) getActivity()).saveAnswer(questionId, "-1", ans);
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * The listener reads the attachments at tap time, so it sees whatever loadQuestion last
     * stored. A tap does nothing unless the first attachment is an image or a video.
     */
    public final void setupMediaClickListener()
    {
        try
        {
            thumbnailImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Intent intent = new Intent();
                        if (getFileInfos() != null && getFileInfos().size() > 0 && getFileInfos().get(0) != null && !TextUtils.isEmpty(
                                getFileInfos().get(0).getType()))
                        {
                            if (getFileInfos().get(0).getType().equalsIgnoreCase("image"))
                            {
                                // The image viewer gets the whole list starting at position 0,
                                // while the video path below passes only the first file's details.
                                intent.putExtra("object", getFileInfos());
                                intent.putExtra("position", 0);
                                intent.putExtra("moduleId", getFileInfos().get(0).getModuleID());
                                intent.putExtra("category", AppUtils2.getCategory("" + getFileInfos().get(0).getModuleID()));
                                intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                startActivity(intent);
                                // The transition is applied after the activity has been started.
                                AppUtils.applyForwardTransition(getActivity());
                            }
                            else if (getFileInfos().get(0).getType().equalsIgnoreCase("video"))
                            {
                                intent.putExtra("path", getFileInfos().get(0).getRemoteURLPath());
                                intent.putExtra("filelink", getFileInfos().get(0).getRemoteURL());
                                intent.putExtra("filesize", getFileInfos().get(0).getSize());
                                // Playback starts from time 0, and "0" is passed as isShowNext.
                                intent.putExtra("time", 0);
                                intent.putExtra("fileid", getFileInfos().get(0).getFileID());
                                intent.putExtra("id", getFileInfos().get(0).getBroadcastID());
                                intent.putExtra("moduleId", getFileInfos().get(0).getModuleID());
                                intent.putExtra("category", AppUtils2.getCategory("" + getFileInfos().get(0).getModuleID()));
                                intent.putExtra("isShowNext", "0");
                                intent.setClass(getActivity(), VideoFullScreenActivity.class);
                                startActivity(intent);
                                AppUtils.applyForwardTransition(getActivity());
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated before the try, so the view is still returned when the binding below fails part
        // way.
        View v = inflater.inflate(R.layout.pw_reaction_overlay, container, false);
        try
        {
            // A page made again by the system has its question only in its arguments.
            if (question == null) question = getArguments().getParcelable("question");
            // The views are found before loadSmileys and loadQuestion, which both write to them.
            titleView = v.findViewById(R.id.questionText);
            happyImage = v.findViewById(R.id.happyImage);
            neutralImage = v.findViewById(R.id.neutralImage);
            sadImage = v.findViewById(R.id.sadImage);
            happyLayout = v.findViewById(R.id.happyLayout);
            neutralLayout = v.findViewById(R.id.neutralLayout);
            sadLayout = v.findViewById(R.id.sadLayout);
            happyLabel = v.findViewById(R.id.happyText);
            neutralLabel = v.findViewById(R.id.neutralText);
            sadLabel = v.findViewById(R.id.sadText);
            mediaContainer = v.findViewById(R.id.mediaContainer);
            thumbnailImage = v.findViewById(R.id.image);
            playIcon = v.findViewById(R.id.playIcon);
            // Must come before loadQuestion, because bindFeedbackSelection compares the saved
            // answer with the tags this call sets.
            loadSmileys();
            loadQuestion();
            setupMediaClickListener();
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }

        return v;
    }

    /**
     * Reads the feedback types JSON from preferences, expected to hold a "Smileys" object with
     * Happy, Sad and Neutral entries. For each entry present, DisplayName sets the label, or
     * clears it when missing. Value becomes the layout's tag, and IsVisible shows the face only
     * for exactly "1" or "true", hiding it otherwise. A missing Value or IsVisible leaves the tag
     * or visibility as it was, and a null string skips everything.
     */
    public final void loadSmileys()
    {
        String smileyObjectStr = ApplicationLoader.getInstance().getPreferences().getFeedbackTypes();
        if (smileyObjectStr != null)
        {
            // There is no try here, so a parse failure or a non-object value throws into
            // onCreateView's catch, which then skips loadQuestion and the thumbnail listener.
            JsonObject smileyObject = new JsonParser().parse(smileyObjectStr).getAsJsonObject();
            if (smileyObject.has("Smileys"))
            {
                JsonObject smileys = smileyObject.get("Smileys").getAsJsonObject();
                if (smileys.has("Happy"))
                {
                    String displayName, displayFlag, value;
                    JsonObject happyObj = smileys.get("Happy").getAsJsonObject();
                    {
                        if (happyObj.has("DisplayName"))
                        {
                            displayName = happyObj.get("DisplayName").getAsString();
                            happyLabel.setText(displayName);
                        }
                        else
                            happyLabel.setText("");
                        if (happyObj.has("Value"))
                        {
                            value = happyObj.get("Value").getAsString();
                            happyLayout.setTag(value);
                        }
                        if (happyObj.has("IsVisible"))
                        {
                            displayFlag = happyObj.get("IsVisible").getAsString();
                            // The comparison is case-sensitive, so "True" or "yes" hides the face.
                            if (displayFlag.equals("1") || displayFlag.equals("true"))
                                happyLayout.setVisibility(View.VISIBLE);
                            else
                                happyLayout.setVisibility(View.GONE);
                        }
                    }
                }
                if (smileys.has("Sad"))
                {
                    String displayName, displayFlag, value;
                    JsonObject sadObj = smileys.get("Sad").getAsJsonObject();
                    {
                        if (sadObj.has("DisplayName"))
                        {
                            displayName = sadObj.get("DisplayName").getAsString();
                            sadLabel.setText(displayName);
                        }
                        else
                            sadLabel.setText("");
                        if (sadObj.has("Value"))
                        {
                            value = sadObj.get("Value").getAsString();
                            sadLayout.setTag(value);
                        }
                        if (sadObj.has("IsVisible"))
                        {
                            displayFlag = sadObj.get("IsVisible").getAsString();
                            if (displayFlag.equals("1") || displayFlag.equals("true"))
                                sadLayout.setVisibility(View.VISIBLE);
                            else
                                sadLayout.setVisibility(View.GONE);
                        }
                    }
                }
                if (smileys.has("Neutral"))
                {
                    String displayName, displayFlag, value;
                    JsonObject obj = smileys.get("Neutral").getAsJsonObject();
                    {
                        if (obj.has("DisplayName"))
                        {
                            displayName = obj.get("DisplayName").getAsString();
                            neutralLabel.setText(displayName);
                        }
                        else
                            neutralLabel.setText("");
                        if (obj.has("Value"))
                        {
                            value = obj.get("Value").getAsString();
                            neutralLayout.setTag(value);
                        }
                        if (obj.has("IsVisible"))
                        {
                            displayFlag = obj.get("IsVisible").getAsString();
                            if (displayFlag.equals("1") || displayFlag.equals("true"))
                                neutralLayout.setVisibility(View.VISIBLE);
                            else
                                neutralLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Used by the thumbnail listener; returns the live list, not a copy.
     */
    private ArrayList<FileInfo> getFileInfos()
    {
        return fileInfos;
    }
}
