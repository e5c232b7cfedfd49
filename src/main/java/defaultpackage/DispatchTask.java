package defaultpackage;

import com.lorleza.net.HttpRequest;

/** Runs an HttpRequest in the background and tells its callback the answer (an empty answer is an error). */
public class DispatchTask implements Runnable {
    private final HttpRequest.HttpExecutor client;
    private final HttpRequest request;

    public DispatchTask(HttpRequest.HttpExecutor client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        String result;
        try {
            result = HttpRequest.HttpExecutor.dispatch(client, request);
        } catch (RuntimeException e) {
            if (request.getCallback() != null) {
                request.getCallback().onError(e.getMessage());
            }
            return;
        }
        if (request.getCallback() == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            request.getCallback().onError("no response");
        } else {
            request.getCallback().onSuccess(result);
        }
    }
}
