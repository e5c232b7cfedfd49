package defaultpackage;

import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The store catalogue (the tree StoreOnlineBean.parse reads) fetched from the store server and kept
 * in memory, with look-ups by id, parent and the resource type of a bean; its listeners hear each
 * load's end on the main thread. Online and local stores use it.
 */
public abstract class StoreRepository {
    private static final String CATALOGUE_PATH = "/store/catalogue.json";

    private static final int[] RESOURCE_TYPES = {1, 3, 4, 5, 6};

    private volatile StoreOnlineBean rootBean;
    private volatile Map<String, StoreOnlineBean> beansById;
    private volatile Map<String, StoreOnlineBean> parentsById;
    private boolean loading;
    private final List<BeanChecker.CheckListener> listeners = new CopyOnWriteArrayList<BeanChecker.CheckListener>();

    protected StoreRepository() {
        load();
    }

    /** The catalogue's root, or null while not loaded. */
    public StoreOnlineBean getRootBean() {
        if (rootBean == null) {
            load();
        }
        return rootBean;
    }

    /** The modules (the root's children), or null while not loaded. */
    public List<StoreOnlineBean> getModules() {
        StoreOnlineBean root = rootBean;
        return root != null ? root.getChildModules() : null;
    }

    /** The bean with this id (a module, category or item), or null while not loaded / unknown. */
    public StoreOnlineBean findById(String id) {
        Map<String, StoreOnlineBean> beans = beansById;
        if (beans == null) {
            load();
            return null;
        }
        return beans.get(id);
    }

    /** The module or category that holds this bean, or null (the root, or not loaded). */
    public StoreOnlineBean findParent(StoreOnlineBean bean) {
        Map<String, StoreOnlineBean> parents = parentsById;
        return parents != null ? parents.get(bean.getId()) : null;
    }

    /** Whether the catalogue is not loaded (yet, or its load failed). */
    public boolean needsRefresh() {
        return rootBean == null;
    }

    /** Loads the catalogue again from the server (unless a load is running); the listeners hear its end. */
    public void refresh() {
        load();
    }

    public void registerListener(BeanChecker.CheckListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(BeanChecker.CheckListener listener) {
        listeners.remove(listener);
    }

    /** The category (type 2) with this id, or null. */
    public StoreOnlineBean findByCategoryId(String categoryId) {
        StoreOnlineBean bean = findById(categoryId);
        return bean != null && bean.getType() == StoreOnlineBean.TYPE_CATEGORY ? bean : null;
    }

    /**
     * The bean's resource type from the name of its module (type 1) in the catalogue:
     * 1 filter, 3 sticker, 4 background, 5 template, 6 gif (its categories' names are GIF searches);
     * 0 unknown or not loaded.
     */
    public int getResourceType(StoreOnlineBean bean) {
        StoreOnlineBean node = findById(bean.getId());
        while (node != null && node.getType() != StoreOnlineBean.TYPE_FUNC) {
            node = parentsById.get(node.getId());
        }
        if (node != null) {
            for (int type : RESOURCE_TYPES) {
                if (BeanChecker.getTypeName(type).equals(node.getName())) {
                    return type;
                }
            }
        }
        return 0;
    }

    private synchronized void load() {
        if (loading) {
            return;
        }
        loading = true;
        final String url = ServerUrlUpdater.getInstance().getServerUrl() + CATALOGUE_PATH;
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                boolean loaded = false;
                try {
                    StoreOnlineBean base = new StoreOnlineBean();
                    base.setRootUrl(url.substring(0, url.lastIndexOf('/')));
                    StoreOnlineBean root = StoreOnlineBean.parse(new JSONObject(DownloadManager.readText(url)), base);
                    Map<String, StoreOnlineBean> beans = new HashMap<String, StoreOnlineBean>();
                    Map<String, StoreOnlineBean> parents = new HashMap<String, StoreOnlineBean>();
                    index(root, null, beans, parents);
                    parentsById = parents;
                    beansById = beans;
                    rootBean = root;
                    loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    synchronized (StoreRepository.this) {
                        loading = false;
                    }
                }
                final boolean success = loaded;
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        for (BeanChecker.CheckListener listener : listeners) {
                            listener.onCheckResult(success);
                        }
                    }
                });
            }
        });
    }

    private static void index(StoreOnlineBean bean, StoreOnlineBean parent, Map<String, StoreOnlineBean> beans,
                              Map<String, StoreOnlineBean> parents) {
        beans.put(bean.getId(), bean);
        if (parent != null) {
            parents.put(bean.getId(), parent);
        }
        List<StoreOnlineBean> children = bean.getChildModules();
        if (children != null) {
            for (StoreOnlineBean child : children) {
                index(child, bean, beans, parents);
            }
        }
    }
}
