/*
 * A singleton with two roles. It implements RAVL by forwarding init, destroy, soR and saR to one
 * delegate set through setRAVL, and it passes ad events on to any number of MRCL listeners. Each
 * forwarding method does nothing while no delegate is set, so calls made before setRAVL are
 * dropped, not queued. Listeners are kept in a CopyOnWriteArrayList, so they can be added or
 * removed while a notification loop runs.
 */
package com.b1.b2.b3.b4;

import com.allinone.ads.Ad;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告分发器
 * <p>
 * 将 RAVL 调用转发给通过 setRAVL 设置的实例，并把广告事件分发给已注册的 MRCL
 * </p>
 */
public class MRH implements RAVL {
    
    static class MRHH {
        static MRH instance = new MRH();
    }
    
    private MRH() {
        // 私有构造函数，防止外部实例化
    }
    
    public static MRH getInstance() {
        return MRHH.instance;
    }
    
    /**
     * RAVL 实例
     */
    private RAVL lifecycle;
    
    /**
     * 设置 RAVL 实例
     */
    public void setRAVL(RAVL lifecycle) {
        this.lifecycle = lifecycle;
    }
    
    @Override
    public void init(int interval) {
        if (lifecycle != null) {
            lifecycle.init(interval);
        }
    }
    
    @Override
    public void destroy() {
        if (lifecycle != null) {
            lifecycle.destroy();
        }
    }
    
    @Override
    public void soR() {
        if (lifecycle != null) {
            lifecycle.soR();
        }
    }
    
    @Override
    public void saR() {
        if (lifecycle != null) {
            lifecycle.saR();
        }
    }
    
    /**
     * 监听器列表
     */
    private CopyOnWriteArrayList<MRCL> listeners = new CopyOnWriteArrayList<>();
    
    /**
     * 添加监听器
     */
    public void aMRCL(MRCL listener) {
        // Duplicates are not rejected. A listener added twice receives each event twice, and rMRCL
        // removes only its first copy.
        listeners.add(listener);
    }
    
    /**
     * 移除监听器
     */
    public void rMRCL(MRCL listener) {
        listeners.remove(listener);
    }
    
    /**
     * 通知所有监听器的 oAU
     */
    public void oAU(Ad ad) {
        // The loop walks a snapshot of the list, so a listener removed during the loop may still
        // get this event. Null entries are skipped.
        for (MRCL listener : listeners) {
            if (listener != null) {
                listener.oAU(ad);
            }
        }
    }
    
    /**
     * 通知所有监听器的 oRD
     */
    public void oRD() {
        for (MRCL listener : listeners) {
            if (listener != null) {
                listener.oRD();
            }
        }
    }
}
