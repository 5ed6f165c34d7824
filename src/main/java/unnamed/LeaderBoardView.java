/*
 * Single-method interface: setCursor is how each page receives its rows, as a Cursor.
 */
package unnamed;

import android.database.Cursor;

/**
 * A page of the birthday details pager that shows rows of a cursor (leaderboard, employee list,
 * action list). The activity hands each page its cursor when the loader finishes.
 */
public interface LeaderBoardView {
    void setCursor(Cursor cursor);
}
