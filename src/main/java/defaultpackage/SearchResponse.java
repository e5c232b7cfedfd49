package defaultpackage;

import com.zaldavex.photoeditorpro.gif.bean.TenorResult;

import java.util.List;

/** The GIFs the GIF server found for a search or a list. */
public class SearchResponse extends ApiResponse {
    private final List<TenorResult> results;

    public SearchResponse(List<TenorResult> results) {
        this.results = results;
    }

    public List<TenorResult> getResults() {
        return results;
    }
}
