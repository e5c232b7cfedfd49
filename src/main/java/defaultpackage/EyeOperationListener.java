package defaultpackage;

/** Hears how many touches a beauty retouch view (big eyes, blemish repair) holds. */
public interface EyeOperationListener {
    void onOperationCountChanged(int count);
}
