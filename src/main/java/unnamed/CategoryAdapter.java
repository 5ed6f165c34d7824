/*
 * Copies its names once in the constructor, either from the given list or, when that is null, from
 * the opening intent's string array, so later changes to the caller's list do not reach the
 * adapter. An empty list and a missing extra both give zero rows, because categories starts empty
 * and is never null. Rows bind only the name; taps go through the holder to the single listener
 * set afterwards.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Category names to pick from, one row each. Without a list of its own the adapter shows the
 * "categoryArray" extra of the screen that opened it, the same names the screen looks up for the
 * tapped position. A tap is reported with the row (id "item") and its position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public static final String TAG = "CategoryAdapter";

    public LayoutInflater inflater;
    public ArrayList<String> categories = new ArrayList<>();
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public CategoryAdapter(Activity activity, ArrayList<String> categories) {
        this.inflater = LayoutInflater.from(activity);
        try {
            if (categories != null) {
                // A given list wins even when it is empty; only null reads the intent. For
                // example, passing an empty list shows no rows although the intent carries names.
                this.categories.addAll(categories);
            } else {
                String[] names = activity.getIntent().getStringArrayExtra("categoryArray");
                if (names != null)
                    this.categories.addAll(Arrays.asList(names));
            }
        } catch (Exception e) {
            // A failure is logged, and the adapter keeps whatever names were copied before it,
            // possibly none.
            Logger.error(TAG, e);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(inflater.inflate(R.layout.beans_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // No try block is needed: every position below getItemCount is in the list, and the list
        // holds whatever strings were given.
        holder.nameView.setText(categories.get(position));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.beans_title_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap that arrives while the row is being removed or laid out has no position and is
            // dropped.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
