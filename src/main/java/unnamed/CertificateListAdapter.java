/*
 * Binds the title and issue date for each certificate and sends three tap targets per row (the
 * whole row, the download button and the share button) to one listener given in the constructor.
 * Each button has its own click listener, so tapping one reports the button rather than the row.
 * The adapter keeps the caller's list itself rather than a copy, and a null list shows nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.CertificateData;

import java.util.ArrayList;

/**
 * The user's certificates of one month, one row each with the title, the date it was issued and
 * download and share buttons. Taps on the row (layout_body) and on either button are reported with
 * the view and position; the screen tells them apart by the view's id.
 */
public class CertificateListAdapter extends RecyclerView.Adapter<CertificateListAdapter.CertificateViewHolder> {

    public static final String TAG = "CertificateListAdapter";

    public LayoutInflater inflater;
    public ArrayList<CertificateData> certificates;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CertificateListAdapter(Activity activity, ArrayList<CertificateData> certificates, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(activity);
        this.certificates = certificates;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return certificates == null ? 0 : certificates.size();
    }

    @Override
    public CertificateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CertificateViewHolder(inflater.inflate(R.layout.beans_item_certificate, parent, false));
    }

    @Override
    public void onBindViewHolder(CertificateViewHolder holder, int position) {
        try {
            CertificateData certificate = certificates.get(position);
            holder.titleView.setText(certificate.getCertificateTitle());
            // The issue date is shown as stored, with no formatting here.
            holder.dateView.setText(certificate.getCertificateGeneratedOn());
        } catch (Exception e) {
            // If a getter or the index fails, the error is logged and the recycled holder keeps
            // its previous text.
            Logger.error(TAG, e);
        }
    }

    public class CertificateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView dateView;

        public CertificateViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.beans_certificate_title);
            dateView = itemView.findViewById(R.id.beans_certificate_date);
            itemView.setOnClickListener(this);
            // The buttons are not kept as fields; only their listener matters, and the id of the
            // reported view tells the screen which one was tapped.
            itemView.findViewById(R.id.btn_download).setOnClickListener(this);
            itemView.findViewById(R.id.btn_share).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap with no adapter position, for example during a removal animation, is dropped.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
