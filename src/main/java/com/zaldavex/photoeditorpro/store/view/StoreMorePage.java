package com.zaldavex.photoeditorpro.store.view;

import com.zaldavex.photoeditorpro.store.activity.StoreBaseActivity;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import defaultpackage.StoreItemCallback;
import defaultpackage.StoreRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" list of a store module: the packs of one of its categories, or (for templates) every
 * pack of the module made for a given number of photos.
 */
public class StoreMorePage extends StorePage {
    private String categoryId;
    private int imgNum;

    /** Lists the packs of the category categoryId. */
    public StoreMorePage(StoreBaseActivity activity, StoreItemCallback listener, StoreRepository repository,
                         String categoryId, int gapDp) {
        super(activity, listener, repository, gapDp);
        this.categoryId = categoryId;
    }

    /** Lists the module's packs whose param (their number of photos) is imgNum. */
    public StoreMorePage(StoreBaseActivity activity, StoreItemCallback listener, StoreRepository repository,
                         int imgNum, int gapDp) {
        super(activity, listener, repository, gapDp);
        this.imgNum = imgNum;
    }

    @Override
    protected void addItems(StoreOnlineBean module, int type, int columns) {
        if (categoryId != null) {
            addRows(repository.findById(categoryId).getChildModules(), type, columns);
        } else {
            List<StoreOnlineBean> packs = new ArrayList<StoreOnlineBean>();
            addPacks(module, packs);
            addRows(packs, type, columns);
        }
    }

    /** Adds the packs under bean (at any depth) made for imgNum photos. */
    private void addPacks(StoreOnlineBean bean, List<StoreOnlineBean> packs) {
        for (StoreOnlineBean child : bean.getChildModules()) {
            if (child.getType() == StoreOnlineBean.TYPE_ITEM) {
                if (String.valueOf(imgNum).equals(child.getParam())) {
                    packs.add(child);
                }
            } else {
                addPacks(child, packs);
            }
        }
    }
}
