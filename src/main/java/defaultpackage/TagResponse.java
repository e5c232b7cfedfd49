package defaultpackage;

import com.zaldavex.photoeditorpro.gif.bean.TenorTag;

import java.util.List;

/** The GIF server's tags. */
public class TagResponse extends ApiResponse {
    private final List<TenorTag> tags;

    public TagResponse(List<TenorTag> tags) {
        this.tags = tags;
    }

    public List<TenorTag> getTags() {
        return tags;
    }
}
