package com.zaldavex.photoeditorpro.ui.share;

import android.graphics.drawable.Drawable;

/** A share target shown on the share page and its "more" sheet. */
public class ShareImageItem {

    /** One app screen that takes a SEND of the shared picture or video: its id, package, activity, label and icon. */
    public static class ItemData {
        private final String id;
        private final String packageName;
        private final String activityName;
        private final CharSequence label;
        private final Drawable icon;

        public ItemData(String id, String packageName, String activityName, CharSequence label, Drawable icon) {
            this.id = id;
            this.packageName = packageName;
            this.activityName = activityName;
            this.label = label;
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        /** The app's package; null for the "more" entry. */
        public String getPackageName() {
            return packageName;
        }

        public String getActivityName() {
            return activityName;
        }

        public CharSequence getLabel() {
            return label;
        }

        public Drawable getIcon() {
            return icon;
        }
    }
}
