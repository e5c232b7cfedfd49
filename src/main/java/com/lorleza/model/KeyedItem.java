package com.lorleza.model;

import java.io.Serializable;

public class KeyedItem implements Serializable {
    public String key;
    public String label;
    public String text;
    public KeyedItem(){}
    public KeyedItem(String key){
        this.key = key;
    }

    @Override public boolean equals(Object obj) {
        if(obj==null||!(obj instanceof KeyedItem)){
            return false;
        }
        String otherKey = ((KeyedItem)obj).key;
        return otherKey == null ? key == null : otherKey.equals(key);
    }

    @Override public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }
}
