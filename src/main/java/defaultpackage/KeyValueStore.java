package defaultpackage;

public interface KeyValueStore {

  long getTimeoutMillis();

  long getLastSyncTime();

  Object getObject();

  void commit();

  void clear();

  void remove();

  void putString(int key, String value);

  void putLong(int key, long value);

}
