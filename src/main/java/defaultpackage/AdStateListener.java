package defaultpackage;

/** Told of a cross-promotion ad loader's state. */
interface AdStateListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onStatusChanged(AdError error);
}
