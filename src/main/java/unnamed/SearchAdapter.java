/*
 * RecyclerView adapter for search results that shows three row kinds: title rows, search result
 * rows and tag rows. getItemViewType maps each item to a kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder picks the bind method from the holder's class. Search and
 * tag rows show a module header only on the first row of each run of items with the same module,
 * so the list is expected to be grouped by module. Clicks on search and tag rows are forwarded,
 * with the adapter position, to the listener set through setOnItemClickListener.
 */
package unnamed;

import com.application.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.Search;
import com.application.beans.Universal;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {
    public ArrayList<Search> items;
    public LayoutInflater inflater;
    public Context context;
    public static final String TAG = "jy";
    public ItemClickListener itemClickListener;

    public SearchAdapter(Context context, ArrayList<Search> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Never asks the divider decoration to hide a divider, so every row keeps one.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemKind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder class rather than on the view type keeps each cast in the bind
        // methods matched to its holder.
        if(holder instanceof SearchHolder){
            bindSearchItem(holder,position);

        }else if(holder instanceof TitleHolder){
            bindTitleItem(holder,position);

        }else if(holder instanceof TagHolder){
            bindTagItem(holder,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match getItemKind: 0 is a title row, 1 a search result row and 2 a tag row.
        switch (viewType) {
            case 0:
                return new TitleHolder(inflater.inflate(R.layout.header_title_item, parent, false));
            case 1:
                return new SearchHolder(inflater.inflate(R.layout.search_list_item, parent, false));
            case 2:
                return new TagHolder(inflater.inflate(R.layout.search_tag_item, parent, false));
        }
        // Fallback for any other view type; getItemKind only returns 0, 1 or 2, so getItemViewType
        // never leads here.
        return new TitleHolder(inflater.inflate(R.layout.header_title_item, parent, false));
    }

    /**
     *
     * @return 0-TitleHolder, 1-SearchHolder and 2-TagHolder
     */
    public int getItemKind(int index) {
        // The ProductPortfolio module check comes first and wins over the item type, so an item
        // with module "productportfolio" and item type 1 still gives a tag row (2).
        if (!TextUtils.isEmpty(this.items.get(index).getmModule())&&this.items.get(index).getmModule().equalsIgnoreCase("ProductPortfolio"))
            return 2;
        else {
            // Otherwise item type 1 gives a search row, 2 gives a tag row, and any other value
            // falls through to a title row (0).
            switch (this.items.get(index).getmItemType()) {
                case 1:
                    return 1;
                case 2:
                    return 2;
            }
        }
        return 0;
    }

    public class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public AppCompatTextView title;
        public AppCompatTextView subtitle;
        public ImageView icon;

        public SearchHolder(View itemView) {
            super(itemView);
            title = (AppCompatTextView) itemView.findViewById(R.id.header_title);
            subtitle = (AppCompatTextView) itemView.findViewById(R.id.search_list_item_text);
            icon = (ImageView) itemView.findViewById(R.id.search_list_item_icon);
            container = (LinearLayout) itemView.findViewById(R.id.search_list_item_layout);
            // Only the container view is made clickable, not the whole item view.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set; the position can be
            // RecyclerView.NO_POSITION while the row is being removed.
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public final void bindSearchItem(RecyclerView.ViewHolder abstractHolder, int position) {
        // Any exception during binding, such as from an item with a null module, is logged and
        // leaves the row partly bound rather than failing the list.
        try {
            Search item = this.items.get(position);
            ((SearchHolder) abstractHolder).subtitle.setText(item.getmTitle());
            ((SearchHolder) abstractHolder).icon.setImageDrawable(ThemeManager.getIconDrawable(this.context.getResources(),item.getmType()));
            ((SearchHolder) abstractHolder).title.setText(AppUtils2.getModuleName(item.getModuleID()));
            ((SearchHolder) abstractHolder).title.setVisibility(View.GONE);
            // The header shows the module name looked up from the module id and starts hidden. It
            // is shown on row 0, or when this row's module differs from the previous row's,
            // ignoring case. For modules A, A, B the header shows on rows 0 and 2.
            if (position == 0) {
                ((SearchHolder) abstractHolder).title.setVisibility(View.VISIBLE);
            } else {
                final String title = this.items.get(position-1).getmModule();
                if (!item.getmModule().equalsIgnoreCase(title))
                    ((SearchHolder) abstractHolder).title.setVisibility(View.VISIBLE);
            }
            // When the item carries a Universal, the icon is replaced by one built from its read
            // state and type id.
            final Universal universal = item.getmUniversal();
            if (universal != null) {
                ThemeManager.applyIconDrawable(((SearchHolder) abstractHolder).icon,
                        this.context.getResources(), universal.getIsRead(), AppUtils2.getTypeId(universal.getType()), 0);
            }
        } catch (final Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = (AppCompatTextView) itemView.findViewById(R.id.header_title);
        }
    }

    public class TagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public AppCompatTextView title,tag;
        public AppCompatTextView moduleLabel;

        public TagHolder(View itemView) {
            super(itemView);
            moduleLabel = (AppCompatTextView) itemView.findViewById(R.id.header_title);
            title = (AppCompatTextView) itemView.findViewById(R.id.search_list_item_title);
            tag = (AppCompatTextView) itemView.findViewById(R.id.search_list_item_subtitle);
            container = (LinearLayout) itemView.findViewById(R.id.search_list_item_container);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public final void bindTitleItem(RecyclerView.ViewHolder abstractHolder, int position) {
        try {
            // Title rows show only the item's title text.
            Search item = this.items.get(position);
            ((TitleHolder) abstractHolder).title.setText(item.getmTitle());
        } catch (final Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public final void bindTagItem(RecyclerView.ViewHolder abstractHolder, int position) {
        try {
            Search item = this.items.get(position);
            ((TagHolder) abstractHolder).title.setText(item.getmTitle());
            ((TagHolder) abstractHolder).tag.setText(item.getmTag());
            ((TagHolder) abstractHolder).moduleLabel.setText(AppUtils2.getModuleName(item.getModuleID()));
            ((TagHolder) abstractHolder).moduleLabel.setVisibility(View.GONE);
            // Same header rule as bindSearchItem: the label is shown on row 0 and wherever the
            // module changes from the row above.
            if (position == 0) {
                ((TagHolder) abstractHolder).moduleLabel.setVisibility(View.VISIBLE);
            } else {
                final String title = this.items.get(position-1).getmModule();
                if (!item.getmModule().equalsIgnoreCase(title))
                    ((TagHolder) abstractHolder).moduleLabel.setVisibility(View.VISIBLE);
            }
        } catch (final Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only the list reference changes; nothing is notified here, so rows on screen stay as they
     * were until the adapter is notified.
     */
    public void setItems(ArrayList<Search> items) {
        this.items = items;
    }
}
