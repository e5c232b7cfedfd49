package defaultpackage;

/** An answer of the GIF server, marked with the kind of request it answers. */
public class ApiResponse {
    private String requestType;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
