package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.application.beans.MixPanel;
import com.application.beans.Universal;

public class CommentSendListener implements View.OnClickListener {
    public final BroadcastAdapter adapter;
    public final AppCompatEditText input;
    public final Universal universal;

    public CommentSendListener(BroadcastAdapter adapter, AppCompatEditText input, Universal universal) {
        this.adapter = adapter;
        this.input = input;
        this.universal = universal;
    }

    @Override
    public void onClick(View v) {
        try {
            // Without a network the click only shows a message and sends nothing.
            if (!AppUtils2.isNetworkAvailable()) {
                AppUtils.showMessage(BroadcastAdapter.getActivity(adapter), BroadcastAdapter.getActivity(adapter).getString(R.string.Login_to_pick_or));
                return;
            }
            String comment = input.getText().toString();
            // Only an exactly empty string is rejected; whitespace-only text is still sent.
            if (comment.equals("")) {
                Toast.makeText(BroadcastAdapter.getActivity(adapter), "Type something first.", Toast.LENGTH_SHORT).show();
                input.requestFocus();
            } else {
                // Analytics is optional and skipped when no instance exists.
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed("Comment Sent", null, null, null, "", null, null, null, null, null, null, comment, universal.getTitle(), AppUtils2.getModuleName(universal.getModuleID()), null);
                }
                // Posting runs off the UI thread; the field is cleared at once, before the send
                // finishes, so a failed post loses the typed text.
                new CommentPostThread(this, comment).start();
                input.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
