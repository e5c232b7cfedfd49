package defaultpackage;

import com.zaldavex.photoeditorpro.model.EmojiBean;

import java.util.List;

/** One page of the sticker panel: some stickers of one pack (the GIF search has a page without any). */
public class StickerGroup {
    private final String packageName;
    private final List<EmojiBean> emojis;

    public StickerGroup(String packageName, List<EmojiBean> emojis) {
        this.packageName = packageName;
        this.emojis = emojis;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<EmojiBean> getEmojis() {
        return emojis;
    }
}
