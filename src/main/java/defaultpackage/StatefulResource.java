/*
 * Resource with a state, a package-and-id source, an active flag and release.
 */
package defaultpackage;

/**
 * CN: 支持状态的素材.
 */
public interface StatefulResource {
    int getState();

    void setSource(String pkgName, int resId);

    boolean isActive();

    /**
     * CN: 释放素材
     */
    void release();
}
