/*
 * Shows SampleBean rows, each with a name, a value and a delete icon; tapping the icon only shows
 * a toast and leaves the list as it is. The constructor keeps the caller's list itself, so later
 * edits to that list appear only after the caller notifies the adapter.
 */
package unnamed;

import com.application.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.SampleBean;
import com.application.ui.activity.SampleRecyclerActivity;

import java.util.ArrayList;

public class SampleAdapter extends RecyclerView.Adapter<SampleAdapter.SampleViewHolder> {

    public ArrayList<SampleBean> items = new ArrayList();
    public SampleRecyclerActivity activity;
    public LayoutInflater inflater;

    public SampleAdapter(SampleRecyclerActivity activity, ArrayList<SampleBean> items)  {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SampleAdapter.SampleViewHolder holder, int position) {
        SampleBean item = this.items.get(position);
        // trim() needs a non-null first value, whereas string concatenation turns a null second
        // value into the text "null".
        String dataOne = item.getItemOne().trim();
        String dataTwo = "" + item.getItemTwo();

        holder.nameView.setText(dataOne);
        holder.valueView.setText(dataTwo);
        // A new listener is set on every bind, replacing the one a recycled holder carried from
        // its previous row.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(activity, "Delete Clicked", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public SampleAdapter.SampleViewHolder  onCreateViewHolder (ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.row_layout, viewGroup, false);
        return new SampleAdapter.SampleViewHolder(view);

    }

    public static class SampleViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;
        public ImageView deleteButton;

        public SampleViewHolder(View itemView) {
            super(itemView);
            LinearLayout rowlayout = itemView.findViewById(R.id.wholesampleitem);
            nameView = itemView.findViewById(R.id.msgsampleitem);
            valueView = itemView.findViewById(R.id.detailsampleitem);
            deleteButton = itemView.findViewById(R.id.btndelete);
        }
    }

}
