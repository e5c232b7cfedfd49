package com.zaldavex.photoeditorpro.ui.image.compose;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.emoji.CanvasEditEmojiView;

import defaultpackage.OnEditTextClickListener;
import defaultpackage.StickerItem;
import defaultpackage.TextSticker;

import java.util.ArrayList;

/**
 * The photo editor's text canvas: texts over the photo, moved and turned like stickers. The text
 * bar's input, style and font go to the selected text (a new text in the middle when none is
 * selected); an empty input puts no text. Its listener hears the selected text's style (colour
 * button, style, font); a tap asks for words: a text's own where it taps one, new ones elsewhere.
 */
public class CanvasEditTextView extends CanvasEditEmojiView {
    private int color = 0xFFFFFFFF;
    private int style;
    private Typeface typeface;
    private String fontName;
    private int radioId;
    private OnEditTextClickListener editTextClickListener;

    public CanvasEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hears the taps; a canvas that asks for words on a tap takes every touch. */
    public void setOnEditTextClickListener(OnEditTextClickListener listener) {
        editTextClickListener = listener;
        setFullTouchable(listener != null);
    }

    @Override
    protected void onTap(StickerItem item) {
        if (editTextClickListener != null) {
            editTextClickListener.onEditTextClick(item instanceof TextSticker ? (TextSticker) item : new TextSticker("", getRect()));
        }
    }

    @Override
    protected void select(StickerItem item, boolean fromUser) {
        super.select(item, fromUser);
        if (listener != null) {
            if (item instanceof TextSticker) {
                listener.onTextInfo(radioId, ((TextSticker) item).getStyle(), ((TextSticker) item).getFontPackageName());
            } else {
                listener.onTextInfo();
            }
        }
    }

    private TextSticker selectedText() {
        StickerItem item = getCurrentBean();
        return item instanceof TextSticker ? (TextSticker) item : null;
    }

    public void setText(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextSticker sticker = selectedText();
        if (sticker == null) {
            sticker = new TextSticker(text, getRect());
            sticker.getBounds().offset(getCenterX() - sticker.getBounds().centerX(), getCenterY() - sticker.getBounds().centerY());
            if (typeface != null) {
                sticker.setFont(typeface, fontName);
            }
            addItem(sticker);
        }
        sticker.applyEdit(color, style, text);
        refreshView();
    }

    /** The text bar's colours and style: style 1 boxes the text in the chosen colour (then the background colour). */
    public void setStyle(int textColor, int backgroundColor, int radioId, int styleMode) {
        color = styleMode == 1 ? backgroundColor : textColor;
        this.radioId = radioId;
        style = styleMode;
        TextSticker sticker = selectedText();
        if (sticker != null) {
            sticker.applyEdit(color, style, sticker.getText());
            refreshView();
        }
    }

    public void setFont(Typeface typeface, String fontName) {
        this.typeface = typeface;
        this.fontName = fontName;
        TextSticker sticker = selectedText();
        if (sticker != null) {
            sticker.setFont(typeface, fontName);
            refreshView();
        }
    }

    /** New texts are black on a white background, else white. */
    public void setDefaultTextColor(boolean whiteBackground) {
        color = whiteBackground ? 0xFF000000 : 0xFFFFFFFF;
    }

    /**
     * Text mode on: with addDefault a placeholder text (to be typed over) goes in the middle unless a text
     * is selected. Off: placeholder texts never typed over go.
     */
    public void setTextMode(boolean textMode, boolean addDefault) {
        String placeholder = getResources().getString(R.string.bh);
        if (textMode && addDefault && selectedText() == null) {
            setText(placeholder);
        } else if (!textMode) {
            for (StickerItem item : new ArrayList<StickerItem>(items)) {
                if (item instanceof TextSticker && placeholder.equals(((TextSticker) item).getText())) {
                    removeItem(item);
                }
            }
        }
    }

    public void clearText() {
        clear();
    }
}
