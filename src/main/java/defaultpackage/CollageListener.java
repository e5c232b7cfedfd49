package defaultpackage;

import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;

/** Hears a template bar's choices: a template (its cells) or the picture's ratio. */
public interface CollageListener {
    void onTempletSelected(Templet templet);

    void onRatioSelected(Ratio.RATIO ratio);
}
