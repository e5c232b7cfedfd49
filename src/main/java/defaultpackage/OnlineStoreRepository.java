package defaultpackage;

/** The store catalogue behind the home screen's store (entrance 1). */
public class OnlineStoreRepository extends StoreRepository {
    private static OnlineStoreRepository instance;

    public static synchronized OnlineStoreRepository getInstance() {
        if (instance == null) {
            instance = new OnlineStoreRepository();
        }
        return instance;
    }
}
