/*
 * Shows a list of RCU form items in a RecyclerView, one row per item, picks a row layout from each
 * item's element type string, and writes user input straight back into the same RCU objects held
 * in items. getItemViewType encodes the type, plus the position for text rows, as an int.
 * onCreateViewHolder decodes that int to choose and inflate a holder, and onBindViewHolder
 * dispatches on the holder class to a bind method that copies label, value, hint and hidden state
 * into the views. Text fields send edits back through TextWatchers that find their item by the
 * EditText tag set during binding, so each bind sets the tag before the text. Multi-choice
 * spinners keep chosen options in the item as ';'-joined texts with matching original indexes,
 * take an option out of the spinner list when it is picked, and put it back when its chip is
 * tapped. Taps on date, clickable and submit rows go to an optional ItemClickListener, and taps on
 * file thumbnails send broadcasts instead.
 */
package unnamed;

import com.application.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.Capture;
import com.application.beans.RCU;
import com.application.ui.view.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements DecorationBase.AdapterDelegate through shouldHideDivider at the end of the class.
 */
public class FormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {

    /**
     * Log tag passed to every Logger call in this adapter.
     */
    public static final String TAG = "rw";
    public Context context;
    public LayoutInflater inflater;
    /**
     * The constructor stores the caller's list by reference, so the watchers, spinner listeners
     * and chip handlers that edit these RCU objects change what the caller sees. Every position
     * used in this class indexes into this list.
     */
    public ArrayList<RCU> items;
    /**
     * Optional. Each click handler checks it for null at click time before forwarding.
     */
    public ItemClickListener itemClickListener;

    /**
     * The inflater is taken once from context and reused for every holder, chip and thumbnail
     * inflation.
     */
    public FormAdapter(Context context, ArrayList<RCU> list) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Holds only the header text. bindHeader never collapses it, unlike the other row types.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView label;

        public HeaderHolder(View itemView) {
            super(itemView);
            label = (AppCompatTextView) itemView.findViewById(R.id.form_label_header);
        }
    }

    /**
     * fileContainer gets one inflated thumbnail per file on each bind. container is the outer row
     * that bindFile collapses when the item is hidden.
     */
    public class FileHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView label;
        public LinearLayout fileContainer, container;

        public FileHolder(View itemView) {
            super(itemView);
            label = (AppCompatTextView) itemView.findViewById(R.id.form_label_file);
            fileContainer = (LinearLayout) itemView.findViewById(R.id.fileContainer);
            container = (LinearLayout) itemView.findViewById(R.id.form_container_file);
        }
    }

    /**
     * Built for 'geo' rows (view type 7). It shows a value the user cannot edit.
     */
    public class DisabledTextHolder extends RecyclerView.ViewHolder {
        public AppCompatEditText input;
        public AppCompatTextView label;
        public LinearLayout container;

        public DisabledTextHolder(View itemView) {
            super(itemView);
            label = (AppCompatTextView) itemView.findViewById(R.id.form_label_geo);
            input = (AppCompatEditText) itemView.findViewById(R.id.form_value_geo);
            container = (LinearLayout) itemView.findViewById(R.id.form_container_geo);
            // Disabled once at creation, so the field stays read-only on every reuse. Binding only
            // changes its text and hint.
            input.setEnabled(false);
        }
    }

    /**
     * Built for 'datetimepicker' rows. Typing is blocked by bindDatePicker, and a tap on the field
     * is passed to itemClickListener with the row's adapter position.
     */
    public class DatePickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatEditText input;
        public AppCompatTextView label;
        public LinearLayout container;

        public DatePickerHolder(View itemView) {
            super(itemView);
            label = (AppCompatTextView) itemView.findViewById(R.id.form_label_date);
            input = (AppCompatEditText) itemView.findViewById(R.id.form_value_date);
            container = (LinearLayout) itemView.findViewById(R.id.form_container_date);
            input.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an update is
            // pending, and that value is passed on unchanged.
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Built for view types with prefix 2, which getItemType gives to 'longtext' and 'input:array'
     * items. position comes from the decoded view type and is read only to find the item's max
     * length.
     */
    public class NumericHolder extends RecyclerView.ViewHolder {
        public AppCompatEditText input;
        public AppCompatTextView label;
        public LinearLayout container;

        public NumericHolder(View itemView, int position) {
            super(itemView);
            try {
                label = (AppCompatTextView) itemView.findViewById(R.id.form_label_numeric);
                input = (AppCompatEditText) itemView.findViewById(R.id.form_value_numeric);
                container = (LinearLayout) itemView.findViewById(R.id.form_container_numeric);
                // The watcher is attached before the filter, so if reading the max length below
                // throws, edits still reach the item.
                input.addTextChangedListener(new ValueInputWatcher(input));
                // Caps input at getmMax characters, so "20" allows 20. A null or non-numeric max,
                // or a position of -1, throws into the catch and the field has no length limit.
                // RecyclerView reuses a holder only for the same view type, and that type holds
                // the position, so the filter stays matched to its row.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(items.get(position).getmMax()))});
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }
    }

    /**
     * Built for prefix 1 ('shorttext'), for element types that match nothing, and as the switch
     * default. In the last two cases position is -1, so items.get throws after the watcher is
     * attached and no length filter is set.
     */
    public class TextInputHolder extends RecyclerView.ViewHolder {
        public AppCompatEditText input;
        public AppCompatTextView label;
        public LinearLayout container;

        public TextInputHolder(View itemView, int position) {
            super(itemView);
            try {
                label = (AppCompatTextView) itemView.findViewById(R.id.form_label_long);
                input = (AppCompatEditText) itemView.findViewById(R.id.form_value_long);
                container = (LinearLayout) itemView.findViewById(R.id.form_container_long);
                input.addTextChangedListener(new ValueTextWatcher(input));
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(items.get(position).getmMax()))});
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }
    }

    /**
     * Built for prefix 3, which getItemType gives to 'numeric' items, and inflates item_output.
     * Its watcher and length filter work as in NumericHolder.
     */
    public class ShortTextHolder extends RecyclerView.ViewHolder {
        public AppCompatEditText input;
        public AppCompatTextView label;
        public LinearLayout container;

        public ShortTextHolder(View itemView, int position) {
            super(itemView);
            try {
                label = (AppCompatTextView) itemView.findViewById(R.id.form_label);
                input = (AppCompatEditText) itemView.findViewById(R.id.form_value);
                container = (LinearLayout) itemView.findViewById(R.id.form_container);
                input.addTextChangedListener(new ValueEditWatcher(input));
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(items.get(position).getmMax()))});
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }
    }

    /**
     * Built for 'searchfilter' rows (view type 13). The value is only displayed, and a tap on it
     * goes to itemClickListener. The position argument is not read here and arrives as -1 for this
     * type.
     */
    public class ClickableTextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView value;
        public AppCompatTextView label;
        public LinearLayout container;

        public ClickableTextHolder(View itemView, int position) {
            super(itemView);
            try {
                label = (AppCompatTextView) itemView.findViewById(R.id.form_label_clickable);
                value = (AppCompatTextView) itemView.findViewById(R.id.form_value_clickable);
                container = (LinearLayout) itemView.findViewById(R.id.form_container_clickable);
                value.setOnClickListener(this);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Both texts forward taps with the same adapter position, so the listener tells them apart by
     * the view it gets. onBindViewHolder has no branch for this holder, so its texts stay as the
     * layout inflates them.
     */
    public class SubmitHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView actionLabel, actionText;

        public SubmitHolder(View itemView) {
            super(itemView);
            actionLabel = (AppCompatTextView) itemView.findViewById(R.id.form_actionLabel);
            actionText = (AppCompatTextView) itemView.findViewById(R.id.form_actionText);
            actionLabel.setOnClickListener(this);
            actionText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, getAdapterPosition());

        }
    }

    /**
     * Single-choice spinner row for 'ddsingle' items. All state lives in the item and is restored
     * by bindSpinner.
     */
    public class SpinnerHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView label;
        public LinearLayout container;
        public AppCompatSpinner spinner;

        public SpinnerHolder(View itemView) {
            super(itemView);
            label = (AppCompatTextView) itemView.findViewById(R.id.form_label_spinner);
            spinner = (AppCompatSpinner) itemView.findViewById(R.id.form_spinner);
            container = (LinearLayout) itemView.findViewById(R.id.form_container_spinner);
        }
    }

    /**
     * Single-choice spinner for 'ddsingleopen' items plus othersEdit, a free-text field shown only
     * while the chosen option equals the item's default others option.
     */
    public class DropdownTextHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView label;
        public LinearLayout container;
        public AppCompatEditText othersEdit;
        public AppCompatSpinner spinner;

        public DropdownTextHolder(View itemView) {
            super(itemView);
            label = (AppCompatTextView) itemView.findViewById(R.id.form_label_dropdown);
            spinner = (AppCompatSpinner) itemView.findViewById(R.id.form_spinner_dropdown);
            container = (LinearLayout) itemView.findViewById(R.id.form_container_dropdown);
            othersEdit = (AppCompatEditText) itemView.findViewById(R.id.form_others);
            // The watcher finds its item through the tag that bindDropdown sets. Until the first
            // bind the tag is null, so a text change is only logged.
            othersEdit.addTextChangedListener(new OthersInputWatcher(othersEdit));
        }
    }

    /**
     * For 'ddmultiple' items. The spinner offers the options not yet chosen, and chips holds one
     * tappable view per chosen option.
     */
    public class ChipSpinnerHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView label;
        public LinearLayout container;
        public AppCompatSpinner spinner;
        public FlowLayout chips;

        public ChipSpinnerHolder(View itemView) {
            super(itemView);
            label = (AppCompatTextView) itemView.findViewById(R.id.form_label_chip);
            spinner = (AppCompatSpinner) itemView.findViewById(R.id.form_spinner_chip);
            container = (LinearLayout) itemView.findViewById(R.id.form_container_chip);
            chips = (FlowLayout) itemView.findViewById(R.id.chips);
        }
    }

    /**
     * For 'ddmultipleopen' items. It works like ChipSpinnerHolder, plus an others field that
     * appears when the default others option is among the chips.
     */
    public class MultiSelectHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView label;
        public LinearLayout container;
        public AppCompatSpinner spinner;
        public FlowLayout chips;
        public AppCompatEditText othersEdit;

        public MultiSelectHolder(View itemView) {
            super(itemView);
            label = (AppCompatTextView) itemView.findViewById(R.id.form_label_multi);
            spinner = (AppCompatSpinner) itemView.findViewById(R.id.form_spinner_multi);
            container = (LinearLayout) itemView.findViewById(R.id.form_container_multi);
            chips = (FlowLayout) itemView.findViewById(R.id.chips_multi);
            othersEdit = (AppCompatEditText) itemView.findViewById(R.id.form_others_multi);
            // Uses a different watcher class from DropdownTextHolder, but both store the text as
            // the item's others value.
            othersEdit.addTextChangedListener(new OthersTextWatcher(othersEdit));
        }
    }

    // Text types encode the item position after a type digit and a "9".
    public int getItemType(int position) {
        // Worked example: a 'shorttext' item at position 5 gives "1"+"9"+"5" = 195, a 'numeric'
        // item at 12 gives 3912, and 'longtext' at 0 gives 290. The fixed codes 0 and 4 to 13
        // never start with 19, 29 or 39, so onCreateViewHolder can tell them apart. Matching
        // ignores case.
        try {
            if (items.get(position).getmElementType().equalsIgnoreCase("shorttext"))
                return Integer.parseInt(String.valueOf(1) + "9" + position);
            else if (items.get(position).getmElementType().equalsIgnoreCase("numeric"))
                return Integer.parseInt(String.valueOf(3) + "9" + position);
            else if (items.get(position).getmElementType().equalsIgnoreCase("ddsingle"))
                return 4;
            else if (items.get(position).getmElementType().equalsIgnoreCase("ddsingleopen"))
                return 10;
            else if (items.get(position).getmElementType().equalsIgnoreCase("ddmultiple"))
                return 5;
            else if (items.get(position).getmElementType().equalsIgnoreCase("ddmultipleopen"))
                return 12;
            else if (items.get(position).getmElementType().equalsIgnoreCase("longtext") ||
                    items.get(position).getmElementType().equalsIgnoreCase("input:array"))
                return Integer.parseInt(String.valueOf(2) + "9" + position);
            else if (items.get(position).getmElementType().equalsIgnoreCase("datetimepicker"))
                return 6;
            else if (items.get(position).getmElementType().equalsIgnoreCase("searchfilter"))
                return 13;
            else if (items.get(position).getmElementType().equalsIgnoreCase("geo"))
                return 7;
            else if (items.get(position).getmElementType().equalsIgnoreCase("file"))
                return 8;
            else if (items.get(position).getmElementType().equalsIgnoreCase("header"))
                return 0;
            else if (items.get(position).getmElementType().equalsIgnoreCase("submit"))
                return 11;
            else {
                // Unknown element types get 1 with no position suffix, and onCreateViewHolder then
                // passes -1 as the position.
                return 1;
            }
        } catch (Exception ex) {
            // Also reached for a null element type, and for a position too long for an int: "29"
            // followed by 99999999 is 2999999999, above 2147483647, and parseInt throws.
            Logger.error(TAG, ex);
            return 1;
        }
    }

    /**
     * Reverses getItemType. For 195 the prefix "19" gives viewType 1 and position 5. The switch
     * maps prefix 1 to TextInputHolder, 2 to NumericHolder and 3 to ShortTextHolder, so a
     * 'numeric' item gets ShortTextHolder and a 'longtext' item gets NumericHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays -1 for every fixed view type, because only text types carry a position.
        int position = -1;
        try {
            // Logged before decoding, so this entry always shows position -1.
            Logger.debug(TAG, viewType + "   " + "" + position);
            String type = String.valueOf(viewType);
            // Split the encoded view type back into its type digit and item position.
            if (type.startsWith(String.valueOf(1) + "9")) {
                // substring(2) drops the two prefix digits, so "3912" leaves "12".
                viewType = 1;
                position = Integer.parseInt(type.substring(2));
            } else if (type.startsWith(String.valueOf(3) + "9")) {
                viewType = 3;
                position = Integer.parseInt(type.substring(2));
            } else if (type.startsWith(String.valueOf(2) + "9")) {
                viewType = 2;
                position = Integer.parseInt(type.substring(2));
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        Logger.debug(TAG, viewType + "   " + "" + position);
        // getItemType never produces 9. Any value not listed builds a TextInputHolder, as case 1
        // does.
        switch (viewType) {
            case 0:
                return new HeaderHolder(inflater.inflate(R.layout.item_header, parent, false));
            case 1:
                return new TextInputHolder(inflater.inflate(R.layout.item_input, parent, false), position);
            case 2:
                return new NumericHolder(inflater.inflate(R.layout.item_input_numeric, parent, false), position);
            case 3:
                return new ShortTextHolder(inflater.inflate(R.layout.item_output, parent, false), position);
            case 4:
                return new SpinnerHolder(inflater.inflate(R.layout.item_spinner, parent, false));
            case 5:
                return new ChipSpinnerHolder(inflater.inflate(R.layout.item_spinner_chip, parent, false));
            case 6:
                return new DatePickerHolder(inflater.inflate(R.layout.item_datepicker, parent, false));
            case 7:
                return new DisabledTextHolder(inflater.inflate(R.layout.item_disabled_text, parent, false));
            case 8:
                return new FileHolder(inflater.inflate(R.layout.item_file, parent, false));
            case 10:
                return new DropdownTextHolder(inflater.inflate(R.layout.item_dropdown, parent, false));
            case 11:
                return new SubmitHolder(inflater.inflate(R.layout.item_submit, parent, false));
            case 12:
                return new MultiSelectHolder(inflater.inflate(R.layout.item_spinner_action, parent, false));
            case 13:
                return new ClickableTextHolder(inflater.inflate(R.layout.item_clickable, parent, false), position);
            // Reached only for codes getItemType does not produce. The holder then gets -1 or a
            // decoded position, whichever the parse above left.
            default:
                return new TextInputHolder(inflater.inflate(R.layout.item_input, parent, false), position);
        }
    }

    /**
     * Counts hidden items too. Binding collapses a hidden row to 0 by 0 instead of leaving it out
     * of the count.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the encoded type, so RecyclerView pools holders by that code rather than by the raw
     * element type.
     */
    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder chose from the view type. Each
     * holder class extends RecyclerView.ViewHolder directly, so only one branch matches and the
     * branch order does not matter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder)
            bindHeader(holder, position);
        else if (holder instanceof FileHolder)
            bindFile(holder, position);
        else if (holder instanceof DisabledTextHolder)
            bindDisabledText(holder, position);
        else if (holder instanceof DatePickerHolder)
            bindDatePicker(holder, position);
        else if (holder instanceof NumericHolder)
            bindPlainText(holder, position);
        else if (holder instanceof TextInputHolder)
            bindLongText(holder, position);
        else if (holder instanceof ClickableTextHolder)
            bindClickableText(holder, position);
        else if (holder instanceof ShortTextHolder)
            bindShortText(holder, position);
        else if (holder instanceof SpinnerHolder)
            bindSpinner(holder, position);
        else if (holder instanceof DropdownTextHolder)
            bindDropdown(holder, position);
        else if (holder instanceof ChipSpinnerHolder)
            bindChipSpinner(holder, position);
        else if (holder instanceof MultiSelectHolder)
            bindMultiSelect(holder, position);
    }

    /**
     * Binds a 'ddmultipleopen' row and rebuilds the spinner list and the chips from the item on
     * every bind. With options "Red;Blue;Green" and stored value "Blue;Red", the spinner offers
     * Add and Green, and the chips read Blue and Red. The options list, positionMap and adapter
     * made here are shared with the chip handlers and with OtherOptionSelectListener, which is
     * attached only after the chips are rebuilt, so it sees the shortened list.
     */
    public void bindMultiSelect(RecyclerView.ViewHolder holder, final int position) {
        try {
            final RCU rcu = items.get(position);
            // Both branches set the layout params and the visibility because holders are reused. A
            // holder that last showed a hidden row would otherwise stay at 0 by 0 for a visible
            // one.
            if (rcu.ismHidden()) {
                ((MultiSelectHolder) holder).container.setVisibility(View.GONE);
                ((MultiSelectHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((MultiSelectHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((MultiSelectHolder) holder).container.setVisibility(View.VISIBLE);
            }
            ((MultiSelectHolder) holder).label.setText(rcu.getmLabel());
            // Shows the others field from the item's flag, so a reused holder does not keep the
            // field from another row. The tag is set before setText, so the OthersTextWatcher that
            // setText fires writes to this row's item.
            if (rcu.isOthersSelected())
                ((MultiSelectHolder) holder).othersEdit.setVisibility(View.VISIBLE);
            else
                ((MultiSelectHolder) holder).othersEdit.setVisibility(View.GONE);
            ((MultiSelectHolder) holder).othersEdit.setTag(position);
            ((MultiSelectHolder) holder).othersEdit.setText(rcu.getmValueOthers());
            // Type 2 puts "Add" at index 0, the entry the selection listener ignores. Returns null
            // when the item has no options string, and then nothing below runs.
            final ArrayList<String> options = splitOptions(rcu.getmOptions(), 2);
            // Maps each option text, Add included, to its index in the full list: Add→0, Red→1,
            // Blue→2, Green→3. Nothing writes to it afterwards, so it keeps the original order
            // while options are taken out.
            final HashMap<String, Integer> positionMap = new HashMap<>();
            if (options != null && options.size() > 0) {
                for (int i = 0; i < options.size(); i++)
                    positionMap.put(options.get(i), i);
                // Option count including "Add", before any chosen option is removed.
                final int size = options.size();
                // The adapter wraps this same options list, so removing entries from options
                // changes what the spinner offers.
                final OptionSpinnerAdapter<String> adapterRef = new OptionSpinnerAdapter<>(context, options);
                adapterRef.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((MultiSelectHolder) holder).spinner.setAdapter(adapterRef);
                // Expects getmValuePosition to hold one index per stored value, split on the same
                // ';'. If it is null, the split throws and the catch ends the bind with the chips
                // already cleared.
                if (!TextUtils.isEmpty(rcu.getmValue())) {
                    ((MultiSelectHolder) holder).chips.removeAllViews();
                    ArrayList<String> values = new ArrayList<>(Arrays.asList(rcu.getmValue().split(";")));
                    ArrayList<String> positions = new ArrayList<>(Arrays.asList(rcu.getmValuePosition().split(";")));
                    for (int s = 0; s < values.size(); s++) {
                        // Inflated with chips as parent only for layout params, with attach false,
                        // then added explicitly below.
                        final AppCompatTextView chip = (AppCompatTextView) inflater.inflate(R.layout.item_chip, ((MultiSelectHolder) holder).chips, false);
                        chip.setText(values.get(s));
                        // Removes by text, so earlier removals do not shift the later ones.
                        options.remove(values.get(s));
                        final OptionSpinnerAdapter<String> adapter = adapterRef;
                        chip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the bind-time position, which removeChipAt uses to clear
                                // the others text when the others chip is removed.
                                removeChipAt(chip, rcu, options, adapter, holder, positionMap, position);
                            }
                        });
                        ((MultiSelectHolder) holder).chips.addView(chip);
                        ((MultiSelectHolder) holder).spinner.setSelection(0);
                        ((MultiSelectHolder) holder).chips.invalidate();
                    }
                } else {
                    ((MultiSelectHolder) holder).chips.removeAllViews();
                    ((MultiSelectHolder) holder).chips.invalidate();
                }
                ((MultiSelectHolder) holder).spinner.setOnItemSelectedListener(new OtherOptionSelectListener(rcu, options, size, holder, adapterRef, positionMap, position));
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Binds a 'ddmultiple' row the same way bindMultiSelect does, without the others field.
     * Options get "Add" at index 0, chosen values become chips and leave the spinner list, and
     * OptionSelectListener and removeChip keep the value, the positions and the list in step.
     */
    public void bindChipSpinner(RecyclerView.ViewHolder holder, int position) {
        try {
            final RCU rcu = items.get(position);
            // Resets both visibility and size because this holder may last have shown a hidden
            // row.
            if (rcu.ismHidden()) {
                ((ChipSpinnerHolder) holder).container.setVisibility(View.GONE);
                ((ChipSpinnerHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((ChipSpinnerHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((ChipSpinnerHolder) holder).container.setVisibility(View.VISIBLE);
            }
            ((ChipSpinnerHolder) holder).label.setText(rcu.getmLabel());
            // Built fresh on each bind, so earlier removals from the list do not carry over, and
            // the stored value alone decides which options are left out.
            final ArrayList<String> options = splitOptions(rcu.getmOptions(), 2);
            final HashMap<String, Integer> positionMap = new HashMap<>();
            if (options != null && options.size() > 0) {
                for (int i = 0; i < options.size(); i++)
                    positionMap.put(options.get(i), i);
                final int size = options.size();
                final OptionSpinnerAdapter<String> adapterRef = new OptionSpinnerAdapter<>(context, options);
                adapterRef.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((ChipSpinnerHolder) holder).spinner.setAdapter(adapterRef);
                // With no stored value the chips are cleared, so a reused holder shows none from
                // an earlier row.
                if (!TextUtils.isEmpty(rcu.getmValue())) {
                    ((ChipSpinnerHolder) holder).chips.removeAllViews();
                    // Stored values are ';'-joined, so "Red;Green" becomes two chips, and each is
                    // removed from the spinner list by its text.
                    ArrayList<String> values = new ArrayList<>(Arrays.asList(rcu.getmValue().split(";")));
                    ArrayList<String> positions = new ArrayList<>(Arrays.asList(rcu.getmValuePosition().split(";")));
                    for (int s = 0; s < values.size(); s++) {
                        final AppCompatTextView chip = (AppCompatTextView) inflater.inflate(R.layout.item_chip, ((ChipSpinnerHolder) holder).chips, false);
                        chip.setText(values.get(s));
                        // Removes by text, as bindMultiSelect does.
                        options.remove(values.get(s));
                        final OptionSpinnerAdapter<String> adapter = adapterRef;
                        chip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Captures this bind's options, adapter and positionMap, so a tap
                                // edits the same list the spinner currently shows.
                                removeChip(chip, rcu, options, adapter, holder, positionMap);
                            }
                        });
                        ((ChipSpinnerHolder) holder).chips.addView(chip);
                        ((ChipSpinnerHolder) holder).spinner.setSelection(0);
                        ((ChipSpinnerHolder) holder).chips.invalidate();
                    }
                } else {
                    ((ChipSpinnerHolder) holder).chips.removeAllViews();
                    ((ChipSpinnerHolder) holder).chips.invalidate();
                }
                ((ChipSpinnerHolder) holder).spinner.setOnItemSelectedListener(new OptionSelectListener(rcu, options, size, holder, adapterRef, positionMap));
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Binds a 'ddsingleopen' row. The choice is stored as the option text in getmValue and its
     * index in getmValuePosition, and an others text field appears when the choice equals
     * getmDefaultOthers.
     */
    public void bindDropdown(RecyclerView.ViewHolder holder, final int position) {
        try {
            final RCU rcu = items.get(position);
            if (rcu.ismHidden()) {
                ((DropdownTextHolder) holder).container.setVisibility(View.GONE);
                ((DropdownTextHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((DropdownTextHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((DropdownTextHolder) holder).container.setVisibility(View.VISIBLE);
            }
            // Shows the others field from the item's flag, so a reused holder matches this row.
            // The tag set below comes before setText, so OthersInputWatcher writes to this row.
            if (rcu.isOthersSelected())
                ((DropdownTextHolder) holder).othersEdit.setVisibility(View.VISIBLE);
            else
                ((DropdownTextHolder) holder).othersEdit.setVisibility(View.GONE);
            ((DropdownTextHolder) holder).othersEdit.setTag(position);
            ((DropdownTextHolder) holder).othersEdit.setText(rcu.getmValueOthers());
            ((DropdownTextHolder) holder).label.setText(rcu.getmLabel());
            // Type 1 puts "Select" at index 0 as the placeholder entry.
            final ArrayList<String> options = splitOptions(rcu.getmOptions(), 1);
            if (options != null && options.size() > 0) {
                ArrayAdapter adapter = new OptionSpinnerAdapter(context, options);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((DropdownTextHolder) holder).spinner.setAdapter(adapter);
                ((DropdownTextHolder) holder).spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        try {
                            // True for any pos other than 0, and for pos 0 only when the stored
                            // position is not 0. parseInt needs a stored position, so an empty one
                            // sends the call to the catch with nothing stored. Example: stored
                            // "0", the user picks Blue at 3, and the item gets value Blue and
                            // position "3".
                            if (Integer.parseInt(rcu.getmValuePosition()) != pos || (pos != 0)) {
                                // The placeholder and empty entries are never stored as a value.
                                // Empty entries come from consecutive ';' in the options string.
                                if (!TextUtils.isEmpty(options.get(pos)) && !options.get(pos).equalsIgnoreCase("Select")) {
                                    rcu.setmValue(options.get(pos));
                                    rcu.setmValuePosition(String.valueOf(pos));
                                    // Compared ignoring case. Picking the others option shows the
                                    // field, and any other pick drops the typed others text from
                                    // the item and empties the field.
                                    if (options.get(pos).equalsIgnoreCase(rcu.getmDefaultOthers())) {
                                        rcu.setOthersSelected(true);
                                        ((DropdownTextHolder) holder).othersEdit.setVisibility(View.VISIBLE);
                                    } else {
                                        // Emptying the field below also fires OthersInputWatcher,
                                        // which writes null for the tagged row.
                                        rcu.setOthersSelected(false);
                                        items.get(position).setmValueOthers(null);
                                        ((DropdownTextHolder) holder).othersEdit.setVisibility(View.GONE);
                                        ((DropdownTextHolder) holder).othersEdit.setText("");
                                    }
                                }
                            } else if (pos == 0 && !options.get(pos).equalsIgnoreCase("Select")) {
                                rcu.setmValue(null);
                                rcu.setmValuePosition("0");
                            }
                            // Closes the soft keyboard after each selection that gets this far,
                            // since a text field may have left it open.
                            ActivityNavigator.hideKeyboard(((DropdownTextHolder) holder).spinner);
                        } catch (Exception ex) {
                            Logger.error(TAG, ex);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Restores the stored choice, so "3" selects the fourth entry, counting Select.
                // When that selection reaches the listener, pos equals the stored position and is
                // not 0, so the first branch stores the same value again.
                if (!TextUtils.isEmpty(rcu.getmValuePosition()))
                    ((DropdownTextHolder) holder).spinner.setSelection(Integer.parseInt(rcu.getmValuePosition()));
            }
            ((DropdownTextHolder) holder).othersEdit.setTag(position);
            ((DropdownTextHolder) holder).othersEdit.setText(rcu.getmValueOthers());
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Binds a 'ddsingle' row. It works like bindDropdown without the others field, storing the
     * chosen text and its index in the item.
     */
    public void bindSpinner(RecyclerView.ViewHolder holder, int position) {
        try {
            final RCU rcu = items.get(position);
            if (rcu.ismHidden()) {
                ((SpinnerHolder) holder).container.setVisibility(View.GONE);
                ((SpinnerHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((SpinnerHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((SpinnerHolder) holder).container.setVisibility(View.VISIBLE);
            }
            ((SpinnerHolder) holder).label.setText(rcu.getmLabel());
            // Type 1 gives "Select" at index 0. A null result leaves the spinner without an
            // adapter or a listener.
            final ArrayList<String> options = splitOptions(rcu.getmOptions(), 1);
            if (options != null && options.size() > 0) {
                ArrayAdapter adapter = new OptionSpinnerAdapter(context, options);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((SpinnerHolder) holder).spinner.setAdapter(adapter);
                ((SpinnerHolder) holder).spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        try {
                            // Same test as in bindDropdown. The value is cleared to null with
                            // position "0" only when pos is 0 and the stored position is also 0.
                            if (Integer.parseInt(rcu.getmValuePosition()) != pos || (pos != 0)) {
                                if (!TextUtils.isEmpty(options.get(pos)) && !options.get(pos).equalsIgnoreCase("Select")) {
                                    rcu.setmValue(options.get(pos));
                                    rcu.setmValuePosition(String.valueOf(pos));
                                }
                            } else if (pos == 0 && options.get(pos).equalsIgnoreCase("Select")) {
                                rcu.setmValue(null);
                                rcu.setmValuePosition("0");
                            }
                            ActivityNavigator.hideKeyboard(((SpinnerHolder) holder).spinner);
                        } catch (Exception ex) {
                            Logger.error(TAG, ex);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // The stored position must parse as an int index into options: "2" selects the
                // second real option, after Select.
                if (!TextUtils.isEmpty(rcu.getmValuePosition()))
                    ((SpinnerHolder) holder).spinner.setSelection(Integer.parseInt(rcu.getmValuePosition()));
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Binds a 'datetimepicker' row. Removing the key listener blocks typing while the field still
     * takes taps, which DatePickerHolder forwards. The holder has no text watcher, so nothing in
     * this adapter writes a date value.
     */
    public void bindDatePicker(RecyclerView.ViewHolder holder, int position) {
        try {
            RCU rcu = items.get(position);
            if (rcu.ismHidden()) {
                ((DatePickerHolder) holder).container.setVisibility(View.GONE);
                ((DatePickerHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((DatePickerHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((DatePickerHolder) holder).container.setVisibility(View.VISIBLE);
            }
            ((DatePickerHolder) holder).label.setText(rcu.getmLabel());
            // The stored value is passed through Utilities.formatDate for display only. An
            // empty value clears the text.
            if (!TextUtils.isEmpty(rcu.getmValue()))
                ((DatePickerHolder) holder).input.setText(Utilities.formatDate(rcu.getmValue()));
            else
                ((DatePickerHolder) holder).input.setText("");
            ((DatePickerHolder) holder).input.setHint(rcu.getmHint());
            ((DatePickerHolder) holder).input.setKeyListener(null);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Binds a 'file' row by rebuilding one thumbnail per Capture in the item's file list. Taps do
     * not change the item here. They send a broadcast naming the row and the file index, and the
     * receiver decides what to do.
     */
    public void bindFile(RecyclerView.ViewHolder holder, final int position) {
        try {
            final RCU rcu = items.get(position);
            if (rcu.ismHidden()) {
                ((FileHolder) holder).container.setVisibility(View.GONE);
                ((FileHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((FileHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((FileHolder) holder).container.setVisibility(View.VISIBLE);
            }
            ((FileHolder) holder).label.setText(rcu.getmLabel());
            // The container is emptied before the null and empty check, so a row with no files
            // shows no thumbnails left from an earlier bind.
            final ArrayList<Capture> files = rcu.getmListFile();
            ((FileHolder) holder).fileContainer.removeAllViews();
            if (files != null && files.size() > 0) {
                for (int i = 0; i < files.size(); i++) {
                    final FrameLayout item = (FrameLayout) inflater.inflate(R.layout.item_file_single, ((FileHolder) holder).fileContainer, false);
                    ImageView imageView = (ImageView) item.findViewById(R.id.file_img);
                    final ImageView del = (ImageView) item.findViewById(R.id.file_del);
                    // A final copy of the loop index, so each handler keeps its own file index: 0
                    // for the first thumbnail, 1 for the second.
                    final int index = i;
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // position is the row, itemPosition is the file within it, and
                                // category true marks a tap on the thumbnail itself.
                                Intent broadcastIntent = new Intent("com.application.ui.activity.CPVRecyclerActivity");
                                broadcastIntent.putExtra("position", position);
                                broadcastIntent.putExtra("itemPosition", index);
                                broadcastIntent.putExtra("category", true);
                                context.sendBroadcast(broadcastIntent);
                            } catch (Exception ex) {
                                Logger.error(TAG, ex);
                            }
                        }
                    });
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same action and extras as the thumbnail tap, with category false to
                            // mark a tap on del.
                            Intent broadcastIntent = new Intent("com.application.ui.activity.CPVRecyclerActivity");
                            broadcastIntent.putExtra("position", position);
                            broadcastIntent.putExtra("category", false);
                            broadcastIntent.putExtra("itemPosition", index);
                            context.sendBroadcast(broadcastIntent);
                        }
                    });

                    // Caught per file, so a failed decode still adds the thumbnail view and the
                    // loop moves on.
                    try {
                        String fileName = files.get(i).getmFilePath();
                        // A Capture with an empty path gets no image and no delete icon.
                        if (!TextUtils.isEmpty(fileName)) {
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // Decodes at 1/16 of the width and height, so 1/256 of the pixels. A
                            // 4000 by 3000 photo becomes about 250 by 187, roughly 187 KB at 4
                            // bytes per ARGB_8888 pixel instead of 48 MB.
                            options.inSampleSize = 16;
                            // decodeFile returns null for a file it cannot read or decode, which
                            // leaves the ImageView empty while del stays visible.
                            Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
                            imageView.setImageBitmap(bitmap);
                            del.setVisibility(View.VISIBLE);
                        } else
                            del.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                    ((FileHolder) holder).fileContainer.addView(item);
                }
                ((FileHolder) holder).fileContainer.invalidate();
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Binds a 'geo' row read-only from the item's value and hint.
     */
    public void bindDisabledText(RecyclerView.ViewHolder holder, int position) {
        try {
            final RCU rcu = items.get(position);
            if (rcu.ismHidden()) {
                ((DisabledTextHolder) holder).container.setVisibility(View.GONE);
                ((DisabledTextHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((DisabledTextHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((DisabledTextHolder) holder).container.setVisibility(View.VISIBLE);
            }
            // Posts a notifyItemChanged for this row, so the row is bound again on a later
            // main-thread pass. Each of those binds posts another, so the row keeps re-reading the
            // item's value while it stays bound.
            scheduleRefresh(position);
            ((DisabledTextHolder) holder).label.setText(rcu.getmLabel());
            ((DisabledTextHolder) holder).input.setText(rcu.getmValue());
            ((DisabledTextHolder) holder).input.setHint(rcu.getmHint());
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Sets only the label. Header rows ignore ismHidden.
     */
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        try {
            RCU rcu = items.get(position);
            ((HeaderHolder) holder).label.setText(rcu.getmLabel());
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Binds NumericHolder rows, which come from 'longtext' and 'input:array' items. The tag is set
     * before setText because setText fires ValueInputWatcher, which finds the item by tag. On a
     * holder's first bind the tag would otherwise still be null, and the write would only be
     * logged. That write-back turns an empty stored value into null.
     */
    public void bindPlainText(RecyclerView.ViewHolder holder, int position) {
        try {
            RCU rcu = items.get(position);
            if (rcu.ismHidden()) {
                ((NumericHolder) holder).container.setVisibility(View.GONE);
                ((NumericHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((NumericHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((NumericHolder) holder).container.setVisibility(View.VISIBLE);
            }
            ((NumericHolder) holder).input.setTag(position);
            ((NumericHolder) holder).label.setText(rcu.getmLabel());
            ((NumericHolder) holder).input.setText(rcu.getmValue());
            ((NumericHolder) holder).input.setHint(rcu.getmHint());
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Binds ShortTextHolder rows, which come from 'numeric' items. It follows bindPlainText's
     * steps and tag-then-text order, with ValueEditWatcher writing the text back into the item.
     */
    public void bindShortText(RecyclerView.ViewHolder holder, int position) {
        try {
            RCU rcu = items.get(position);
            if (rcu.ismHidden()) {
                ((ShortTextHolder) holder).container.setVisibility(View.GONE);
                ((ShortTextHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((ShortTextHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((ShortTextHolder) holder).container.setVisibility(View.VISIBLE);
            }
            ((ShortTextHolder) holder).input.setTag(position);
            ((ShortTextHolder) holder).label.setText(rcu.getmLabel());
            ((ShortTextHolder) holder).input.setText(rcu.getmValue());
            ((ShortTextHolder) holder).input.setHint(rcu.getmHint());
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Binds TextInputHolder rows: 'shorttext' items and any item whose element type matched
     * nothing. It keeps the same tag-then-text order, and ValueTextWatcher stores each edit, or
     * null when the field is empty.
     */
    public void bindLongText(RecyclerView.ViewHolder holder, int position) {
        try {
            RCU rcu = items.get(position);
            if (rcu.ismHidden()) {
                ((TextInputHolder) holder).container.setVisibility(View.GONE);
                ((TextInputHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((TextInputHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((TextInputHolder) holder).container.setVisibility(View.VISIBLE);
            }
            ((TextInputHolder) holder).input.setTag(position);
            ((TextInputHolder) holder).label.setText(rcu.getmLabel());
            ((TextInputHolder) holder).input.setText(rcu.getmValue());
            ((TextInputHolder) holder).input.setHint(rcu.getmHint());
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Binds a 'searchfilter' row. The value is shown but not edited here. The value view's tag
     * holds the bind-time position, while taps report getAdapterPosition.
     */
    public void bindClickableText(RecyclerView.ViewHolder holder, int position) {
        try {
            RCU rcu = items.get(position);
            if (rcu.ismHidden()) {
                ((ClickableTextHolder) holder).container.setVisibility(View.GONE);
                ((ClickableTextHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                ((ClickableTextHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((ClickableTextHolder) holder).container.setVisibility(View.VISIBLE);
            }
            ((ClickableTextHolder) holder).value.setTag(position);
            ((ClickableTextHolder) holder).label.setText(rcu.getmLabel());
            ((ClickableTextHolder) holder).value.setText(rcu.getmValue());
            ((ClickableTextHolder) holder).value.setHint(rcu.getmHint());
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Takes effect on the next tap, since every holder reads the field when clicked rather than
     * when created.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped view and its adapter position. The view tells controls within a row
     * apart, such as SubmitHolder's two texts. The position can be -1 (NO_POSITION).
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Writes MultiSelectHolder's others field into the item at the EditText's tag. Empty text is
     * stored as null, not "".
     */
    public class OthersTextWatcher implements TextWatcher {
        public AppCompatEditText editText;

        public OthersTextWatcher(AppCompatEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // The tag is the Integer set by bindMultiSelect. Before that bind it is null,
                // unboxing it throws, and the change is only logged.
                int position = (int) editText.getTag();
                if (!TextUtils.isEmpty(s.toString()))
                    items.get(position).setmValueOthers(s.toString());
                else
                    items.get(position).setmValueOthers(null);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Does the same for DropdownTextHolder's others field, with the tag set by bindDropdown.
     */
    public class OthersInputWatcher implements TextWatcher {
        public AppCompatEditText editText;

        public OthersInputWatcher(AppCompatEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // The setText("") in bindDropdown also passes through here and stores null for the
                // tagged row.
                int position = (int) editText.getTag();
                if (!TextUtils.isEmpty(s.toString()))
                    items.get(position).setmValueOthers(s.toString());
                else
                    items.get(position).setmValueOthers(null);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Stores each edit of a TextInputHolder as the item's value, or null when the field is empty.
     * It runs on every keystroke and on the setText done during binding.
     */
    public class ValueTextWatcher implements TextWatcher {
        public AppCompatEditText editText;

        public ValueTextWatcher(AppCompatEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // The position comes from the tag set by bindLongText, not from the holder, so the
                // write follows the row last bound to this field.
                int position = (int) editText.getTag();
                if (!TextUtils.isEmpty(s.toString()))
                    items.get(position).setmValue(s.toString());
                else
                    items.get(position).setmValue(null);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Stores each edit of a NumericHolder as the item's value, or null when the field is empty,
     * using the tag set by bindPlainText.
     */
    public class ValueInputWatcher implements TextWatcher {
        public AppCompatEditText editText;

        public ValueInputWatcher(AppCompatEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                int position = (int) editText.getTag();
                if (!TextUtils.isEmpty(s.toString()))
                    items.get(position).setmValue(s.toString());
                else
                    items.get(position).setmValue(null);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Stores each edit of a ShortTextHolder as the item's value, or null when the field is empty,
     * using the tag set by bindShortText.
     */
    public class ValueEditWatcher implements TextWatcher {
        public AppCompatEditText editText;

        public ValueEditWatcher(AppCompatEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                int position = (int) editText.getTag();
                if (!TextUtils.isEmpty(s.toString()))
                    items.get(position).setmValue(s.toString());
                else
                    items.get(position).setmValue(null);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Spinner listener for MultiSelectHolder rows. It casts holder to that class, so it must only
     * be attached to those rows. It shares options, adapter and positionMap with bindMultiSelect
     * and removeChipAt, and turns each pick into a stored value, a chip and a removal from the
     * list.
     */
    public class OtherOptionSelectListener implements AdapterView.OnItemSelectedListener {
        private HashMap<String, Integer> positionMap;
        private ArrayList<String> options;
        private OptionSpinnerAdapter<String> adapter;
        private RCU rcu;
        private RecyclerView.ViewHolder holder;
        /**
         * position is the row's index at bind time and is used by the chip handlers and the posted
         * refresh.
         */
        private int position, size;

        public OtherOptionSelectListener(RCU rcu, ArrayList<String> options, int size, RecyclerView.ViewHolder holder, OptionSpinnerAdapter<String> adapter, HashMap<String, Integer> positionMap, int position) {
            this.options = options;
            this.holder = holder;
            this.size = size;
            this.adapter = adapter;
            this.rcu = rcu;
            this.positionMap = positionMap;
            this.position = position;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            try {
                // Index 0 is Add, which the setSelection(0) reset below also reaches, and it is
                // ignored.
                if (pos != 0) {
                    String value = rcu.getmValue(), valuePosition = rcu.getmValuePosition();
                    // pos indexes the current list, which no longer holds options already chosen.
                    String valueItem = options.get(pos);
                    if (!TextUtils.isEmpty(value)) {
                        // Worked example with options Red;Blue;Green. Picking Blue first stores
                        // value Blue and position "2". The list becomes Add, Red, Green, and
                        // picking Green at pos 2 then stores "Blue;Green" and "2;3", because
                        // positionMap gives Green's original index 3.
                        rcu.setmValue(value + ";" + valueItem);
                        // Looks up the chosen option's original index in positionMap.
                        rcu.setmValuePosition(valuePosition + ";" + positionMap.get(valueItem));
                    } else {
                        // With nothing stored, pos is used directly. It matches positionMap while
                        // no option has been taken out of the list.
                        rcu.setmValue(valueItem);
                        rcu.setmValuePosition(String.valueOf(pos));
                    }
                    final AppCompatTextView chip = (AppCompatTextView) inflater.inflate(R.layout.item_chip, ((MultiSelectHolder) holder).chips, false);
                    chip.setText(valueItem);
                    // Removes by index the entry just read, so the spinner stops offering it.
                    options.remove(pos);
                    chip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeChipAt(chip, rcu, options, adapter, holder, positionMap, position);
                        }
                    });
                    ((MultiSelectHolder) holder).chips.addView(chip);
                    // Needed because options was changed directly. The adapter wraps that list and
                    // must be told to refresh.
                    adapter.notifyDataSetChanged();
                    ((MultiSelectHolder) holder).spinner.setSelection(0);
                    ((MultiSelectHolder) holder).chips.invalidate();
                    // Choosing the default others option, compared ignoring case, sets the flag,
                    // shows the others field, and rebinds the row through a posted refresh.
                    if (valueItem.equalsIgnoreCase(rcu.getmDefaultOthers())) {
                        rcu.setOthersSelected(true);
                        ((MultiSelectHolder) holder).othersEdit.setVisibility(View.VISIBLE);
                        scheduleRefresh(this.position);
                    }
                }
                // Closes the soft keyboard after every pick that gets this far, including the
                // ignored Add entry.
                ActivityNavigator.hideKeyboard(((MultiSelectHolder) holder).spinner);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Spinner listener for ChipSpinnerHolder rows, which it casts holder to. It keeps the same
     * value, position and chip records as OtherOptionSelectListener but has no others handling,
     * and its chips call removeChip.
     */
    public class OptionSelectListener implements AdapterView.OnItemSelectedListener {
        private HashMap<String, Integer> positionMap;
        private ArrayList<String> options;
        private OptionSpinnerAdapter<String> adapter;
        private RCU rcu;
        private RecyclerView.ViewHolder holder;
        private int size;

        public OptionSelectListener(RCU rcu, ArrayList<String> options, int size, RecyclerView.ViewHolder holder, OptionSpinnerAdapter<String> adapter, HashMap<String, Integer> positionMap) {
            this.options = options;
            this.holder = holder;
            this.size = size;
            this.adapter = adapter;
            this.rcu = rcu;
            this.positionMap = positionMap;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            try {
                // Add at index 0 is skipped, which also covers the setSelection(0) reset done
                // after each pick.
                if (pos != 0) {
                    String value = rcu.getmValue(), valuePosition = rcu.getmValuePosition();
                    // The pick is read from the current, shortened list, while the index stored
                    // for a later pick comes from positionMap.
                    String valueItem = options.get(pos);
                    if (!TextUtils.isEmpty(value)) {
                        rcu.setmValue(value + ";" + valueItem);
                        // Same original-index lookup as in OtherOptionSelectListener.
                        rcu.setmValuePosition(valuePosition + ";" + positionMap.get(valueItem));
                    } else {
                        rcu.setmValue(valueItem);
                        rcu.setmValuePosition(String.valueOf(pos));
                    }
                    final AppCompatTextView chip = (AppCompatTextView) inflater.inflate(R.layout.item_chip, ((ChipSpinnerHolder) holder).chips, false);
                    chip.setText(valueItem);
                    options.remove(pos);
                    chip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeChip(chip, rcu, options, adapter, holder, positionMap);
                        }
                    });
                    ((ChipSpinnerHolder) holder).chips.addView(chip);
                    // Refreshes the spinner after the direct removal from the shared options list.
                    adapter.notifyDataSetChanged();
                    ((ChipSpinnerHolder) holder).spinner.setSelection(0);
                    ((ChipSpinnerHolder) holder).chips.invalidate();
                }
                ActivityNavigator.hideKeyboard(((ChipSpinnerHolder) holder).spinner);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Trims each ';'-separated option with StringUtils.stripAll and puts a placeholder first. "
     * Red; Blue ;Green" with type 1 gives Select, Red, Blue, Green, and any other type gives Add
     * instead of Select. The list is a new ArrayList, so callers may add and remove entries.
     */
    public final ArrayList<String> splitOptions(String options, int type) {
        try {
            if (!TextUtils.isEmpty(options)) {
                // split drops trailing empty strings, so "A;B;" yields A and B, while "A;;B" keeps
                // an empty entry between them.
                String[] array = StringUtils.stripAll(options.split(";"));
                ArrayList<String> list = new ArrayList<>(Arrays.asList(array));
                // The bind methods and listeners rely on this placeholder sitting at index 0.
                list.add(0, (type == 1) ? "Select" : "Add");
                return list;
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        // Reached for null or empty input and after any exception, so callers must check for null
        // before use.
        return null;
    }

    /**
     * ArrayAdapter for the form's spinners, using the platform simple_spinner_item layout for the
     * closed spinner.
     */
    public static class OptionSpinnerAdapter<T> extends ArrayAdapter<T> {

        public OptionSpinnerAdapter(Context context, List<T> objects) {
            super(context, android.R.layout.simple_spinner_item, objects);
        }

        /**
         * Styles only the view shown in the closed spinner: no padding, 16sp text, white. Dropdown
         * rows come from the resource set by setDropDownViewResource and keep their default look.
         */
        @Override
        public TextView getView(int position, View convertView, ViewGroup parent) {
            // The root of simple_spinner_item is a TextView, so the cast holds for views built
            // from that layout.
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setPadding(0, 0, 0, 0);
            v.setTextSize(16);
            v.setTextColor(Color.parseColor("#ffffff"));
            return v;
        }
    }

    // Puts the removed chip's option back into the spinner near its original place and drops it from the stored values.
    public final void removeChipAt(TextView chip, RCU rcu, ArrayList<String> options, OptionSpinnerAdapter<String> adapter, RecyclerView.ViewHolder holder, HashMap<String, Integer> positionMap, int position) {
        try {
            // The chip's own text decides which stored entries to drop, so each chip must carry
            // the exact option text.
            String text = chip.getText().toString();
            // Values and positions are split in parallel: the i-th position belongs to the i-th
            // value.
            ArrayList<String> valueList = new ArrayList<>(Arrays.asList(rcu.getmValue().split(";")));
            ArrayList<String> posList = new ArrayList<>(Arrays.asList(rcu.getmValuePosition().split(";")));
            StringBuilder valueBuilder = new StringBuilder();
            StringBuilder posBuilder = new StringBuilder();
            for (int i = 0; i < valueList.size(); i++) {
                String value = valueList.get(i);
                // Matching ignores case, and every stored entry equal to the chip text is taken
                // out and its option re-added.
                if (value.equalsIgnoreCase(text)) {
                    int pos = Integer.parseInt(posList.get(i));
                    int index = -1;
                    // Finds the first remaining option whose original index is larger than the
                    // removed one and inserts before it, or appends when there is none. With Blue
                    // (2) and Green (3) chosen, options are Add, Red. Removing Green finds no
                    // larger index and gives Add, Red, Green, and removing Blue then stops at
                    // Green (3 > 2) and inserts at index 2.
                    for (String s : options) {
                        int k = positionMap.get(s);
                        if (pos < k) {
                            index = options.indexOf(s);
                            break;
                        }
                    }
                    // Add maps to 0, and a stored index is at least 0, so Add never stops the scan
                    // and stays first.
                    if (index > -1)
                        options.add(index, text);
                    else
                        options.add(text);
                    adapter.notifyDataSetChanged();
                } else {
                    // Kept entries are joined with a trailing ';' after each one, which is trimmed
                    // off below.
                    valueBuilder.append(valueList.get(i));
                    valueBuilder.append(";");
                    posBuilder.append(posList.get(i));
                    posBuilder.append(";");
                }
            }
            // "Red;" becomes "Red". When nothing remains, both fields become "", which the bind
            // methods treat as no value.
            rcu.setmValue((valueBuilder.length() > 0) ? valueBuilder.toString().substring(0, valueBuilder.length() - 1) : "");
            rcu.setmValuePosition((posBuilder.length() > 0) ? posBuilder.toString().substring(0, posBuilder.length() - 1) : "");
            ((MultiSelectHolder) holder).chips.removeView(chip);
            ((MultiSelectHolder) holder).chips.invalidate();
            // Removing the others chip also clears the others flag, drops the typed others text
            // from the item at the bind-time position, and hides and empties the field.
            if (text.equalsIgnoreCase(rcu.getmDefaultOthers())) {
                rcu.setOthersSelected(false);
                items.get(position).setmValueOthers(null);
                ((MultiSelectHolder) holder).othersEdit.setVisibility(View.GONE);
                ((MultiSelectHolder) holder).othersEdit.setText("");
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Follows removeChipAt's steps for ChipSpinnerHolder rows, which it casts holder to, without
     * the others handling.
     */
    public final void removeChip(TextView chip, RCU rcu, ArrayList<String> options, OptionSpinnerAdapter<String> adapter, RecyclerView.ViewHolder holder, HashMap<String, Integer> positionMap) {
        try {
            String text = chip.getText().toString();
            ArrayList<String> valueList = new ArrayList<>(Arrays.asList(rcu.getmValue().split(";")));
            ArrayList<String> posList = new ArrayList<>(Arrays.asList(rcu.getmValuePosition().split(";")));
            StringBuilder valueBuilder = new StringBuilder();
            StringBuilder posBuilder = new StringBuilder();
            for (int i = 0; i < valueList.size(); i++) {
                String value = valueList.get(i);
                if (value.equalsIgnoreCase(text)) {
                    int pos = Integer.parseInt(posList.get(i));
                    int index = -1;
                    for (String s : options) {
                        int k = positionMap.get(s);
                        if (pos < k) {
                            index = options.indexOf(s);
                            break;
                        }
                    }
                    if (index > -1)
                        options.add(index, text);
                    else
                        options.add(text);
                    adapter.notifyDataSetChanged();
                } else {
                    valueBuilder.append(valueList.get(i));
                    valueBuilder.append(";");
                    posBuilder.append(posList.get(i));
                    posBuilder.append(";");
                }
            }
            rcu.setmValue((valueBuilder.length() > 0) ? valueBuilder.toString().substring(0, valueBuilder.length() - 1) : "");
            rcu.setmValuePosition((posBuilder.length() > 0) ? posBuilder.toString().substring(0, posBuilder.length() - 1) : "");
            ((ChipSpinnerHolder) holder).chips.removeView(chip);
            ((ChipSpinnerHolder) holder).chips.invalidate();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Defers notifyItemChanged so it runs after the current bind or selection callback returns.
     * RecyclerView throws if it is notified while computing a layout, as it is during binding.
     */
    public void scheduleRefresh(final int position) {
        try {
            // Bound to the calling thread's Looper, the main thread for these callers. On a thread
            // without a Looper the constructor throws, and the outer catch logs it.
            final Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Rebinds only this row through onBindViewHolder, which reads the item
                        // again.
                        notifyItemChanged(position);
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                }
            });
        } catch (Exception ex) {
            // Logs a failure to create the Handler or post to it, and no refresh happens.
            Logger.error(TAG, ex);
        }
    }

    @Override
    public boolean shouldHideDivider(int pos, RecyclerView view) {
        // Every row has a divider.
        return false;
    }
}
