package com.zaldavex.photoeditorpro.ui.image.emoji;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.StickerPackage;

/** A sticker pack's tab in the sticker panel: the pack's icon (the GIF search's own icon). */
public class EmojiCheckableItem extends ImageView {
    private String packageName;

    public EmojiCheckableItem(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setPackage(StickerPackage stickerPackage) {
        packageName = stickerPackage.getPackageName();
        if (stickerPackage.getIconPath() == null) {
            setImageResource(R.drawable.gallery_badge_gif);
        } else {
            setImageBitmap(BitmapFactory.decodeFile(stickerPackage.getIconPath()));
        }
    }

    public String getPackageName() {
        return packageName;
    }
}
