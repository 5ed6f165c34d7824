/*
 * Shows a list of Tag rows for a ProductLibraryActivity in a RecyclerView and sends taps back to
 * that activity. updateTags replaces the adapter's own list, sorts it by numeric priority and
 * redraws every row. onBindViewHolder then sets each row's title, icon, tint, status area and
 * click handlers from its tag. Rows with a Universal get lock states chosen by its content access
 * flag and approval string; other rows are shown as headers, or as the final entry. Every tap
 * handler ends by calling reportTagSelection with the tag's id and name.
 */
package unnamed;

import com.application.R;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.Tag;
import com.application.beans.Universal;
import com.application.ui.activity.ProductLibraryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    public LayoutInflater inflater;
    public ProductLibraryActivity activity;
    /**
     * The adapter's own list: positions handed to binding and to the unlock dialog index into it,
     * and updateTags empties and refills it rather than replacing it.
     */
    public ArrayList<Tag> tags = new ArrayList<>();


    public TagAdapter(ProductLibraryActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }


    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        try {
            View view = inflater.inflate(R.layout.item_lib_tag, viewGroup, false);
            return new TagViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Copies td's elements into the adapter's list, sorts them ascending by priority parsed as
     * int, then redraws all rows. Parsing numerically matters: priorities "10", "2" and "1" sort
     * to 1, 2, 10, whereas a string sort would give 1, 10, 2. A missing or non-numeric priority
     * throws NumberFormatException out of this method after the list has already been refilled.
     * Collections.sort is stable, so equal priorities keep td's order.
     */
    public void updateTags(ArrayList<Tag> td) {
        tags.clear();
        tags.addAll(td);
        Collections.sort(tags, new Comparator<Tag>() {
            @Override
            public int compare(Tag tag, Tag tag2) {
                return Integer.compare(Integer.parseInt(tag.getmPriority()), Integer.parseInt(tag2.getmPriority()));
            }
        });
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return tags.size();
    }



    /**
     * Looks up the row's seven views once, so binding does not search the layout each time.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container, actionLayout;
        public AppCompatImageView iconImage, statusIcon, actionIcon;
        public AppCompatTextView titleText, statusText;


        public TagViewHolder(View itemView) {
            super(itemView);
            // A missing id leaves its field null. A view of another type throws ClassCastException
            // here, which is printed and leaves that field and the ones after it null.
            try {
                container = (LinearLayout) itemView.findViewById(R.id.container);
                actionLayout = (LinearLayout) itemView.findViewById(R.id.action_layout);
                iconImage = (AppCompatImageView) itemView.findViewById(R.id.tag_icon);
                actionIcon = (AppCompatImageView) itemView.findViewById(R.id.action);
                statusIcon = (AppCompatImageView) itemView.findViewById(R.id.status);
                titleText = (AppCompatTextView) itemView.findViewById(R.id.tag_title);
                statusText = (AppCompatTextView) itemView.findViewById(R.id.status_text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, final int position) {
        try {
            final Tag tag = tags.get(position);
            holder.titleText.setText(tag.getmTagName());
            if (!TextUtils.isEmpty(tag.getmIconUrl())) {
                ImageLoader.getInstance()
                        .load(tag.getmIconUrl())
                        .into(holder.iconImage);
            }

            if(!TextUtils.isEmpty(tag.getmBackgroundColor())){
                // Accepts forms such as "#FF8800" or "#80FF8800"; an unparsable string throws
                // IllegalArgumentException, which the catch below handles.
                int drawableColor = Color.parseColor(tag.getmBackgroundColor());
                Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.event_layout_bg);
                // MULTIPLY scales each channel of the background by the tag colour, so white parts
                // of the drawable take the colour exactly and darker parts stay darker.
                drawable.setColorFilter(new PorterDuffColorFilter(drawableColor, PorterDuff.Mode.MULTIPLY));
                holder.container.setBackground(drawable);

            }



            // Three cases: a tag with a Universal gets lock and approval states; a tag without one
            // is a header row, unless it is the last element, which shows a toast instead.
            if (tag.getUniversal() != null) {
                final Universal universal = tag.getUniversal();
                // An empty description hides the arrow and drops its listener; otherwise, tapping
                // the arrow opens the description dialog and reports the selection.
                if (TextUtils.isEmpty(universal.getDescription())) {
                    holder.actionIcon.setImageResource(R.drawable.arrow);
                    holder.actionIcon.setVisibility(View.GONE);
                    holder.actionIcon.setOnClickListener(null);
                } else {
                    holder.actionIcon.setImageResource(R.drawable.arrow);
                    holder.actionIcon.setVisibility(View.VISIBLE);
                    holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.showContentDialog(universal.getDescription());
                            activity.reportTagSelection(tag.getmTagId(), tag.getmTagName());
                        }
                    });
                }


                // When content access is false, the approval string picks the state: "-1" locked,
                // "0" requested, "1" approved, "2" rejected. A null string throws and ends
                // binding; any other value changes none of the status views or listeners.
                if (!universal.getContentAccess()) {
                    String access = universal.getIsApproved();
                    // Locked: an Unlock button opens a confirm dialog, and tapping the row only
                    // shows the access-denied alert.
                    if (access.equalsIgnoreCase("-1")) {
                        holder.statusText.setText("Unlock");
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.ic_lock_primary_24dp);
                        holder.actionLayout.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_bg_accent));
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);
                                builder.setTitle("Access Request?");
                                builder.setMessage("Do you want to send access request to admin?");
                                builder.setCancelable(true);
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The approval is set to "0" before notifyDataSetChanged,
                                        // so the rebind of this row lands in the Requested branch.
                                        // requestUnlock receives the same Universal object with
                                        // that value already changed.
                                        tags.get(position).getUniversal().setIsApproved("0");
                                        activity.requestUnlock(tags.get(position).getUniversal());
                                        TagAdapter.this.notifyDataSetChanged();
                                        activity.reportTagSelection(tag.getmTagId(), tag.getmTagName());
                                    }
                                });
                                // Choosing No, or cancelling the dialog, changes nothing, so the
                                // row stays locked.
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                AlertDialog2 alertDialog = builder.create();
                                alertDialog.show();
                            }
                        });
                        holder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.showAccessDeniedAlert();
                                activity.reportTagSelection(tag.getmTagId(), tag.getmTagName());
                            }
                        });
                    } else if (access.equalsIgnoreCase("0")) {
                        // Requested: the status area is shown on the yellow background but is not
                        // clickable, and a row tap only reports the selection.
                        holder.statusText.setText("Requested");
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.ic_lock_primary_24dp);
                        holder.actionLayout.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_bg_yellow));
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.actionLayout.setOnClickListener(null);
                        holder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.reportTagSelection(tag.getmTagId(), tag.getmTagName());
                            }
                        });
                    } else if (access.equalsIgnoreCase("1")) {
                        // Approved: an open-lock icon with no background or button, and a row tap
                        // opens the tag through onTagClick.
                        holder.statusText.setText("");
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.ic_lock_open_primary_24dp);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.actionLayout.setBackground(null);
                        holder.actionLayout.setOnClickListener(null);
                        holder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.onTagClick(tag);
                                activity.reportTagSelection(tag.getmTagId(), tag.getmTagName());
                            }
                        });
                    } else if (access.equalsIgnoreCase("2")) {
                        // Rejected: the status area keeps the accent background but has no action,
                        // and a row tap only reports the selection.
                        holder.statusText.setText("Rejected");
                        // The icon is hidden right after, so this resource never shows; the other
                        // states make the icon visible again on a reused holder.
                        holder.statusIcon.setImageResource(R.drawable.ic_status_rejected);
                        holder.statusIcon.setVisibility(View.GONE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.actionLayout.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_bg_accent));
                        holder.actionLayout.setOnClickListener(null);
                        holder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.reportTagSelection(tag.getmTagId(), tag.getmTagName());
                            }
                        });
                    }
                } else {
                    // With content access the row looks and acts like an approved one. The arrow
                    // is forced visible even when the description check above hid it, while its
                    // listener stays as that check left it.
                    holder.statusText.setText("");
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_lock_open_primary_24dp);
                    holder.actionLayout.setVisibility(View.VISIBLE);
                    holder.actionLayout.setBackground(null);
                    holder.actionLayout.setOnClickListener(null);
                    holder.actionIcon.setImageResource(R.drawable.arrow);
                    holder.actionIcon.setVisibility(View.VISIBLE);
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.onTagClick(tag);
                            activity.reportTagSelection(tag.getmTagId(), tag.getmTagName());
                        }
                    });
                }




            } else if (!tag.isLastElement()) {
                    // No Universal and not last: a header-style row with the status area hidden,
                    // the header arrow shown, and a tap that opens the tag.
                    holder.actionLayout.setVisibility(View.GONE);
                    holder.actionIcon.setImageResource(R.drawable.ic_header_arrow);
                    holder.actionIcon.setVisibility(View.VISIBLE);

                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.onTagClick(tag);
                            activity.reportTagSelection(tag.getmTagId(), tag.getmTagName());
                        }
                    });
                } else {
                    // The last element without a Universal has no arrow and no target, so a tap
                    // shows a short toast and still reports the selection.
                    holder.actionLayout.setVisibility(View.GONE);
                    holder.actionIcon.setImageResource(R.drawable.ic_header_arrow);
                    holder.actionIcon.setVisibility(View.GONE);

                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(activity, "Sorry, No details found.", Toast.LENGTH_SHORT).show();
                            activity.reportTagSelection(tag.getmTagId(), tag.getmTagName());
                        }
                    });
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
