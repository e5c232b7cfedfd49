package com.zaldavex.photoeditorpro.ui.image.emoji;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.model.EmojiBean;

/** A sticker on a page of the sticker panel: its picture (a GIF's first frame). */
public class EmojiItem extends ImageView {
    private EmojiBean itemData;

    public EmojiItem(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setItemData(EmojiBean itemData) {
        this.itemData = itemData;
        setImageBitmap(BitmapFactory.decodeFile(itemData.getPath()));
    }

    public EmojiBean getItemData() {
        return itemData;
    }
}
