/*
 * Callbacks an EmojiReactionView makes on a tap: a selection or deselection with the updated count
 * and content id, then a dismiss request.
 */
package com.application.ui.view.emojireactionlibrary;

/**
 * Gets the reactions chosen in an EmojiReactionView, and its request to close the dialog that
 * holds it once a choice is made.
 */
public interface EmojiClickListener {
    void onEmojiSelected(int emojiId, int reactCount, int contentId);

    void onEmojiDeselected(int reactCount, int contentId, int emojiType);

    void onDismissRequested();
}
