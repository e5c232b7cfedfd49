/*
 * Runnable that destroys the host's WebView when run.
 */
package defaultpackage;

final class WebViewDestroyer implements Runnable {

  private WebHost host;

  WebViewDestroyer(WebHost host) {
    this.host = host;
  }

  @Override
  public final void run() {
    host.webView.destroy();
  }
}
