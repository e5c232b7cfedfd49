package defaultpackage;

public interface AdLifecycleListener {
  void onStart(AdSurface adSurface);
  void onResume(AdSurface adSurface);
  void onStatusChanged(AdSurface adSurface, AdError adStatus);
  void onStop(AdSurface adSurface);
}
