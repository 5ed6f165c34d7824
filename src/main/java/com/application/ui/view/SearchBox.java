/*
 * Builds its row in code: an icon, an edit text that takes the spare width, a 24dp ProgressWheel
 * hidden by default, and a clear icon. Every text change, typed or set in code, goes through
 * dispatchTerm to the SearchListener. revealFromMenuItem and closeSearch show and hide the row,
 * move the keyboard and report the opening or closing. The icon's clicks come back to this box's
 * onClick, which forwards them to the listener given in setIcon and then to the MenuListener; the
 * clear icon's listener belongs to the screen.
 */
package com.application.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.Logger;

/**
 * The search bar that replaces the toolbar on the search screens: a menu/back icon, the search
 * field, a loading wheel and a clear button. Opening and closing it and every change of the
 * search term are reported to the search listener.
 */
public class SearchBox extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "SearchBox";

    public ImageView menuButton;
    public AppCompatEditText searchEditText;
    public ProgressWheel progressWheel;
    public ImageView clearButton;
    public Activity activity;
    public SearchListener searchListener;
    public MenuListener menuListener;
    /**
     * Set by setIcon and called from onClick, since the icon's own click listener is always this
     * box.
     */
    public View.OnClickListener iconListener;

    /** Opening, closing and term changes. */
    public interface SearchListener {
        void onSearchOpened();

        void onSearchClosed();

        void onSearchTermChanged(String term);
    }

    /** Tap on the menu icon; the screens need nothing from it. */
    public interface MenuListener {
        default void onMenuClick() {
        }
    }

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int icon = dp(40);
            menuButton = new ImageView(context);
            menuButton.setImageResource(android.R.drawable.ic_menu_search);
            // The box stays the icon's only listener; setIcon does not replace it.
            menuButton.setOnClickListener(this);
            addView(menuButton, new LayoutParams(icon, icon));
            searchEditText = new AppCompatEditText(context);
            searchEditText.setSingleLine(true);
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEditText.setBackgroundColor(0);
            // Zero width with weight 1 gives the field all the width left after the fixed-size
            // icons and wheel.
            addView(searchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            progressWheel = new ProgressWheel(context);
            // GONE takes no space, so the field stays wider until a screen shows the wheel through
            // getProgressWheel.
            progressWheel.setVisibility(GONE);
            addView(progressWheel, new LayoutParams(dp(24), dp(24)));
            clearButton = new ImageView(context);
            clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // The clear icon has no listener until setActionListener is called; closeSearch is not
            // wired to it.
            addView(clearButton, new LayoutParams(icon, icon));
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on every change, including one made by setText, so the listener gets
                    // each term, e.g. one call per typed character.
                    dispatchTerm(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The activity whose keyboard the box opens and closes. */
    public void attachActivity(Activity activity) {
        // Only stored here; revealFromMenuItem also replaces it.
        this.activity = activity;
    }

    public ProgressWheel getProgressWheel() {
        return progressWheel;
    }

    public AppCompatEditText getSearchEditText() {
        return searchEditText;
    }

    public ImageView getClearButton() {
        return clearButton;
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    /** Gives the icon an id and a click listener of the screen's own. */
    public void setIcon(int id, View.OnClickListener listener) {
        // Only the id and the stored listener change; clicks still reach onClick first.
        menuButton.setId(id);
        iconListener = listener;
    }

    /** The screen's listener for the clear button. */
    public void setActionListener(View.OnClickListener listener) {
        clearButton.setOnClickListener(listener);
    }

    /** Shows the box in place of the toolbar's search item and puts the cursor in it. */
    public void revealFromMenuItem(int menuItemId, Activity activity) {
        try {
            this.activity = activity;
            setVisibility(VISIBLE);
            // Focus comes before showSoftInput, which only opens the keyboard for a focused view.
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a request, not a forced display. A missing service skips the
            // keyboard, but the opening is still reported.
            if (imm != null) imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            if (searchListener != null) searchListener.onSearchOpened();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Hides the box and the keyboard and empties the field. */
    public void closeSearch() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null service skips only this step; the rest of the closing still runs.
            if (imm != null) imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            // Clearing the text fires onTextChanged, so the listener gets an empty term before
            // onSearchClosed.
            searchEditText.setText("");
            progressWheel.setVisibility(GONE);
            setVisibility(GONE);
            // The listener hears of the close only after the box is hidden and empty.
            if (searchListener != null) searchListener.onSearchClosed();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void dispatchTerm(String term) {
        try {
            if (searchListener != null) searchListener.onSearchTermChanged(term);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The screen's listener runs first, then the MenuListener; either may be unset.
            if (iconListener != null) iconListener.onClick(v);
            if (menuListener != null) menuListener.onMenuClick();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public int dp(float value) {
        // Truncates the pixel count: 40dp at density 2.625 is 105 px, and 24dp at 1.5 is 36 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
