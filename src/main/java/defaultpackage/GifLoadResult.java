package defaultpackage;

import com.zaldavex.photoeditorpro.gif.bean.TenorResult;

import java.util.List;

/** What GifLoader found for one key: the GIFs of its search (empty when nothing matched). */
public class GifLoadResult {
    private final String key;
    private final List<TenorResult> frames;

    public GifLoadResult(String key, List<TenorResult> frames) {
        this.key = key;
        this.frames = frames;
    }

    public String getKey() {
        return key;
    }

    public List<TenorResult> getFrames() {
        return frames;
    }
}
