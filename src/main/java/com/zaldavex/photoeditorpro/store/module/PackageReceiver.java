/*
 * Keeps a static cache of installed package names, filled from PackageManager the first time a
 * lookup finds it empty. It also maps store item types to module tasks: createModule builds the
 * task, and runModule builds and runs it on the calling thread. onReceive does nothing.
 */
package com.zaldavex.photoeditorpro.store.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import defaultpackage.AppContext;
import defaultpackage.AssetStoreFilterTask;
import defaultpackage.FilterModuleTask;
import defaultpackage.FunctionModuleTask;
import defaultpackage.ModuleTask;
import defaultpackage.TemplateModuleTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 缓存已安装的包名，创建并执行模块任务
 */

public class PackageReceiver extends BroadcastReceiver {

    /**
     * Shared by all callers and only ever added to here, so packages installed after the first
     * fill are not seen.
     */
    private static List<String> installedPackages = new CopyOnWriteArrayList<>();

    public static synchronized boolean isPackageInstalled(String packName) {
        // An empty cache triggers a load; if the load also yields nothing, every later call tries
        // again.
        if(installedPackages.size() == 0){
            loadInstalledPackages();
        }
        return installedPackages.contains(packName);
    }

    private static void loadInstalledPackages(){
        PackageManager pm = AppContext.getContext().getPackageManager();
        List<PackageInfo> packages = null;
        // A failure from PackageManager is printed and leaves the cache empty.
        try {
            packages = pm.getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packages != null && packages.size() > 0) {
            for (PackageInfo pinfo : packages) {
                // The contains check keeps each package name in the cache once.
                if (!installedPackages.contains(pinfo.packageName))
                    installedPackages.add(pinfo.packageName);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * Types 1, 3, 4 and 5 map to function, asset filter, filter and template tasks; any other type
     * returns null.
     */
    public static ModuleTask createModule(String packName, int type, int installPos) {
        ModuleTask task = null;
        switch (type) {
            case StoreOnlineBean.TYPE_FUNC:
                task = new FunctionModuleTask(packName, installPos);
                break;
            case 3:
                task = new AssetStoreFilterTask(packName, installPos);
                break;
            case 4:
                task = new FilterModuleTask(packName, installPos);
                break;
            case 5:
                task = new TemplateModuleTask(packName, installPos);
                break;
            default:
                break;
        }
        return task;
    }

    public static void runModule(String packName, int type, int pos) {
        ModuleTask task = createModule(packName, type, pos);
        // Unknown types yield null, so runModule runs nothing for them.
        if (task != null) {
            task.run();
        }
    }
}
