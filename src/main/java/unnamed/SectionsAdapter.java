/*
 * RecyclerView adapter for dashboard sections. Each row shows a section title above a two-column
 * grid of that section's items. setSections copies the given sections, orders them by numeric
 * priority, and refreshes the list. Binding a row creates a new SectionItemAdapter for the row's
 * grid and fills it with the section's data.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.MgtDashSections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SectionsAdapter extends RecyclerView.Adapter<SectionsAdapter.SectionViewHolder> {

    public HostActivity context;
    public ArrayList<MgtDashSections> sections = new ArrayList<>();
    public LayoutInflater inflater;

    public SectionsAdapter(HostActivity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        try {
            MgtDashSections section = sections.get(position);
            holder.titleView.setText(section.getSectionTitle());
            AppUtils2.applyTypeface(holder.titleView);

            // A new child adapter is created on every bind, so a recycled row never shows items
            // from the section it held before.
            SectionItemAdapter sectionItemAdapter = new SectionItemAdapter(context);
            holder.sectionList.setAdapter(sectionItemAdapter);
            sectionItemAdapter.setItems(section.getSectionDataList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = inflater.inflate(R.layout.row_dash_main, parent, false);
            return new SectionViewHolder(context, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the caller's list into this adapter's own list, so later changes to the caller's list
     * are not seen until setSections is called again.
     */
    public void setSections(ArrayList<MgtDashSections> sections) {
        this.sections.clear();
        this.sections.addAll(sections);
        Collections.sort(this.sections, new Comparator<MgtDashSections>() {
            @Override
            public int compare(MgtDashSections sec1, MgtDashSections sec2) {
                // Priorities are strings compared as integers, so "2" comes before "10", unlike
                // string order. A missing or non-numeric priority makes the sort throw.
                return Integer.compare(Integer.parseInt(sec1.getPriority()), Integer.parseInt(sec2.getPriority()));
            }
        });
        notifyDataSetChanged();
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleView;
        public RecyclerView sectionList;
        public SectionViewHolder(HostActivity context, View view) {
            super(view);
            try {
                titleView = (AppCompatTextView) view.findViewById(R.id.title);
                sectionList = view.findViewById(R.id.sectionList);
                // Each row's nested list lays out its items two per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                sectionList.setLayoutManager(gridLayoutManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
