/*
 * Binds grievance chat messages read from a database cursor to RecyclerView rows. The constructor
 * copies each cursor row into a GrievanceChat in chats, getItemViewType picks one of two layouts
 * from whether a message has an employee ID, and onBindViewHolder fills a recycled ChatViewHolder
 * by content type. Images come from local files when present, otherwise ImageLoader fetches them
 * into a FileTarget or ThumbnailTarget that saves them and finishes the row. Taps go to the
 * OnChatActionListener, which those targets reach through getListener.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.GrievanceChat;
import com.application.ui.pagerui.RoundishImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GrievanceChatAdapter extends RecyclerView.Adapter<GrievanceChatAdapter.ChatViewHolder> {
  /**
   * Messages in cursor order; positions in this list are the adapter positions used by binding and
   * view-type lookup.
   */
  public ArrayList<GrievanceChat> chats;
  public Context context;
  /**
   * Stays null until setOnChatActionListener is called; every forwarding click calls it without a
   * check, so it must be set before rows can be tapped.
   */
  public OnChatActionListener listener;
  public static final String TAG = "kx";

  /**
   * Each callback gets the tapped message and the holder's adapter position read at tap time,
   * which is -1 (NO_POSITION) if the row is being removed.
   */
  public interface OnChatActionListener {
    void onAudioClick(GrievanceChat grievanceChat, int position);

    void onContactClick(GrievanceChat grievanceChat, int position);

    void onDocumentClick(GrievanceChat grievanceChat, int position);

    void onFileClick(GrievanceChat grievanceChat, int position);

    void onImageClick(GrievanceChat grievanceChat, int position);

    void onPdfClick(GrievanceChat grievanceChat, int position);

    void onVideoClick(GrievanceChat grievanceChat, int position);
  }

  /**
   * Looks up the eight row views once per inflation; both row layouts must contain every ID, or
   * that field stays null and binding throws into onBindViewHolder's catch.
   */
  public class ChatViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView contentText;
    public RelativeLayout fileLayout;
    public RoundishImageView imageView;
    public ProgressBar progressBar;
    public RoundishImageView thumbView;
    public AppCompatTextView timeText;
    public AppCompatTextView timestampText;
    public AppCompatImageView typeIcon;

    public ChatViewHolder(View view) {
      super(view);
      this.timeText = (AppCompatTextView) view.findViewById(R.id.grievance_chat_time_text);
      this.contentText = (AppCompatTextView) view.findViewById(R.id.grievance_chat_content_text);
      this.imageView = (RoundishImageView) view.findViewById(R.id.grievance_chat_image_view);
      this.thumbView = (RoundishImageView) view.findViewById(R.id.grievance_chat_thumb_view);
      this.fileLayout = (RelativeLayout) view.findViewById(R.id.grievance_chat_file_layout);
      this.progressBar = (ProgressBar) view.findViewById(R.id.grievance_chat_progress_bar);
      this.timestampText = (AppCompatTextView) view.findViewById(R.id.grievance_chat_timestamp_text);
      this.typeIcon = (AppCompatImageView) view.findViewById(R.id.grievance_chat_type_icon);
    }
  }

  /**
   * Loads only a cursor with at least one row, the precondition loadChats relies on; a null or
   * empty cursor leaves the adapter empty, so getItemCount returns 0.
   */
  public GrievanceChatAdapter(Context context, Cursor cursor) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    this.chats = new ArrayList<>();
    this.context = context;
    if (cursor != null && cursor.getCount() > 0) {
      Logger.debug(TAG, "GrievanceChatAdapter " + cursor.getCount());
      loadChats(cursor);
      return;
    }
    Logger.debug(TAG, "GrievanceChatAdapter is null ");
    this.chats.clear();
  }

  /**
   * Returns whatever listener is set when called, possibly null; used by the image targets and
   * their click listeners.
   */
  public static OnChatActionListener getListener(GrievanceChatAdapter adapter) {
    return adapter.listener;
  }

  public static String getTag() {
    return TAG;
  }

  /**
   * Walks from the first row to the last with moveToFirst and a do-while, appending one
   * GrievanceChat per row without clearing, so a second call adds duplicates. If any getter
   * throws, the catch prints the trace and loading stops, keeping the rows already appended.
   */
  public final void loadChats(Cursor cursor) {
    try {
      cursor.moveToFirst();
      do {
        String chatId = cursor.getString(cursor.getColumnIndex("chat_entry_id"));
        int contentType = cursor.getInt(cursor.getColumnIndex("chat_content_type"));
        String content = cursor.getString(cursor.getColumnIndex("chat_content"));
        String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
        String thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnail_url"));
        String thumbnailPath = cursor.getString(cursor.getColumnIndex("thumbnail_path"));
        // Stored on the message, but binding formats only the custom timestamp read below.
        long timestamp = cursor.getLong(cursor.getColumnIndex("chat_timestamp"));
        String customTimestamp = cursor.getString(cursor.getColumnIndex("chat_customtimezonetimestamp"));
        String employeeId = cursor.getString(cursor.getColumnIndex("employee_id"));
        GrievanceChat grievanceChat = new GrievanceChat();
        grievanceChat.setChatId(chatId);
        grievanceChat.setEmpId(employeeId);
        grievanceChat.setContentType(contentType);
        grievanceChat.setContent(content);
        grievanceChat.setFilePath(filePath);
        grievanceChat.setFileThumbnailURL(thumbnailUrl);
        grievanceChat.setFileThumbnailPath(thumbnailPath);
        grievanceChat.setUnixtimestamp(timestamp);
        grievanceChat.setCustomtimestamp(customTimestamp);
        this.chats.add(grievanceChat);
      } while (cursor.moveToNext());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void setOnChatActionListener(OnChatActionListener onChatActionListener) {
    this.listener = onChatActionListener;
  }

  @Override
  public int getItemCount() {
    return this.chats.size();
  }

  @Override
  public int getItemViewType(int position) {
    String empId = this.chats.get(position).getEmpId();
    // Example: an ID that is empty, null or the text "NULL" in any case gives 2; any other ID
    // gives 1.
    return (TextUtils.isEmpty(empId) || empId.equalsIgnoreCase("null")) ? 2 : 1;
  }

  /**
   * Holders are recycled, so each branch resets the views and click listeners it uses; anything
   * left untouched keeps what an earlier message bound. Any exception, such as a malformed
   * timestamp, is logged by the outer catch and leaves the row partly bound.
   */
  @Override
  public void onBindViewHolder(ChatViewHolder chatViewHolder, int position) {
    try {
      GrievanceChat grievanceChat = this.chats.get(position);
      chatViewHolder.timeText.setVisibility(View.GONE);
      String formatTimestamp = formatTimestamp(grievanceChat.getCustomtimestamp(), true);
      chatViewHolder.timeText.setText(formatTimestamp);
      // The date header shows above the first row and above any row whose formatted date differs
      // from the previous row's, ignoring case; a run of messages on one date shows it only over
      // the first.
      if (position == 0) {
        chatViewHolder.timeText.setVisibility(View.VISIBLE);
      } else if (formatTimestamp(this.chats.get(position - 1).getCustomtimestamp(), true).equalsIgnoreCase(formatTimestamp)) {
        chatViewHolder.timeText.setVisibility(View.GONE);
      } else {
        chatViewHolder.timeText.setVisibility(View.VISIBLE);
      }
      String content = grievanceChat.getContent();
      chatViewHolder.contentText.setText(content);
      // Applied to the raw message text before any attachment branch replaces it with the label.
      AppUtils2.linkifyText(chatViewHolder.contentText);
      int contentType = grievanceChat.getContentType();
      // Type 0 is plain text, handled after this block; a non-zero type outside 1 to 7 gets only
      // the timestamp, and its other views keep their recycled state.
      if (contentType != 0) {
        if (contentType == 1) {
          // For type 1, filePath is the local copy and the message content is the address handed
          // to ImageLoader.
          String filePath = grievanceChat.getFilePath();
          chatViewHolder.typeIcon.setVisibility(View.GONE);
          chatViewHolder.fileLayout.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setVisibility(View.GONE);
          chatViewHolder.contentText.setText(this.context.getText(R.string.grievance_attachment_label));
          chatViewHolder.thumbView.setImageResource(R.drawable.ic_chat_file_thumb);
          chatViewHolder.thumbView.setVisibility(View.GONE);
          // No-op listeners replace ones a recycled holder may carry from a type 3 to 7 message,
          // so taps on the hidden label and thumbnail do nothing.
          chatViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
          });
          chatViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
          });
          // A file already on disk is shown at once; otherwise the old picture is cleared and
          // FileTarget downloads the image, saves it to filePath and wires the click, so a later
          // bind of this message takes this first branch.
          if (AppUtils2.fileExists(filePath)) {
            chatViewHolder.progressBar.setVisibility(View.GONE);
            chatViewHolder.imageView.setImageURI(Uri.parse(filePath));
            chatViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onDocumentClick(grievanceChat, chatViewHolder.getAdapterPosition());
              }
            });
          } else {
            chatViewHolder.imageView.setImageDrawable(null);
            // Taps do nothing until FileTarget finishes and installs its own listener.
            chatViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
              }
            });
            FileTarget imageTarget = new FileTarget(this, filePath, chatViewHolder, grievanceChat);
            ImageLoader.getInstance().load(content).into(imageTarget);
            // Keeps the target reachable from the image view while its load runs.
            chatViewHolder.imageView.setTag(imageTarget);
          }
        } else if (contentType == 2) {
          chatViewHolder.typeIcon.setVisibility(View.VISIBLE);
          chatViewHolder.typeIcon.setImageResource(R.drawable.ic_chat_type_2);
          chatViewHolder.fileLayout.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setVisibility(View.GONE);
          chatViewHolder.contentText.setText(this.context.getText(R.string.grievance_attachment_label));
          // Hidden for the on-disk case; when a download starts, ThumbnailTarget's onPrepareLoad
          // shows it again.
          chatViewHolder.progressBar.setVisibility(View.GONE);
          chatViewHolder.thumbView.setImageResource(R.drawable.ic_chat_video_thumb);
          chatViewHolder.thumbView.setVisibility(View.GONE);
          chatViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
          });
          chatViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
          });
          String fileThumbnailURL = grievanceChat.getFileThumbnailURL();
          String fileThumbnailPath = grievanceChat.getFileThumbnailPath();
          if (AppUtils2.fileExists(fileThumbnailPath)) {
            chatViewHolder.progressBar.setVisibility(View.GONE);
            chatViewHolder.imageView.setImageURI(Uri.parse(fileThumbnailPath));
            chatViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onImageClick(grievanceChat, chatViewHolder.getAdapterPosition());
              }
            });
          } else {
            chatViewHolder.imageView.setImageDrawable(null);
            chatViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
              }
            });
            ThumbnailTarget imageTarget2 = new ThumbnailTarget(this, fileThumbnailPath, chatViewHolder, grievanceChat);
            ImageLoader.getInstance().load(fileThumbnailURL).into(imageTarget2);
            chatViewHolder.imageView.setTag(imageTarget2);
          }
        } else if (contentType == 3) {
          chatViewHolder.typeIcon.setVisibility(View.VISIBLE);
          chatViewHolder.typeIcon.setImageResource(R.drawable.ic_chat_type_3);
          chatViewHolder.imageView.setImageResource(R.drawable.ic_chat_image_placeholder);
          chatViewHolder.fileLayout.setVisibility(View.GONE);
          chatViewHolder.contentText.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setText(this.context.getText(R.string.grievance_attachment_label));
          chatViewHolder.progressBar.setVisibility(View.GONE);
          chatViewHolder.thumbView.setImageResource(R.drawable.ic_chat_type_3);
          chatViewHolder.thumbView.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onContactClick(grievanceChat, chatViewHolder.getAdapterPosition());
            }
          });
          chatViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onContactClick(grievanceChat, chatViewHolder.getAdapterPosition());
            }
          });
        } else if (contentType == 4) {
          chatViewHolder.typeIcon.setVisibility(View.VISIBLE);
          chatViewHolder.typeIcon.setImageResource(R.drawable.ic_chat_type_4);
          chatViewHolder.imageView.setImageResource(R.drawable.ic_chat_image_placeholder);
          chatViewHolder.fileLayout.setVisibility(View.GONE);
          chatViewHolder.contentText.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setText(this.context.getText(R.string.grievance_attachment_label));
          chatViewHolder.progressBar.setVisibility(View.GONE);
          chatViewHolder.thumbView.setImageResource(R.drawable.ic_chat_type_4);
          chatViewHolder.thumbView.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onFileClick(grievanceChat, chatViewHolder.getAdapterPosition());
            }
          });
          chatViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onFileClick(grievanceChat, chatViewHolder.getAdapterPosition());
            }
          });
        } else if (contentType == 5) {
          chatViewHolder.typeIcon.setVisibility(View.VISIBLE);
          chatViewHolder.typeIcon.setImageResource(R.drawable.ic_chat_type_5);
          chatViewHolder.imageView.setImageResource(R.drawable.ic_chat_image_placeholder);
          chatViewHolder.fileLayout.setVisibility(View.GONE);
          chatViewHolder.contentText.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setText(this.context.getText(R.string.grievance_attachment_label));
          chatViewHolder.progressBar.setVisibility(View.GONE);
          chatViewHolder.thumbView.setImageResource(R.drawable.ic_chat_type_5);
          chatViewHolder.thumbView.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onPdfClick(grievanceChat, chatViewHolder.getAdapterPosition());
            }
          });
          chatViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onPdfClick(grievanceChat, chatViewHolder.getAdapterPosition());
            }
          });
        } else if (contentType == 6) {
          chatViewHolder.typeIcon.setVisibility(View.VISIBLE);
          chatViewHolder.typeIcon.setImageResource(R.drawable.ic_chat_type_6);
          chatViewHolder.imageView.setImageResource(R.drawable.ic_chat_image_placeholder);
          chatViewHolder.fileLayout.setVisibility(View.GONE);
          chatViewHolder.contentText.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setText(this.context.getText(R.string.grievance_attachment_label));
          chatViewHolder.progressBar.setVisibility(View.GONE);
          chatViewHolder.thumbView.setImageResource(R.drawable.ic_chat_type_6);
          chatViewHolder.thumbView.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onVideoClick(grievanceChat, chatViewHolder.getAdapterPosition());
            }
          });
          chatViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onVideoClick(grievanceChat, chatViewHolder.getAdapterPosition());
            }
          });
        } else if (contentType == 7) {
          chatViewHolder.typeIcon.setVisibility(View.VISIBLE);
          chatViewHolder.typeIcon.setImageResource(R.drawable.ic_chat_type_7);
          chatViewHolder.imageView.setImageResource(R.drawable.ic_chat_image_placeholder);
          chatViewHolder.fileLayout.setVisibility(View.GONE);
          chatViewHolder.contentText.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setText(this.context.getText(R.string.grievance_attachment_label));
          chatViewHolder.progressBar.setVisibility(View.GONE);
          chatViewHolder.thumbView.setImageResource(R.drawable.ic_chat_type_7);
          chatViewHolder.thumbView.setVisibility(View.VISIBLE);
          chatViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onAudioClick(grievanceChat, chatViewHolder.getAdapterPosition());
            }
          });
          chatViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GrievanceChatAdapter.getListener(GrievanceChatAdapter.this).onAudioClick(grievanceChat, chatViewHolder.getAdapterPosition());
            }
          });
        }
        // Every non-zero type gets the time of day; the return skips the plain-text setup below.
        chatViewHolder.timestampText.setText(formatTimestamp(grievanceChat.getCustomtimestamp(), false));
        return;
      }
      // Plain-text rows hide the attachment views and reset all three click listeners, the image
      // view's too, since a recycled holder may carry an attachment's handler.
      chatViewHolder.typeIcon.setVisibility(View.GONE);
      chatViewHolder.fileLayout.setVisibility(View.GONE);
      chatViewHolder.contentText.setVisibility(View.VISIBLE);
      chatViewHolder.thumbView.setImageResource(R.drawable.img_quiz_placeholder);
      chatViewHolder.thumbView.setVisibility(View.GONE);
      chatViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      });
      chatViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      });
      chatViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      });
      chatViewHolder.timestampText.setText(formatTimestamp(grievanceChat.getCustomtimestamp(), false));
    } catch (Exception exception) {
      Logger.error(TAG, exception);
    }
  }

  /**
   * View type 1 (message with an employee ID) inflates the type2 layout and type 2 (no ID) the
   * type1 layout; getItemViewType returns only 1 or 2, so the null return is not reached from this
   * adapter.
   */
  @Override
  public ChatViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    int layoutId;
    if (viewType != 1) {
      if (viewType != 2) {
        return null;
      }
      layoutId = R.layout.item_grievance_chat_type1;
    } else {
      layoutId = R.layout.item_grievance_chat_type2;
    }
    View inflate = LayoutInflater.from(this.context).inflate(layoutId, viewGroup, false);
    return new ChatViewHolder(inflate);
  }

  // The first 10 characters hold the date, the rest the time of day
  public final String formatTimestamp(String timestamp, boolean datePart) {
    // The date part is characters 0 to 9 and the time part everything from index 10, each trimmed
    // before AppUtils2 formats it; a null value or one shorter than 10 characters throws, which
    // onBindViewHolder's catch logs.
    return datePart ? AppUtils2.formatDate(timestamp.substring(0, 10).trim()) : AppUtils2.formatTime(timestamp.substring(10).trim());
  }
}
