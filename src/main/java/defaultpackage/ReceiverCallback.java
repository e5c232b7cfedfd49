package defaultpackage;

/** Told by an ActionReceiver when its broadcast action arrives. */
interface ReceiverCallback {
    void onAction();
}
