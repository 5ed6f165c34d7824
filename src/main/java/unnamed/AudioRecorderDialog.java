/*
 * Builds its layout in code (a hint, a record toggle and an attach button) and takes one
 * MediaRecorder through start, stop and release. The hint and the attach label can be set before
 * or after the dialog exists: the setters keep them in fields that onCreateDialog reads, and they
 * also update the views when those are already built. recording and filePath are the state the
 * buttons share. Only a stop that completes turns the attach button on.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Records a voice note to attach (grievances, captures, chat). The record button starts and stops
 * the recorder; the attach button, enabled once something is recorded, hands the file path to the
 * listener and closes the dialog.
 */
public class AudioRecorderDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "AudioRecorderDialog";
    /**
     * Key under which newInstance stores the title in the arguments bundle, so the title survives
     * when the fragment is recreated.
     */
    public static final String ARG_TITLE = "title";

    public String hint;
    public String attachLabel;
    public RecordListener listener;
    /**
     * Set by startRecording; stopRecording releases it and sets it back to null.
     */
    public MediaRecorder recorder;
    /**
     * Assigned only after start() succeeds, so a failed start leaves the path of the previous
     * recording in place.
     */
    public String filePath;
    /**
     * True only from a successful start until the next stopRecording; the record button toggles on
     * it and onDestroy checks it.
     */
    public boolean recording;
    public TextView hintView;
    public Button recordButton;
    public Button attachButton;

    /** Gets the path of the recorded file. */
    public interface RecordListener {
        void onRecorded(String path);
    }

    /**
     * The title goes through arguments rather than a constructor because the platform recreates
     * fragments with the no-argument constructor.
     */
    public static AudioRecorderDialog newInstance(String title) {
        AudioRecorderDialog dialog = new AudioRecorderDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setHint(String hint) {
        this.hint = hint;
        // Before onCreateDialog has run, hintView is null; the stored hint is applied when the
        // view is built.
        if (hintView != null) hintView.setText(hint);
    }

    /** The label of the attach button and the listener it calls. */
    public void setRecordListener(String label, RecordListener listener) {
        this.attachLabel = label;
        this.listener = listener;
        // Same pattern as setHint: the label is stored now and onCreateDialog applies it if the
        // button does not exist yet.
        if (attachButton != null) attachButton.setText(label);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        try {
            // Without arguments, for example when the dialog is created without newInstance, the
            // title is null.
            dialog.setTitle(getArguments() != null ? getArguments().getString(ARG_TITLE) : null);
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            // Converts 16 dp to pixels for the current screen; at density 2.0 this gives 32 px,
            // and the cast drops any fraction.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            root.setPadding(padding, padding, padding, padding);
            hintView = new TextView(getActivity());
            hintView.setText(hint);
            root.addView(hintView);
            recordButton = new Button(getActivity());
            recordButton.setText("Record");
            recordButton.setOnClickListener(this);
            root.addView(recordButton);
            attachButton = new Button(getActivity());
            attachButton.setText(attachLabel != null ? attachLabel : "Attach");
            // Starts disabled because nothing has been recorded yet.
            attachButton.setEnabled(false);
            attachButton.setOnClickListener(this);
            root.addView(attachButton);
            dialog.setContentView(root);
        } catch (Exception e) {
            // A layout failure is logged and the dialog is still returned, possibly without
            // content.
            Logger.error(TAG, e);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == recordButton) {
                // The same button both starts and stops, depending on recording.
                if (recording) stopRecording(); else startRecording();
            } else if (v == attachButton) {
                // Stopping first lets MediaRecorder finish writing the file before its path is
                // handed over; the dialog is dismissed even when there is no path or no listener.
                if (recording) stopRecording();
                if (listener != null && filePath != null) listener.onRecorded(filePath);
                dismiss();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Records from the microphone to a new file in the app's cache folder. */
    public void startRecording() {
        try {
            // The current time in milliseconds gives each take a new file name, so a second
            // recording does not overwrite the first.
            File file = new File(getActivity().getCacheDir(), "audio_" + System.currentTimeMillis() + ".3gp");
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the output format, then the encoder and the
            // output file, all set before prepare(); a different order throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            filePath = file.getAbsolutePath();
            recording = true;
            recordButton.setText("Stop");
            // Attach stays off while recording; only a completed stop turns it back on.
            attachButton.setEnabled(false);
        } catch (Exception e) {
            // If prepare or start throws, the error is logged; recording stays false and the
            // button keeps the "Record" label.
            Logger.error(TAG, e);
        }
    }

    public void stopRecording() {
        try {
            // This is cleared before stop() so that a stop that throws still leaves the dialog out
            // of the recording state, and onDestroy does not try to stop again.
            recording = false;
            recorder.stop();
            recorder.release();
            // Set to null so the next start builds a fresh recorder and never reuses the released
            // one.
            recorder = null;
            recordButton.setText("Record");
            // Reached only when stop() did not throw.
            attachButton.setEnabled(true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // A recording left running is stopped so the microphone is freed.
            if (recording) stopRecording();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // The base class is destroyed only after any running recording has been stopped.
        super.onDestroy();
    }
}
