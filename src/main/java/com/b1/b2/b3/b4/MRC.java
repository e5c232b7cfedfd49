/*
 * A lazily created singleton holds one replaceable MRC.MRCL callback and forwards cIN to it, doing
 * nothing while no callback is set.
 */
package com.b1.b2.b3.b4;

/**
 * 广告管理器 - 持有单个 MRCL 回调的单例
 */
public class MRC {
    
    private MRCL listener;
    
    static class MRCH {
        static MRC instance = new MRC();
    }
    
    private MRC() {}
    
    public static MRC getInstance() {
        return MRCH.instance;
    }
    
    public void setMRCL(MRCL listener) {
        // Replaces any earlier callback, and passing null turns cIN into a no-op.
        this.listener = listener;
    }
    
    public void cIN() {
        if (listener != null) {
            listener.cIN();
        }
    }
    
    public interface MRCL {
        void cIN();
    }
}
