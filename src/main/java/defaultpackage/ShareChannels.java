package defaultpackage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.ui.share.ShareImageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The apps that take a SEND of a picture or a video (those most used to share videos first, then the
 * preferred ones, then by name), and sharing one to such an app.
 */
public class ShareChannels {
    /** The apps listed first, in this order, when they take the SEND. */
    private static final List<String> PREFERRED = Arrays.asList("com.instagram.android", "com.facebook.katana",
            "com.whatsapp", "com.facebook.orca", "com.twitter.android", "com.snapchat.android");
    /** How many apps the share page's row shows before its "more" entry. */
    private static final int ROW_SIZE = 4;

    /**
     * The share page's row: the first apps that take a SEND of a video (kind 1) or a picture (kind 2; a GIF
     * unless still), the preferred ones first, then, when withMore, the "more" entry (no package).
     */
    public static List<ShareImageItem.ItemData> getShareItems(Context context, int kind, boolean withMore,
                                                              boolean still) {
        List<ShareImageItem.ItemData> items = query(context, kind == 1 ? "video/*" : still ? "image/*" : "image/gif");
        items = new ArrayList<ShareImageItem.ItemData>(items.subList(0, Math.min(ROW_SIZE, items.size())));
        if (withMore) {
            items.add(new ShareImageItem.ItemData("more", null, null, context.getString(R.string.share_more), null));
        }
        return items;
    }

    /** Every app screen that takes a SEND of a video or of a picture, the preferred ones first. */
    public static List<ShareImageItem.ItemData> getShareItems(Context context, boolean isVideo) {
        return query(context, isVideo ? "video/*" : "image/*");
    }

    private static List<ShareImageItem.ItemData> query(Context context, String type) {
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = new ArrayList<ResolveInfo>(
                pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType(type), 0));
        Collections.sort(infos, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                int ua = AppInstallChecker.getInstance().getUsage(a.activityInfo.packageName, a.activityInfo.name);
                int ub = AppInstallChecker.getInstance().getUsage(b.activityInfo.packageName, b.activityInfo.name);
                int ra = rank(a.activityInfo.packageName);
                int rb = rank(b.activityInfo.packageName);
                return ua != ub ? ub - ua : ra != rb ? ra - rb
                        : a.loadLabel(pm).toString().compareTo(b.loadLabel(pm).toString());
            }
        });
        List<ShareImageItem.ItemData> items = new ArrayList<ShareImageItem.ItemData>();
        for (ResolveInfo info : infos) {
            if (!info.activityInfo.packageName.equals(context.getPackageName())) {
                items.add(new ShareImageItem.ItemData(info.activityInfo.packageName, info.activityInfo.packageName,
                        info.activityInfo.name, info.loadLabel(pm), info.loadIcon(pm)));
            }
        }
        return items;
    }

    private static int rank(String packageName) {
        int rank = PREFERRED.indexOf(packageName);
        return rank < 0 ? PREFERRED.size() : rank;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends the picture or video at uri to the app's screen (activityName null: to the app; packageName null
     * too: to the app the user chooses); false when it can't be started.
     */
    public static boolean shareWithUri(Context context, String packageName, String activityName, Uri uri,
                                       boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(isVideo ? "video/*" : "image/*")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (activityName != null) {
            intent.setClassName(packageName, activityName);
        } else if (packageName != null) {
            intent.setPackage(packageName);
        } else {
            intent = Intent.createChooser(intent, null);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Sends the bean's picture or video to the app's screen (to the chooser when packageName is null). */
    public static boolean shareWithBitmapBean(Context context, String packageName, String activityName,
                                              BitmapBean bean) {
        return shareWithUri(context, packageName, activityName, bean.uri, MediaTypeUtil.isVideo(bean.mediaType));
    }
}
