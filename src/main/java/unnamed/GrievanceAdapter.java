/*
 * The screen passes its list to the constructor and registers a listener; the adapter keeps that
 * same list reference, so after changing the list the screen must call the notify methods. Each
 * row inflates beans_item_title and binds two text views. The holder itself listens for clicks on
 * its row and forwards them to the adapter's listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Grievance;

import java.util.ArrayList;

/**
 * The user's grievances, one row each with the title, the last reply and the status and time. A tap
 * is reported with the row and its position; the screen opens that grievance's chat.
 */
public class GrievanceAdapter extends RecyclerView.Adapter<GrievanceAdapter.GrievanceViewHolder> {

    public static final String TAG = "GrievanceAdapter";

    public LayoutInflater inflater;
    public ArrayList<Grievance> grievances;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GrievanceAdapter(Context context, ArrayList<Grievance> grievances) {
        this.inflater = LayoutInflater.from(context);
        this.grievances = grievances;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return grievances == null ? 0 : grievances.size();
    }

    @Override
    public GrievanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GrievanceViewHolder(inflater.inflate(R.layout.beans_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(GrievanceViewHolder holder, int position) {
        try {
            Grievance grievance = grievances.get(position);
            String reply = grievance.getmChatResponse();
            // Without a reply the title stands alone; otherwise the title and the last reply go on
            // two lines, e.g. "Leave issue\nApproved".
            holder.titleView.setText(reply == null || reply.isEmpty() ? grievance.getmTitle() : grievance.getmTitle() + "\n" + reply);
            // The status on the first line and the time on the second.
            holder.statusView.setText(grievance.getmGrievanceStatus() + "\n" + grievance.getmTime());
        } catch (Exception e) {
            // An exception is logged, and the row keeps whatever the view already showed.
            Logger.error(TAG, e);
        }
    }

    public class GrievanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView statusView;

        public GrievanceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.beans_title_text);
            statusView = itemView.findViewById(R.id.beans_title_detail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs while a row is being removed or is not yet laid out; such taps
            // are dropped, as are taps made before a listener is set.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
