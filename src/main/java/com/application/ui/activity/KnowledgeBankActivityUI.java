/*
 * Shows a module's knowledge-bank tags as a three-level expandable list of Root, Header and
 * Product rows read from the tag content provider, and sends a tapped leaf to its checklists, FAQs
 * or documents. With isFromRoot the list starts at tags whose parent id is "0" and can download
 * and cache the module's tags and content; otherwise it shows the children of the tag id it was
 * given. The tag list is built depth-first, and each row carries a root position and a header
 * position. The adapter matches these positions to expand or collapse related rows, and after each
 * change it is rebuilt from that shared list.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.KnowledgeBankTag;
import com.application.beans.MixPanel;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DashboardContract;
import unnamed.DecorationBase;
import unnamed.FadeItemAnimator;
import unnamed.KnowledgeBankContract;
import unnamed.KnowledgeBankTagUris;
import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.ScreenTracker;
import unnamed.ThemeManager;

/**
 * The fields below are shared between the tag-loading methods and the inner TagAdapter, which
 * reads and changes tags directly instead of keeping its own copy.
 */
public class KnowledgeBankActivityUI extends BaseActivity {

	public static final String TAG = KnowledgeBankActivityUI.class
			.getSimpleName();

	public Toolbar toolbar;
	public AppCompatTextView titleText, subtitleText;
	public ImageView backButton;

	public SwipeRefreshLayout swipeRefresh;
	public ObservableRecyclerView recyclerView;
	public ProgressWheel progressWheel;
	public WrapLinearLayoutManager layoutManager;
	/**
	 * Assigned in setupViews and later used as the Intent source when openTag launches the list
	 * screen.
	 */
	public Context context;
	public Intent launchIntent;
	/**
	 * Created in the TagAdapter constructor and shown on header rows: collapseIcon while the
	 * header's products are open, expandIcon otherwise.
	 */
	public Drawable expandIcon, collapseIcon;

	public TagAdapter adapter;

	/**
	 * A flattened depth-first tree in which each root is followed by its headers and each header
	 * by its products, so list order is display order.
	 */
	public ArrayList<KnowledgeBankTag> tags;

	/**
	 * tagId is the parent tag whose children are shown when not opened from root; selectedTagId
	 * holds the tag id confirmed by openTag and is reset by clearTags.
	 */
	public String tagId = null, selectedTagId, moduleId;
	/**
	 * These record the last tapped header row; product and root taps reset them to -1 and false.
	 */
	public int clickedPosition;
	public boolean itemClicked;
	/**
	 * When true, the list starts at tags whose parent id is "0"; the value comes from the intent
	 * and defaults to true.
	 */
	public boolean isFromRoot = false;
	public String title;
	/**
	 * Set once the first header has taken header position 0. loadRootTagsFromDb does not reset it,
	 * but it resets headerPosition to -1, so numbering still restarts at 0 on a rebuild.
	 */
	public boolean headerStarted = false;
	/**
	 * Set only while fetchContent rebuilds the list after saving a response, so an empty tag table
	 * at that point does not start another download from loadRootTagsFromDb.
	 */
	private boolean skipFetchWhenEmpty = false;

	/**
	 * Running counters used while the tree is built: rootPosition is the index of the last root
	 * added, headerPosition that of the last header, and both are -1 before any. A root's headers
	 * and products store the same root position, and products also store their header's header
	 * position.
	 */
	public int rootPosition = -1;
	public int headerPosition = -1;

	/**
	 * All steps run in one try block, so an exception stops the rest. readIntentExtras must run
	 * before setupViews and setupListeners because both branch on isFromRoot and use moduleId.
	 * setupToolbar must run before initTracking, which themes the toolbar it finds, and before
	 * setupListeners, which wires the backButton it finds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_knowledge_bank_ui);
			applyWindowSetup();
			setupToolbar();
			readIntentExtras();
			setupViews();
			setupListeners();
			initTracking();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Records a screen view on every resume, not only on creation.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			ScreenTracker.trackScreen("KnowledgeBank List", this);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Applies the theme manager's toolbar styling; toolbar must already have been found by
	 * setupToolbar.
	 */
	public final void initTracking() {
		try {
			ThemeManager.getInstance(this).applyToolbarTheme(this, this,
					toolbar);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * isFromRoot defaults to true when the extra is absent, so a launch without extras shows the
	 * module's top-level tags. The child-level launch from bindProduct passes false together with
	 * id, title and moduleId.
	 */
	public final void readIntentExtras() {
		try {
			launchIntent = getIntent();
			title = launchIntent.getStringExtra("title");
			isFromRoot = launchIntent.getBooleanExtra("isFromRoot",
					true);
			tagId = launchIntent.getStringExtra("id");
			moduleId = launchIntent.getStringExtra("moduleId");

			refreshOptionsMenu();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	public final void setupViews() {
		try {
			FrameLayout mainContainer = (FrameLayout) findViewById(R.id.main_content);
			swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_service_list);
			recyclerView = (ObservableRecyclerView) findViewById(R.id.knowledge_bank_list);
			progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
			subtitleText = (AppCompatTextView) findViewById(R.id.subtitle_text);

			// Hidden by default; only the child-level branch shows it, with the parent tag's title
			// on a coloured bar.
			subtitleText.setVisibility(View.GONE);

			layoutManager = new WrapLinearLayoutManager(context);
			recyclerView.setLayoutManager(layoutManager);
			context = this;

			// The root branch loads cached tags first and then asks refreshContent for a network
			// update. refreshContent fetches only when some tags are already listed; an empty
			// table instead triggers the first download inside loadRootTagsFromDb. The child
			// branch loads the headers under tagId directly and disables pull-to-refresh, because
			// setupListeners attaches no refresh listener in that case.
			if (isFromRoot) {
				loadRootTagsFromDb();
				refreshContent();
			} else {
				loadHeaders(tagId);

				subtitleText.setVisibility(View.VISIBLE);
				subtitleText.setText(title);
				subtitleText.setBackgroundColor(Color.parseColor("#ee4023"));
				subtitleText.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 18);
			}
			if (!isFromRoot) {
				swipeRefresh.setEnabled(false);
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Rebuilds tags from the current module's top-level rows (parent id "0"), ordered by priority.
	 * The nested calls in addTagsFromCursor pull in each root's headers and each header's
	 * products, so one call produces the whole tree. When the query finds nothing, it starts a
	 * first-load download unless skipFetchWhenEmpty is set.
	 */
	public final void loadRootTagsFromDb() {
		try {

			// The counters restart so that the first root again gets position 0 and the first
			// header gets header position 0.
			rootPosition = -1;
			headerPosition = -1;

			Cursor c = getContentResolver().query(KnowledgeBankTagUris.CONTENT_URI,
					null,
					"_knowledge_bank_tag_parent_id=? AND _knowledge_bank_tag_module_id=?",
					new String[] { "0", moduleId },
					"_knowledge_bank_tag_priority ASC");
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				// addTagsFromCursor rewinds and walks every row itself, leaving the cursor past
				// its last row, so moveToNext then returns false and this body runs once.
				do {
					addTagsFromCursor(c, rootPosition, headerPosition, "Root");
				} while (c.moveToNext());

				// showList runs only when at least one row was added to tags.
				if (tags.size() > 0) {
					showList();
					c.close();
				}
			} else if (!skipFetchWhenEmpty) {
				fetchContent(false);
			}
			if (c != null)
				c.close();

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Appends the children of tag id as Header rows. In the root flow it runs once per root from
	 * addTagsFromCursor, with rootPosition already advanced to that root's index. In the
	 * child-level screen it is the entry point, and only then does it show the list itself.
	 */
	public final void loadHeaders(String id) {
		try {
			Cursor headerCursor = getContentResolver()
					.query(KnowledgeBankTagUris.CONTENT_URI,
							null,
							"_knowledge_bank_tag_parent_id=? AND _knowledge_bank_tag_module_id=?",
							new String[] { id, moduleId },
							"_knowledge_bank_tag_priority ASC");
			if (headerCursor != null && headerCursor.getCount() > 0) {
				headerCursor.moveToFirst();
				do {
					addTagsFromCursor(headerCursor, rootPosition,
							headerPosition, "Header");
				} while (headerCursor.moveToNext());
				// In the root flow, loadRootTagsFromDb shows the list once the whole tree is
				// built, so nested header loads do not show it early.
				if (!isFromRoot) {
					if (tags.size() > 0) {
						showList();
						headerCursor.close();
					}
				}
			} else {
				if (headerCursor != null)
					headerCursor.close();
			}
			if (headerCursor != null)
				headerCursor.close();

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Appends the children of tag id as Product rows. It runs once per header, with rootPosition
	 * and headerPosition already pointing at that root and header; these become the product's
	 * position and header position.
	 */
	public final void loadProducts(String id) {
		try {

			Cursor prodCursor = getContentResolver()
					.query(KnowledgeBankTagUris.CONTENT_URI,
							null,
							"_knowledge_bank_tag_parent_id=? AND _knowledge_bank_tag_module_id=?",
							new String[] { id, moduleId },
							"_knowledge_bank_tag_priority ASC");
			if (prodCursor != null && prodCursor.getCount() > 0) {
				prodCursor.moveToFirst();
				do {
					addTagsFromCursor(prodCursor, rootPosition, headerPosition,
							"Product");
				} while (prodCursor.moveToNext());
			} else {
				if (prodCursor != null)
					prodCursor.close();
			}
			if (prodCursor != null)
				prodCursor.close();

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Turns every row of cursor into a KnowledgeBankTag of the given type and appends it. Each
	 * Root then loads its headers and each Header its products, which gives depth-first order.
	 * parentPosition and headerPos are the counter values captured when the caller ran, while the
	 * fields keep advancing. Example: roots A and B, where A has headers H1 and H2 and H1 has
	 * product P, give A(0), H1(0,0), P(0,0), H2(0,1), B(1), and B's first header gets header
	 * position 2.
	 */
	public final void addTagsFromCursor(Cursor cursor, int parentPosition,
			int headerPos, String type) {

		try {
			int columnIndexTagId = cursor
					.getColumnIndex("_knowledge_bank_tag_id");
			int columnIndexTagName = cursor
					.getColumnIndex("_knowledge_bank_tag_name");
			int columnIndexTagParentId = cursor
					.getColumnIndex("_knowledge_bank_tag_parent_id");
			int columnPriority = cursor
					.getColumnIndex("_knowledge_bank_tag_priority");

			// Created on first use; clearTags empties the list but keeps it.
			if (tags == null)
				tags = new ArrayList<KnowledgeBankTag>();

			// Rewinds the cursor so every row is read, wherever the caller left it.
			cursor.moveToFirst();

			do {
				KnowledgeBankTag tag = new KnowledgeBankTag();
				tag.setmTagId(cursor.getString(columnIndexTagId));
				tag.setmTagName(cursor.getString(columnIndexTagName));
				tag.setmType(type);
				tag.setmParentTagId(cursor.getString(columnIndexTagParentId));
				tag.setmPriority(cursor.getString(columnPriority));

				// Roots start expanded, so their headers are visible on first display. The first
				// root gets position 0, and each later one gets the previous root's index plus
				// one.
				if (type.equalsIgnoreCase("Root")) {
					tag.setExpanded(true);

					if (rootPosition == -1)
						tag.setmPosition(0);
					else
						tag.setmPosition(rootPosition + 1);

					tag.setHeaderExpanded(false);

					tag.setmHeaderPosition(headerPos);
				} else if (type.equalsIgnoreCase("Header")) {
					// Headers start visible with their products closed, and take the caller's root
					// position so that updateRootExpanded can find them.
					tag.setExpanded(true);

					// Each branch gives headerPosition + 1; the first header gets 0 while
					// headerPosition is still -1. Headers are therefore numbered 0, 1, 2 in list
					// order across all roots.
					if (headerPos == -1) {
						if (!headerStarted) {
							tag.setmHeaderPosition(0);
							headerStarted = true;
						} else
							tag.setmHeaderPosition(headerPosition + 1);
					} else
						tag.setmHeaderPosition(headerPosition + 1);

					tag.setHeaderExpanded(false);

					tag.setmPosition(parentPosition);

					// childAvail controls whether the header shows its expand icon; it comes from
					// a separate count query for each header.
					if (hasChildTagsInDb(tag.getmTagId()))
						tag.setChildAvail(true);
					else
						tag.setChildAvail(false);
				} else {
					// Products start hidden; they appear only when updateHeaderExpanded sets
					// isHeaderExpanded on them.
					tag.setExpanded(false);

					tag.setHeaderExpanded(false);

					tag.setmPosition(parentPosition);
					tag.setmHeaderPosition(headerPos);
				}
				tags.add(tag);

				// The counters advance before recursing, so the children store this tag's index as
				// their parent position.
				if (type.equalsIgnoreCase("Root")) {
					rootPosition++;
					loadHeaders(tag.getmTagId());
				} else if (type.equalsIgnoreCase("Header")) {
					headerPosition++;
					loadProducts(tag.getmTagId());
				}

			} while (cursor.moveToNext());

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Reports whether tag id has any child rows in the current module; a query error is logged and
	 * reported as false.
	 */
	public final boolean hasChildTagsInDb(String id) {
		boolean hasChildTags = false;

		try {
			Cursor cursor = getContentResolver()
					.query(KnowledgeBankTagUris.CONTENT_URI,
							null,
							"_knowledge_bank_tag_parent_id=? AND _knowledge_bank_tag_module_id=?",
							new String[] { id, moduleId },
							"_knowledge_bank_tag_priority ASC, _knowledge_bank_tag_id ASC");
			if (cursor != null && cursor.getCount() > 0)
				hasChildTags = true;

			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}

		return hasChildTags;
	}

	/**
	 * Stores a Children array depth-first: each child row keeps its own ParentTagID, and then that
	 * child's own Children are stored. A child whose Children is missing or JSON null is skipped.
	 * A failure while reading a child's own fields ends the loop for the remaining siblings.
	 */
	public final void insertChildTags(JSONArray childTags) {
		try {
			ContentValues values = null;

			for (int i = 0; i < childTags.length(); i++) {
				JSONObject childTagObj = childTags.getJSONObject(i);

				values = new ContentValues();
				values.put(
						"_knowledge_bank_tag_id",
						childTagObj.getString("TagID"));
				values.put(
						"_knowledge_bank_module_id",
						childTagObj.getString("ModuleID"));
				values.put(
						"_knowledge_bank_tag_name",
						childTagObj.getString("TagName"));
				values.put(
						"_knowledge_bank_tag_parent_id",
						childTagObj
								.getString("ParentTagID"));
				values.put(
						"_knowledge_bank_tag_priority",
						childTagObj.getString("Priority"));
				values.put(
						"_knowledge_bank_tag_module_id",
						moduleId);

				getContentResolver().insert(KnowledgeBankTagUris.CONTENT_URI, values);

				try {
					// Concatenating with "" turns JSON null into the text "null", so one string
					// test covers it; a missing key throws, is logged, and the next sibling is
					// still processed.
					String children = childTagObj.get("Children") + "";
					if (!TextUtils.isEmpty(children)
							&& !children.equalsIgnoreCase("null")) {
						insertChildTags(childTagObj
								.getJSONArray("Children"));
					}
				} catch (Exception e) {
					Logger.error(TAG, e);
				}
			}
		} catch (Exception e) {
			try {
				Logger.error(TAG, e);
			} catch (Exception e1) {
				Logger.error(TAG, e1);
			}
		}
	}

	/**
	 * Sets the title from the module-name lookup and passes the toolbar to setToolbar; the
	 * backButton found here is wired later in setupListeners.
	 */
	public final void setupToolbar() {
		try {
			toolbar = (Toolbar) findViewById(R.id.id_toolbar);
			titleText = (AppCompatTextView) findViewById(R.id.title_text);
			titleText
					.setText(AppUtils2.getModuleName("KnowledgeBank"));
			backButton = (ImageView) findViewById(R.id.back_button);
			setToolbar(toolbar);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	public final void setupListeners() {
		try {

			// The custom back button finishes with the same back transition as the home item and
			// the system back key.
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					AppUtils.applyBackTransition(KnowledgeBankActivityUI.this);
				}
			});

			// Refresh colours and the listener are attached only on the root screen.
			if (isFromRoot) {
				setRefreshColors();

				setRefreshListener();
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	public final void setRefreshColors() {
		try {
			swipeRefresh.setColorSchemeColors(Color.parseColor("#FD3F1F"),
					Color.parseColor("#FFCD00"),
					Color.parseColor("#8F46AD"),
					Color.parseColor("#02B86B"),
					Color.parseColor("#008CED"));
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Pull-to-refresh calls refreshContent, which stops the spinner itself when it cannot fetch.
	 */
	public final void setRefreshListener() {
		try {
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh() {
					try {
						refreshContent();
					} catch (Exception e) {
						Logger.error(TAG, e);
					}
				}
			});

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Creates the adapter when none exists. Otherwise resetAdapterState drops the adapter and
	 * calls back here, so every state change ends with a new adapter on the same tags list,
	 * rebinding all rows from their flags.
	 */
	public final void showList() {
		try {
			if (adapter == null) {
				adapter = new TagAdapter();

				FadeItemAnimator animator = new FadeItemAnimator();
				recyclerView.setItemAnimator(animator);
				recyclerView.setHasFixedSize(false);
				recyclerView.setAdapter(adapter);
				// A change duration of 0 makes item change animations finish at once.
				recyclerView.getItemAnimator().setChangeDuration(0);
				// Caches one fewer off-screen view than there are rows; for example, 12 tags allow
				// 11 cached views.
				recyclerView.setItemViewCacheSize(tags.size() - 1);
			} else {
				resetAdapterState(-1, true);
			}

			recyclerView.setVisibility(View.VISIBLE);

			progressWheel.setVisibility(View.GONE);

		} catch (Exception e) {
			Logger.error(TAG, e);
		}

	}

	/**
	 * Empties tags and rebuilds it from the database; fetchContent calls this after a refresh
	 * stored a changed response. If tags is null, the removal loop throws, the error is logged,
	 * and the rebuild below still runs.
	 */
	public final void clearTags() {
		try {
			int tagsSize = tags.size();
			for (int i = 0; i < tagsSize; i++) {
				tags.remove(0);
			}
		} catch (Exception e) {
			try {
				Logger.error(TAG, e);
			} catch (Exception e1) {
				Logger.error(TAG, e1);
				return;
			}
		}
		try {
			if (tags != null)
				tags.clear();
			loadRootTagsFromDb();
			selectedTagId = null;
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Forces showList to build and attach a new adapter, which rebinds every row from the current
	 * flags in tags.
	 */
	public final void resetAdapterState(int header, boolean updateHeader) {
		try {
			adapter = null;
			showList();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Fetches only when tags are already listed and the network is up. In every other case it
	 * stops the refresh indicator here, because otherwise only fetchContent's callback would stop
	 * it.
	 */
	public final void refreshContent() {
		try {
			if (tags != null && tags.size() > 0 && AppUtils2.isNetworkAvailable()) {
				fetchContent(true);
			} else {
				swipeRefresh.setRefreshing(false);
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Adapter over the activity's tags list. The view type comes from each tag's type, and
	 * visibility and expand state are read from the tag's flags on every bind. Click handlers
	 * change those flags and then rebuild the whole adapter through resetAdapterState.
	 */
	public class TagAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder>
			implements DecorationBase.AdapterDelegate {

		public LayoutInflater inflater;
		public final String logTag = TagAdapter.class.getSimpleName();

		/**
		 * Loading the icons here stores them in the activity fields that bindHeader reads, so they
		 * exist before any header is bound.
		 */
		public TagAdapter() {
			inflater = LayoutInflater.from(
					KnowledgeBankActivityUI.this);

			expandIcon = getResources().getDrawable(
					R.drawable.exicon_expand_grey);
			collapseIcon = getResources().getDrawable(
					R.drawable.exicon_collapse_grey);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			RecyclerView.ViewHolder viewHolder;
			// View type 1 makes a root row, 2 a header row, and any other value, including 0 for
			// products, a product row.
			switch (viewType) {
			case 1:
				viewHolder = new RootViewHolder(inflater.inflate(
						R.layout.knowledge_bank_root_row, parent, false));
				break;
			case 2:
				viewHolder = new HeaderViewHolder(inflater.inflate(
						R.layout.knowledge_bank_header_row, parent, false));
				break;
			default:
				viewHolder = new ProductViewHolder(inflater.inflate(
						R.layout.knowledge_bank_tag_product_row, parent, false));
				break;
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			// Dispatches by holder class, which onCreateViewHolder chose from the same tag type.
			if (holder instanceof ProductViewHolder) {
				bindProduct(holder, position);
			} else if (holder instanceof RootViewHolder) {
				bindRoot(holder, position);
			} else if (holder instanceof HeaderViewHolder) {
				bindHeader(holder, position);
			}
		}

		@Override
		public int getItemCount() {
			// The count is read from tags on each call; since the shown code uses no notify calls,
			// a change to tags shows only after resetAdapterState.
			return tags.size();
		}

		/**
		 * Maps the tag type, ignoring case, to the view type used by onCreateViewHolder; an
		 * unknown type falls back to 0 and is shown as a product.
		 */
		public int getTagViewType(int position) {
			if (tags.get(position).getmType().equalsIgnoreCase("Header"))
				return 2;
			else if (tags.get(position).getmType().equalsIgnoreCase("Root"))
				return 1;
			else if (tags.get(position).getmType().equalsIgnoreCase("Product"))
				return 0;
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return getTagViewType(position);
		}

		/**
		 * Returning false keeps a divider under every row.
		 */
		@Override
		public boolean shouldHideDivider(int position, RecyclerView parent) {
			return false ;
			}

		/**
		 * A product row is shown only while its header is expanded; a hidden row also gets 0×0
		 * layout params so it takes no space. A tap opens content for a leaf tag, or launches
		 * another instance of this activity listing the product's child tags.
		 */
		public final void bindProduct(final RecyclerView.ViewHolder holder,
				final int position) {
			try {
				if (tags.get(position).isHeaderExpanded()) {
					((ProductViewHolder) holder).container
							.setVisibility(View.VISIBLE);
					((ProductViewHolder) holder).titleText
							.setText(tags.get(position).getmTagName());
				} else {
					((ProductViewHolder) holder).container
							.setVisibility(View.GONE);
					((ProductViewHolder) holder).container
							.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
				}

				((ProductViewHolder) holder).container
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									clickedPosition = -1;
									itemClicked = false;

									// A product with child tags in the database opens a nested
									// screen with isFromRoot false, which shows those children as
									// headers; otherwise openTag looks up its content.
									if (!hasChildTagsInDb(tags.get(position)
											.getmTagId())) {
										openTag(position);
									} else {
										Intent tagIntent = new Intent(
												KnowledgeBankActivityUI.this,
												KnowledgeBankActivityUI.class);
										tagIntent
												.putExtra(
														"isFromRoot",
														false);
										tagIntent.putExtra(
												"id",
												tags.get(position).getmTagId());
										tagIntent.putExtra(
												"title",
												tags.get(position)
														.getmTagName());
										tagIntent.putExtra("moduleId", moduleId);
										startActivity(tagIntent);
										AppUtils.applyForwardTransition(
												KnowledgeBankActivityUI.this);
									}
									// The analytics event is sent only when the MixPanel singleton
									// exists, with the tag name and module name filled in.
									if (MixPanel.getInstance() != null) {
										MixPanel.getInstance().actionPerformed(
												"Tag Selected",
												null,
												null,
												tags.get(position).getmTagName(),
												null, null, null, null, null,
												null, null, null, null,
												AppUtils2.getModuleName(
														moduleId),
												null);
									}
								} catch (Exception e) {
									Logger.error(logTag, e);
								}
							}
						});
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
		}

		/**
		 * A header is hidden with 0×0 params while its root is collapsed (isExpanded false).
		 * Otherwise its icon shows collapse when its products are open and expand when they are
		 * closed.
		 */
		public final void bindHeader(final RecyclerView.ViewHolder holder,
				final int position) {
			try {
				if (!tags.get(position).isExpanded()) {
					((HeaderViewHolder) holder).icon
							.setImageDrawable(expandIcon);

					((HeaderViewHolder) holder).container
							.setVisibility(View.GONE);
					((HeaderViewHolder) holder).container
							.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
				} else {
					if (tags.get(position).isHeaderExpanded()) {
						((HeaderViewHolder) holder).icon
								.setImageDrawable(collapseIcon);

						((HeaderViewHolder) holder).titleText.setText(tags
								.get(position).getmTagName());

						((HeaderViewHolder) holder).container
								.setVisibility(View.VISIBLE);

					} else if (tags.get(position).isExpanded()) {
						((HeaderViewHolder) holder).icon
								.setImageDrawable(expandIcon);

						((HeaderViewHolder) holder).titleText.setText(tags
								.get(position).getmTagName());

						((HeaderViewHolder) holder).container
								.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				try {
					Logger.error(logTag, e);
				} catch (Exception e1) {
					Logger.error(logTag, e1);
					return;
				}
			}

			try {
				// The icon is shown only for headers that had child tags when the list was built.
				if (tags.get(position).isChildAvail()) {
					((HeaderViewHolder) holder).icon.setVisibility(View.VISIBLE);
				} else
					((HeaderViewHolder) holder).icon.setVisibility(View.GONE);

				((HeaderViewHolder) holder).container
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

									// The child check is run again against the database at tap
									// time. With children, the tap toggles isHeaderExpanded and
									// applies the new value to the matching products; without
									// children, it opens the tag's content.
									if (hasChildTagsInDb(tags.get(position)
											.getmTagId())) {
										// Example: a closed header (false) becomes true and its
										// products appear; a second tap sets it back to false.
										boolean isHeaderExpanded = false;

										if (!tags.get(position)
												.isHeaderExpanded())
											isHeaderExpanded = true;

										tags.get(position).setHeaderExpanded(
												isHeaderExpanded
														);
										itemClicked = true;
										clickedPosition = position;

										updateHeaderExpanded(tags
												.get(position).getmPosition(),
												tags.get(position)
														.getmHeaderPosition(),
												isHeaderExpanded,
												headerViewHolder.container);

									} else {
										openTag(position);
									}

								} catch (Exception e) {
									Logger.error(logTag, e);
								}
							}

						});

				
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
		}

		/**
		 * Applies expanded to every Product whose root position and header position match the
		 * tapped header, then rebuilds the adapter. For example, header (0,1) changes only
		 * products stored with (0,1); matching uses these positions, not parent ids.
		 */
		public final void updateHeaderExpanded(final int parentPosition,
				final int parentHeaderPosition, final boolean expanded,
				final FrameLayout container) {

			try {
				int i = 0;
				for (i = 0; i < tags.size(); i++) {
					if (tags.get(i).getmPosition() == parentPosition
							&& tags.get(i).getmHeaderPosition() == parentHeaderPosition
							&& tags.get(i).getmType()
									.equalsIgnoreCase("Product")) {

						tags.get(i).setHeaderExpanded(expanded);
					}
				}
				resetAdapterState(-1, true);
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
		}

		/**
		 * Only the title text is clickable; a tap flips the root's isExpanded flag and passes the
		 * new value to updateRootExpanded.
		 */
		public final void bindRoot(final RecyclerView.ViewHolder holder,
				final int position) {
			try {
				((RootViewHolder) holder).titleText.setText(tags.get(position)
						.getmTagName());

				((RootViewHolder) holder).titleText
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								clickedPosition = -1;
								itemClicked = false;

								boolean isExpanded = true;
								if (tags.get(position).isExpanded())
									isExpanded = false;
								tags.get(position).setExpanded(isExpanded);
								updateRootExpanded(true, tags.get(position)
										.getmPosition(), isExpanded);
							}
						});
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
		}

		/**
		 * Sets isExpanded to expanded on every header and product that shares tagPosition.
		 * Collapsing also closes the products, and expanding resets headers to closed, so a
		 * reopened root shows its headers but not their products. The first argument gates the
		 * whole loop, and the shown caller always passes true.
		 */
		public final void updateRootExpanded(final boolean isExpanded,
				final int tagPosition, final boolean expanded) {
			try {
				int i = 0;
				for (i = 0; i < tags.size(); i++) {
					if (tags.get(i).getmPosition() == tagPosition
							&& isExpanded) {
						if (tags.get(i).getmType().equalsIgnoreCase("Product")
								|| tags.get(i).getmType()
										.equalsIgnoreCase("Header")) {

							tags.get(i).setExpanded(expanded);

							if (tags.get(i).getmType()
									.equalsIgnoreCase("Product") && !expanded) {
								tags.get(i).setHeaderExpanded(expanded);
							}

							if (tags.get(i).getmType()
									.equalsIgnoreCase("Header") && expanded) {
								tags.get(i).setHeaderExpanded(false);
							}

						}
					}
				}
				resetAdapterState(-1, true);
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
		}

		/**
		 * Rows start hidden until bindProduct decides their visibility.
		 */
		public class ProductViewHolder extends RecyclerView.ViewHolder {

			public AppCompatTextView titleText;
			public LinearLayout container;

			public ProductViewHolder(View view) {
				super(view);

				titleText = (AppCompatTextView) view
						.findViewById(R.id.tag_title);
				container = (LinearLayout) view
						.findViewById(R.id.tag_container);
				container.setVisibility(View.GONE);
			}

		}

		public class RootViewHolder extends RecyclerView.ViewHolder {

			public AppCompatTextView titleText;

			public RootViewHolder(View view) {
				super(view);

				titleText = (AppCompatTextView) view
						.findViewById(R.id.tag_root_title);
			}

		}

		/**
		 * The container starts hidden; bindHeader shows it while the row's root is expanded.
		 */
		public class HeaderViewHolder extends RecyclerView.ViewHolder {

			public AppCompatTextView titleText;
			public ImageView icon;
			public FrameLayout container;

			public HeaderViewHolder(View view) {
				super(view);

				titleText = (AppCompatTextView) view
						.findViewById(R.id.tag_header_title);
				icon = (ImageView) view.findViewById(R.id.tag_header_icon);
				container = (FrameLayout) view
						.findViewById(R.id.tag_header_container);
				container.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Looks up content rows for the tapped tag in the current module; when there are none it shows
	 * a toast and stops. Otherwise the first row's type picks the destination: exactly one
	 * document opens KnowledgeBankDocumentActivity with that document's id and title. Anything
	 * else opens KnowledgeBankRecyclerActivity with the type, the tag id and the tag name; for
	 * example, a tag with three FAQ rows opens the list screen with type "faqs".
	 */
	public final void openTag(int position) {
		try {
			Cursor cursor = getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null,
					"_knowledge_bank_tag_id=? AND _knowledge_bank_module_id=?",
					new String[]{tags.get(position).getmTagId(), moduleId},
					"_knowledge_bank_tag_id ASC");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				selectedTagId = cursor.getString(cursor.getColumnIndex("_knowledge_bank_tag_id"));
			} else {

				AppUtils.showToast(KnowledgeBankActivityUI.this, "No content found!");
				return;
			}
			if (cursor != null) {
				cursor.close();
			}
			// selectedTagId is read back from the matched row, so it equals the tapped tag's id;
			// the second query fetches the same rows to read their type, title and count.
			if (!TextUtils.isEmpty(selectedTagId)) {
				Intent tagIntent = null;
				Cursor knowledgeBankCursor = getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null,
						"_knowledge_bank_tag_id=? AND _knowledge_bank_module_id=?",
						new String[]{selectedTagId, moduleId},
						"_knowledge_bank_tag_id ASC");
				int knowledgeBankCount = 0;
				String type = null, title = null, id = null;
				if (knowledgeBankCursor != null && knowledgeBankCursor.getCount() > 0) {
					knowledgeBankCursor.moveToFirst();
					type = knowledgeBankCursor.getString(knowledgeBankCursor.getColumnIndex("_knowledge_bank_type"));
					title = knowledgeBankCursor.getString(knowledgeBankCursor.getColumnIndex("_knowledge_bank_title"));
					id = knowledgeBankCursor.getString(knowledgeBankCursor.getColumnIndex("_knowledge_bank_id"));
					knowledgeBankCount = knowledgeBankCursor.getCount();
				}
				if (knowledgeBankCursor != null) {
					knowledgeBankCursor.close();
				}

				if (!TextUtils.isEmpty(type)) {
					// The count covers all content rows for this tag, of any type; a single row of
					// type documents skips the list screen.
					if (knowledgeBankCount == 1 && type.equalsIgnoreCase("documents")) {
						tagIntent = new Intent(KnowledgeBankActivityUI.this,
								KnowledgeBankDocumentActivity.class);
						tagIntent.putExtra("id", id);
						tagIntent
								.putExtra("title", title);
						tagIntent.putExtra("type", "documents");
					} else {

						// The three known types are passed in lower case; any other type is passed
						// exactly as stored.
						if ((type.equalsIgnoreCase("documents"))) {
							tagIntent = new Intent(context,
									KnowledgeBankRecyclerActivity.class);
							tagIntent.putExtra("type", "documents");
						} else if (type.equalsIgnoreCase("faqs")) {
							tagIntent = new Intent(context,
									KnowledgeBankRecyclerActivity.class);
							tagIntent.putExtra("type", "faqs");
						} else if (type.equalsIgnoreCase("checklists")) {
							tagIntent = new Intent(context,
									KnowledgeBankRecyclerActivity.class);
							tagIntent.putExtra("type", "checklists");
						} else {
							tagIntent = new Intent(context,
									KnowledgeBankRecyclerActivity.class);
							tagIntent.putExtra("type", type);
						}

						tagIntent.putExtra("id",
								selectedTagId);
						tagIntent.putExtra("title",
								tags.get(position).getmTagName());

					}
					tagIntent.putExtra("moduleId", moduleId);
					startActivity(tagIntent);
					AppUtils.applyForwardTransition(KnowledgeBankActivityUI.this);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Makes the search item visible on both the root screen and child screens.
	 */
	@Override
	public boolean onPrepareOptionsPanel(View view, Menu menu) {
		try {
			MenuItem searchItem = null;
			if (isFromRoot) {
				searchItem = menu.findItem(R.id.search_item_tag_list);
			} else {
				searchItem = menu.findItem(R.id.search_item_tag_list);
			}
			searchItem.setVisible(true);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return super.onPrepareOptionsPanel(view, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			AppUtils.applyBackTransition(KnowledgeBankActivityUI.this);
			return true;

		// Search opens limited to knowledge-bank results for this module.
		case R.id.search_item_tag_list:
			Intent search = new Intent(this, SearchActivity.class);
			search.putExtra("category", "knowledgebank");
			search.putExtra("moduleFilter", true);
			search.putExtra("moduleId", moduleId);
			startActivity(search);
			AppUtils.applyForwardTransition(this);
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_search, menu);
		return true;
	}

	/**
	 * Runs the default back handling first, then calls finish and applies the back transition.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			finish();
			AppUtils.applyBackTransition(KnowledgeBankActivityUI.this);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Downloads the module's tags and content. With updateDB false (first load), it shows the
	 * spinner, stores the response and builds the list. With updateDB true (refresh), it only
	 * rebuilds when the response text differs from the cached JSON. Nothing happens when offline;
	 * refreshContent then stops the refresh indicator.
	 */
	public final void fetchContent(final boolean updateDB) {
		// The request path ends with moduleId and the current user's id.
		try {
			if (AppUtils2.isNetworkAvailable()) {
				if (!updateDB) {
					progressWheel.setVisibility(View.VISIBLE);
				}
				String url = "https://content.example/api/broadcast/posts/"
						+ moduleId + "/"
						+ ApplicationLoader.getInstance().getPreferences().getUserId();
				final ApiTask task = new ApiTask(
						KnowledgeBankActivityUI.this, false, getResources()
								.getString(R.string.title_loading), null, url,
						0, TAG);
				// Here the task runs on the shared thread pool so it can run alongside other
				// tasks; otherwise plain execute is used.
				if (AppUtils.isHoneycombOrAbove())
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[]{null, null, null});
				else
					task.execute();

				task.setCallback(new ApiTask.ApiCallback() {

					@Override
					public void onResponse(String response) {
						try {
							if (AppUtils2.isSuccessResponse(response)) {
								// Tag rows are replaced on every successful response, whether
								// first load or refresh, before the list is rebuilt from them.
								saveTagsJson(response);
								if (!updateDB) {
									// The flag stops loadRootTagsFromDb from calling fetchContent
									// again when the response held no top-level tags, which would
									// otherwise repeat the download.
									skipFetchWhenEmpty = true;
									loadRootTagsFromDb();
									skipFetchWhenEmpty = false;
									// The raw response is cached under "KnowledgeBank_" plus the
									// module id, with the current time, so a later refresh can
									// compare against it.
									ContentValues values = new ContentValues();
									values.put("_json", response);
									values.put("_tag",
											"KnowledgeBank_" + moduleId);
									values.put("_timeStamp",
											System.currentTimeMillis());
									getContentResolver().insert(
											DashboardContract.CONTENT_URI,
											values);

									progressWheel.setVisibility(View.GONE);
								} else if (updateDB) {
									Cursor cursor = getContentResolver().query(
											DashboardContract.CONTENT_URI,
											null,
											"_tag=?",
											new String[]{String
													.valueOf("KnowledgeBank_" + moduleId)},
											null);
									if (cursor != null && cursor.getCount() > 0) {
										cursor.moveToFirst();
										if (!TextUtils.isEmpty(cursor
												.getString(cursor
														.getColumnIndex("_json")))) {
											// Compares against the cached text, ignoring case.
											// Only a different response updates the cache, shows a
											// toast and rebuilds the list through clearTags; an
											// identical one leaves the list as it is, although
											// saveTagsJson has already rewritten the tag rows.
											if (!response
													.equalsIgnoreCase(cursor
															.getString(cursor
																	.getColumnIndex("_json")))) {

												ContentValues values = new ContentValues();
												values.put("_json",
														response);
												values.put(
														"_tag",
														"KnowledgeBank_" + moduleId);
												values.put(
														"_timeStamp",
														System.currentTimeMillis());
												getContentResolver().update(
														DashboardContract.CONTENT_URI, values,
														"_tag=?",
														new String[]{"KnowledgeBank_" + moduleId});
												AppUtils.showToast(KnowledgeBankActivityUI.this,
														"Content Refershed!");

												clearTags();
											}
										}
									}
									if (cursor != null)
										cursor.close();
								}
							}
							// Any message the server includes is shown as a toast, whether or not
							// the call succeeded, and on first load this also hides the spinner.
							if (!TextUtils.isEmpty(AppUtils2
									.getResponseMessage(response))) {
								AppUtils.showToast(
										KnowledgeBankActivityUI.this,
										AppUtils2
												.getResponseMessage(response)
										);

								if (!updateDB) {
									progressWheel.setVisibility(View.GONE);
								}
							}
							// The refresh indicator is stopped after every handled response.
							swipeRefresh.setRefreshing(false);
						} catch (Exception e) {
							Logger.error(TAG, e);
						}
					}
				});
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Writes the response to the local providers in two stages. Tags are written on the calling
	 * thread: the tag table is cleared, each top-level tag is stored with parent id "0", and
	 * nested Children keep their own parent ids. Checklists, FAQs and documents are then replaced
	 * on the background queue, so they may be written after the list is rebuilt.
	 */
	public void saveTagsJson(String response) {
		try {
			if (AppUtils2.isSuccessResponse(response)) {
				final JSONObject responseObject = new JSONObject(response);
				try {
					JSONArray data = responseObject.getJSONObject("meta").getJSONArray("Tags");
					// Deletes every tag row, not only this module's, before inserting the new set.
					getContentResolver().delete(KnowledgeBankTagUris.CONTENT_URI, null, null);
					for (int i = 0; i < data.length(); i++) {

						JSONObject obj = data.getJSONObject(i);

						ContentValues values = new ContentValues();
						values.put(
								"_knowledge_bank_tag_id",
								obj.getString("TagID"));
						values.put(
								"_knowledge_bank_module_id",
								obj.getString("ModuleID"));
						values.put(
								"_knowledge_bank_tag_name",
								obj.getString("TagName"));
						values.put(
								"_knowledge_bank_tag_priority",
								obj.getString("Priority"));
						// Top-level rows get parent "0" whatever the response says, because that
						// is the value the root query matches.
						values.put(
								"_knowledge_bank_tag_parent_id",
								"0");
						values.put(
								"_knowledge_bank_tag_module_id",
								moduleId);

						getContentResolver().insert(KnowledgeBankTagUris.CONTENT_URI, values);

						try {
							String children = obj
									.get("Children") + "";
							if (!TextUtils.isEmpty(children)
									&& !children.equalsIgnoreCase("null")) {
								JSONArray childList = obj
										.getJSONArray("Children");

								for (int j = 0; j < childList.length(); j++) {
									JSONObject childObj = childList.getJSONObject(j);

									values = new ContentValues();
									values.put(
											"_knowledge_bank_tag_id",
											childObj.getString("TagID"));
									values.put(
											"_knowledge_bank_module_id",
											childObj.getString("ModuleID"));
									values.put(
											"_knowledge_bank_tag_name",
											childObj.getString("TagName"));
									values.put(
											"_knowledge_bank_tag_parent_id",
											childObj.getString("ParentTagID"));
									values.put(
											"_knowledge_bank_tag_priority",
											childObj.getString("Priority"));
									values.put(
											"_knowledge_bank_tag_module_id",
											moduleId);

									getContentResolver().insert(
											KnowledgeBankTagUris.CONTENT_URI, values);

									// Deeper levels go through insertChildTags; a missing or
									// non-array Children is skipped here without logging.
									try {
										insertChildTags(childObj
												.getJSONArray("Children"));
									} catch (Exception e) {
									}
								}
							}
						} catch (Exception e) {
							Logger.error(TAG, e);
						}
					}
				} catch (Exception e) {
					Logger.error(TAG, e);
				}

				// Content rows are written off the calling thread, and each type has its own try
				// block, so a failure in one section still lets the others run.
				AppUtils2.backgroundQueue.post(new Runnable() {

					@Override
					public void run() {
						final JSONObject data;
						try {
							// A missing data object throws here and skips all three content
							// sections.
							data = responseObject.getJSONObject("data");
							try {
								// Checklist rows are deleted before the array is checked, so a
								// response without Checklists leaves none. FAQs and documents
								// below are deleted only when their array is present.
								getContentResolver().delete(
										KnowledgeBankContract.CONTENT_URI,
										"_knowledge_bank_type=?",
										new String[] { "checklists" });

								String knowledgeBankChecklists = data
										.get("Checklists") + "";
								if (!TextUtils.isEmpty(knowledgeBankChecklists)
										&& !knowledgeBankChecklists
												.equalsIgnoreCase("null")) {
									JSONArray checkListArray = data
											.getJSONArray("Checklists");

									for (int i = 0; i < checkListArray.length(); i++) {
										JSONObject obj = checkListArray
												.getJSONObject(i);

										ContentValues values = new ContentValues();
										values.put(
												"_knowledge_bank_id",
												obj.getString("BroadcastID"));
										values.put(
												"_knowledge_bank_title",
												obj.getString("Title"));
										values.put(
												"_knowledge_bank_desc",
												obj.getString("Description"));
										// These flags arrive as strings and are stored as
										// integers; a non-numeric value throws and ends the
										// checklist section, so the remaining checklists are not
										// saved.
										values.put(
												"_knowledge_bank_is_optional",
												Integer.parseInt(obj
														.getString("IsOptional")));
										values.put(
												"_knowledge_bank_is_show_na",
												Integer.parseInt(obj
														.getString("ShowNotApplicable")));
										values.put(
												"_knowledge_bank_tag_id",
												obj.getString("TagID"));
										values.put(
												"_knowledge_bank_priority",
												obj.getString("Priority"));
										values.put(
												"_knowledge_bank_type",
												"checklists");
										// The unique id joins type and broadcast id, for example
										// "checklists-42", so the same broadcast id can appear
										// under different types.
										values.put(
												"_knowledge_bank_unique_id",
												"checklists"
														+ "-"
														+ obj.getString("BroadcastID"));
										values.put(
												"_knowledge_bank_module_id",
												moduleId);

										// Keywords are stored in lower case, and only when present
										// and not the text "null"; a missing key is logged and the
										// row is still inserted without them.
										try {
											if (!TextUtils.isEmpty(obj
													.getString("Keywords"))) {
												if (!obj.getString(
														"Keywords")
														.equalsIgnoreCase("null")) {
													String keywords = obj
															.getString("Keywords")
															.toLowerCase();
													values.put(
															"_knowledge_bank_keywords",
															keywords);
												}
											}

										} catch (Exception e) {
											Logger.error(TAG, e);
										}
										getContentResolver().insert(
												KnowledgeBankContract.CONTENT_URI, values);
									}
								}
							} catch (Exception e) {
								Logger.error(TAG, e);
							}

							try {
								String faqs = data
										.get("FAQs") + "";
								if (!TextUtils.isEmpty(faqs)
										&& !faqs.equalsIgnoreCase("null")) {
									JSONArray faqList = data
											.getJSONArray("FAQs");

									// Because FAQs are replaced only when the array is present,
									// old FAQ rows remain when the response leaves them out.
									getContentResolver().delete(
											KnowledgeBankContract.CONTENT_URI,
											"_knowledge_bank_type=?", new String[] { "faqs" });

									for (int i = 0; i < faqList.length(); i++) {
										JSONObject obj = faqList.getJSONObject(i);

										ContentValues values = new ContentValues();
										values.put(
												"_knowledge_bank_id",
												obj.getString("BroadcastID"));
										values.put(
												"_knowledge_bank_title",
												obj.getString("Title"));
										values.put(
												"_knowledge_bank_desc",
												obj.getString("Description"));
										values.put(
												"_knowledge_bank_tag_id",
												obj.getString("TagID"));
										values.put(
												"_knowledge_bank_priority",
												obj.getString("Priority"));
										values.put(
												"_knowledge_bank_type",
												"faqs");
										values.put(
												"_knowledge_bank_unique_id",
												"faqs"
														+ "-"
														+ obj.getString("BroadcastID"));
										values.put(
												"_knowledge_bank_module_id",
												moduleId);

										try {
											if (!TextUtils.isEmpty(obj
													.getString("Keywords"))) {
												if (!obj.getString(
														"Keywords")
														.equalsIgnoreCase("null")) {
													String keywords = obj
															.getString("Keywords")
															.toLowerCase();
													values.put(
															"_knowledge_bank_keywords",
															keywords);
												}
											}

										} catch (Exception e) {
											Logger.error(TAG, e);
										}

										getContentResolver().insert(
												KnowledgeBankContract.CONTENT_URI, values);
									}
								}
							} catch (Exception e) {
								Logger.error(TAG, e);
							}

							try {
								String documents = data
										.get("Documents")
										+ "";
								if (!TextUtils.isEmpty(documents)
										&& !documents.equalsIgnoreCase("null")) {
									JSONArray documentList = data
											.getJSONArray("Documents");

									// As with FAQs, existing document rows are replaced only when
									// the response carries a Documents array.
									getContentResolver().delete(
											KnowledgeBankContract.CONTENT_URI,
											"_knowledge_bank_type=?",
											new String[] { "documents" });

									for (int i = 0; i < documentList.length(); i++) {
										JSONObject obj = documentList
												.getJSONObject(i);

										ContentValues values = new ContentValues();
										values.put(
												"_knowledge_bank_id",
												obj.getString("BroadcastID"));
										values.put(
												"_knowledge_bank_title",
												obj.getString("Title"));
										// Documents store their Content field as the description,
										// whereas checklists and FAQs use Description.
										values.put(
												"_knowledge_bank_desc",
												obj.getString("Content"));
										values.put(
												"_knowledge_bank_tag_id",
												obj.getString("TagID"));
										values.put(
												"_knowledge_bank_priority",
												obj.getString("Priority"));
										values.put(
												"_knowledge_bank_type",
												"documents");
										values.put(
												"_knowledge_bank_unique_id",
												"documents" + "-"
														+ obj.getString("BroadcastID"));
										values.put(
												"_knowledge_bank_module_id",
												moduleId);
										try {
											if (!TextUtils.isEmpty(obj
													.getString("Keywords"))) {
												if (!obj.getString(
														"Keywords")
														.equalsIgnoreCase("null")) {
													String keywords = obj
															.getString("Keywords")
															.toLowerCase();
													values.put(
															"_knowledge_bank_keywords",
															keywords);
												}
											}

										} catch (Exception e) {
											Logger.error(TAG, e);
										}

										getContentResolver().insert(
												KnowledgeBankContract.CONTENT_URI, values);
									}
								}
							} catch (Exception e) {
								Logger.error(TAG, e);
							}

						} catch (Exception e) {
							Logger.error(TAG, e);
						}
					}
				});
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

}
