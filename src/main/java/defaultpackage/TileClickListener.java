package defaultpackage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorleza.ImageTile;

/** A tap on an ImageTile opens its ad's link. */
public class TileClickListener implements View.OnClickListener {
    private final ImageTile tile;

    public TileClickListener(ImageTile tile) {
        this.tile = tile;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ImageTile.getTitle(tile)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ImageTile.getAppContext(tile).startActivity(intent);
    }
}
