package com.zaldavex.photoeditorpro.controller;

import com.zaldavex.photoeditorpro.db.FilterCategoryBean;

import defaultpackage.EmojiSticker;
import defaultpackage.StickerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What an edit used (filters, stickers, ...), handed on with the saved picture in its rate-effect
 * bundle; each editor records into it what it applies.
 */
public class UseEffectInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private FilterCategoryBean filterCategory;
    /** The packs of the picture stickers put on, once each time. */
    private final List<String> stickerPackages = new ArrayList<String>();

    /** The category of the filter the edit applied. */
    public void setFilterCategory(FilterCategoryBean filterCategory) {
        this.filterCategory = filterCategory;
    }

    public void addSticker(StickerItem sticker) {
        if (sticker instanceof EmojiSticker) {
            stickerPackages.add(((EmojiSticker) sticker).getEmojiBean().getPackageName());
        }
    }

    public void removeSticker(StickerItem sticker) {
        if (sticker instanceof EmojiSticker) {
            stickerPackages.remove(((EmojiSticker) sticker).getEmojiBean().getPackageName());
        }
    }
}
