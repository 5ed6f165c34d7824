/*
 * Shows option values as rows of a list. The form calls updateItems with each new search result,
 * and the whole list is replaced and redrawn. Every bound row shares the one click listener, so
 * the listener needs neither the adapter nor a position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;

import java.util.ArrayList;

/**
 * Values found by the search of a form's option field, one row each. The row carries its value as
 * its tag, so the click listener given by the form reads the chosen value from the tapped view.
 */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

    public static final String TAG = "OptionsAdapter";

    public LayoutInflater inflater;
    public View.OnClickListener clickListener;
    /**
     * Owned by the adapter. updateItems copies values into it, so later changes to the caller's
     * list do not reach the rows on screen.
     */
    public ArrayList<String> options = new ArrayList<>();

    public OptionsAdapter(Context context, View.OnClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    public void updateItems(ArrayList<String> options) {
        // Clearing before addAll makes each call replace the rows instead of appending to them.
        this.options.clear();
        this.options.addAll(options);
        // A full refresh, because any number of rows may differ from the previous search.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(inflater.inflate(R.layout.beans_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        String value = options.get(position);
        holder.valueView.setText(value);
        // Set again on every bind, because a recycled row view still carries the tag of the value
        // it showed before.
        holder.itemView.setTag(value);
        holder.itemView.setOnClickListener(clickListener);
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView valueView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.beans_title_text);
        }
    }
}
