package defaultpackage;

import com.zaldavex.photoeditorpro.model.EmojiBean;

import java.io.File;
import java.util.List;

/** A sticker pack of the sticker panel: its package name, its tab icon and its stickers (none for the GIF search). */
public class StickerPackage {
    private final String packageName;
    private final String iconPath;
    private final List<EmojiBean> emojis;

    public StickerPackage(String packageName, String iconPath, List<EmojiBean> emojis) {
        this.packageName = packageName;
        this.iconPath = iconPath;
        this.emojis = emojis;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The tab icon's file, or null for a pack drawn by its own icon resource. */
    public String getIconPath() {
        return iconPath;
    }

    public List<EmojiBean> getEmojis() {
        return emojis;
    }

    /** Whether the pack's stickers are still on the device (an uninstalled pack's are not). */
    public boolean isValid() {
        for (EmojiBean emoji : emojis) {
            if (!new File(emoji.getPath()).exists()) {
                return false;
            }
        }
        return true;
    }
}
