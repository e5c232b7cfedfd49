package defaultpackage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultsResponse extends ApiResponse {
  @SerializedName("results")
  private List<String> results;

  public List<String> getResults() {
    return results;
  }
}
