package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.stash.edit.StickerView;

/**
 * The sticker bar of the photo editor and the free-style collage: the sticker panel itself, whose
 * down button shows whether the panel is in use.
 */
public class EmojiBarView extends StickerView {
    public EmojiBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The panel, without loading its stickers: this bar itself. */
    public View getEmojiPanelButNotInit() {
        return this;
    }

    /** Marks the panel's down button in use (selected) or not. */
    public void setPanelEnabled(boolean enabled) {
        findViewById(R.id.a9s).setSelected(enabled);
    }
}
