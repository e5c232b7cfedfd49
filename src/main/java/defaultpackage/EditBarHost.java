package defaultpackage;

import com.zaldavex.photoeditorpro.ui.collage.MagazineChildRectfView;

/**
 * The photo editor as the host of its canvases: a magazine page's cells (a picture moved, pressed,
 * tapped; a cell chosen; a point touched; the panel over them gone), the sticker canvas's stickers
 * (cleared, chosen) and the brush tools' work (a slow step begins, the picture is ready again).
 */
public interface EditBarHost {
    void onItemMoved(CollageItem item, MagazineChildRectfView upChildView, float upX, float upY, float moveX, float moveY);

    void onPanelDismissed();

    void onItemPressed(CollageItem item, MagazineChildRectfView childView, float originPivotX, float originPivotY);

    void onTouchPoint(float x, float y);

    void onItemClicked(CollageItem item);

    void onChildViewSelected(MagazineChildRectfView childView);

    void onEmojiCleared();

    void onEmojiSelected();

    void onBrushStart();

    void onGpuReady();
}
