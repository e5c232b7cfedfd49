/*
 * A Serializable store entry with two parse paths. Gson parsing of a string maps JSON keys to
 * field names directly. The tree parse reads short keys and fills defaults from a parent. The tree
 * parse also resolves relative URLs against a root URL and recurses through "child" entries.
 * "recommend" ids select which children also go into recommends, and toJson writes the whole tree
 * back through Gson.
 */
package com.zaldavex.photoeditorpro.store.module;

import android.text.TextUtils;

import com.google.gson.Gson;

import defaultpackage.UrlNormalizer;
import defaultpackage.UrlResolver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商店列表项
 */
public class StoreOnlineBean implements Serializable {
    public static final String STORE_STORY_OTHER_COUNTRY = "OTHER";
    /**
     * A story starting with this prefix holds a path that parse resolves against the root URL and
     * keeps behind the prefix.
     */
    public static final String STORE_STORY_PREFIX = "url://";
    public static final int LOCK_PAGE_MAIN = 1;
    public static final int LOCK_PAGE_DETAIL = 2;

    //id
    private String id;
    //name
    private String name;
    /**
     * Read from "cId"; when that key is absent, the parent's id is used.
     */
    private String categoryId;
    //style
    private String style;
    /**
     * Kept as raw text; the template store activity parses it as an integer when opening the
     * gallery.
     */
    private String param;
    //story
    private String story;
    //type
    private int type;
    //download url
    private String downUrl;
    //author name
    private String author;
    //author url
    private String authorUrl;
    //last update
    private String lastUpdate;
    //jump url
    private String jumpUrl;
    //relative icon, preview, banner, sticker, download and story urls are resolved against rootUrl
    private String rootUrl;
    //show icon
    private String icon;
    //preview concat with '#'
    private String preview;
    //stickerUrls
    private List<String> stickerUrls;
    //banner
    private String banner;
    //recommends, the children whose id is listed in "recommend"
    private ArrayList<StoreOnlineBean> recommends;
    //size
    private String size;
    //childModules, parsed from "child"
    private ArrayList<StoreOnlineBean> childModules;
    //package name
    private String pkgName;
    //version
    private int versionCode;
    //display version
    private int displayVersion;
    //built-in flag
    private boolean buildin;
    //icon resource
    private int resIconName;
    //asset name
    private String assetName;
    /**
     * Changing this breaks deserialization of instances serialized with the current value.
     */
    private static final long serialVersionUID = 1967042364617231879L;

    /**
     * Read from "isLockMain", "isBuy", "lockPos" (default -1) and "isDownloadOnGP".
     */
    private boolean lockMain;
    private boolean buy;
    private int lockPosition;
    private boolean downloadOnGP;

    public void setLockMain(boolean lockMain) {
        this.lockMain = lockMain;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public boolean isLockMain() {
        return lockMain;
    }

    public boolean isBuy() {
        return buy;
    }

    public int getLockPosition() {
        return lockPosition;
    }

    public void setLockPosition(int lockPosition) {
        this.lockPosition = lockPosition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public List<String> getStickerUrls() {
        return stickerUrls;
    }

    public void setStickerUrls(List<String> stickerUrls) {
        this.stickerUrls = stickerUrls;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownurl(String downurl) {
        this.downUrl = downurl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public ArrayList<StoreOnlineBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(ArrayList<StoreOnlineBean> recommends) {
        this.recommends = recommends;
    }

    public ArrayList<StoreOnlineBean> getChildModules() {
        return childModules;
    }

    public void setChildModules(ArrayList<StoreOnlineBean> childModules) {
        this.childModules = childModules;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersioncode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersioncode() {
        return this.versionCode;
    }

    public void setDisplayVersion(int displayVersion) {
        this.displayVersion = displayVersion;
    }

    public int getDisplayVersion() {
        return this.displayVersion;
    }

    public boolean isDownloadOnGP(){
        return false;
    }

    public void setDownloadOnGP(boolean downloadOnGP){
        this.downloadOnGP = downloadOnGP;
    }

    //store item type
    public static final int TYPE_UNKNOWN = -1;
    //model item
    public static final int TYPE_FUNC = 1;
    //item
    public static final int TYPE_ITEM = 3;
    //category
    public static final int TYPE_CATEGORY = 2;
    //root
    public static final int TYPE_ROOT = 0;

    /**
     * Gson fills fields by their Java names, with no parent defaults and no URL resolution, so the
     * JSON shape differs from what parse(JSONObject, parent) reads.
     */
    public static StoreOnlineBean parse(String json) {
        return new Gson().fromJson(json, StoreOnlineBean.class);
    }

    /**
     * Cuts at the first '?', so "base/dir?v=2" becomes "base/dir"; null, empty or query-free paths
     * are returned unchanged.
     */
    public static String removeQueryString(String path){
        if(TextUtils.isEmpty(path) || path.indexOf("?") == -1)
            return path;
        return path.substring(0, path.indexOf("?"));
    }

    /**
     * Builds one bean and, recursively, its children. Missing keys fall back to the parent's
     * values or to fixed defaults.
     */
    public static StoreOnlineBean parse(JSONObject out, StoreOnlineBean parent) {
        StoreOnlineBean bean = new StoreOnlineBean();
        // A root call with a null parent inherits empty strings for author, author URL, time,
        // category and root URL.
        String pAuthor = parent != null ? parent.getAuthor() : "";
        String pAuthorUrl = parent != null ? parent.getAuthorUrl() : "";
        String pLastUpdate = parent != null ? parent.getLastUpdate() : "";
        String pId = parent !=null ? parent.getId() : "";
        // The inherited root URL is stripped of its query; a root URL taken from this object's own
        // "rootUrl" key below is not.
        String rootUrl = removeQueryString(parent != null ? parent.getRootUrl() : "");
        bean.setId(out.optString("id", ""));
        bean.setName(out.optString("name", ""));
        bean.setCategoryId(out.optString("cId", pId));
        bean.setStyle(out.optString("style", ""));
        bean.setParam(out.optString("param", ""));
        bean.setAuthor(out.optString("author", pAuthor));
        bean.setAuthorUrl(out.optString("aUrl", pAuthorUrl));
        bean.setLastUpdate(out.optString("time", pLastUpdate));
        bean.setPkgName(out.optString("pkgname", ""));
        bean.setSize(out.optString("size",""));
        bean.setType(out.optInt("type", StoreOnlineBean.TYPE_UNKNOWN));
        bean.setBuy(out.optBoolean("isBuy", false));
        bean.setLockMain(out.optBoolean("isLockMain", false));
        bean.setLockPosition(out.optInt("lockPos", -1));
        bean.setDownloadOnGP(out.optBoolean("isDownloadOnGP", false));
        // The raw root URL resolves the relative paths below, while the normalized copy is stored
        // and becomes the base that children inherit.
        rootUrl = out.optString("rootUrl", rootUrl);
        bean.setRootUrl(UrlNormalizer.normalize(rootUrl));
        String icon = out.optString("icon", null);

        String preview = out.optString("preview", null);
        String banner = out.optString("banner", null);

        // A missing icon or banner is stored as the normalized empty string rather than null.
        bean.setIcon(UrlNormalizer.normalize(icon != null ? UrlResolver.resolve(rootUrl, icon) : ""));
        bean.setBanner(UrlNormalizer.normalize(banner != null ? UrlResolver.resolve(rootUrl, banner) : ""));
        if (preview != null) {
            // Each '#'-separated piece is resolved separately: "a.jpg#b.jpg" becomes
            // resolve(a.jpg)#resolve(b.jpg). A value of only "#" splits into no pieces and is
            // stored as read.
            String[] pres = preview.split("#");
            if (pres.length == 1) {
                preview = UrlNormalizer.normalize(UrlResolver.resolve(rootUrl, preview));
            } else if (pres.length > 1) {
                StringBuilder sb = new StringBuilder();
                for (String pre : pres) {
                    sb.append(UrlNormalizer.normalize(UrlResolver.resolve(rootUrl, pre))).append("#");
                }
                // Drops the trailing '#' left by the loop.
                sb.deleteCharAt(sb.length() - 1);
                preview = sb.toString();
            }
            bean.setPreview(preview);
        } else {
            bean.setPreview("");
        }

        String stickerUrls = out.optString("stickerUrls", null);
        // An absent key leaves the list null rather than empty; one piece or several each yield
        // one resolved entry per piece.
        if (stickerUrls != null) {
            List<String> stickerUrlList = new ArrayList<String>();
            String[] pres = stickerUrls.split("#");
            if (pres.length == 1) {
                stickerUrlList.add(UrlNormalizer.normalize(UrlResolver.resolve(rootUrl, pres[0])));
            } else if (pres.length > 1) {
                for (String pre : pres) {
                    stickerUrlList.add(UrlNormalizer.normalize(UrlResolver.resolve(rootUrl, pre)));
                }
            }

            bean.setStickerUrls(stickerUrlList);
        } else {
            bean.setStickerUrls(null);
        }

        String downurl = out.optString("downurl", null);
        bean.setDownurl(UrlNormalizer.normalize(downurl != null ? UrlResolver.resolve(rootUrl, downurl) : ""));
        String jumpUrl = out.optString("jumpUrl", "");
        // Unlike the other URLs, the jump URL is only normalized and not resolved against the root
        // URL.
        jumpUrl = UrlNormalizer.normalize(jumpUrl);

        bean.setJumpUrl(jumpUrl);
        String story = out.optString("story", null);
        if (story != null) {
            bean.setStory(story.startsWith(STORE_STORY_PREFIX) ? STORE_STORY_PREFIX
                    + UrlResolver.resolve(rootUrl, story.substring(STORE_STORY_PREFIX.length())) : story);
        } else {
            bean.setStory("");
        }
        //recommend ids
        JSONArray recommends = out.optJSONArray("recommend");
        // Collects the non-empty ids in order and stays null when "recommend" is absent.
        ArrayList<String> recommendIds = null;
        if (recommends != null) {
            recommendIds = new ArrayList<String>(recommends.length());
            for (int i = 0; i < recommends.length(); ++i) {
                String recommendId = recommends.optString(i);
                if (!TextUtils.isEmpty(recommendId)) {
                    recommendIds.add(recommendId);
                }
            }
        }

        // The list starts empty and is filled only from matching children below, so an id that
        // matches no child is dropped.
        if (recommendIds != null) {
            bean.recommends = new ArrayList<StoreOnlineBean>(recommendIds.size());
        }
        // A missing version or display version is stored as -1.
        bean.setVersioncode(out.optInt("version", -1));
        bean.setDisplayVersion(out.optInt("displayversion", -1));
        //child
        JSONArray childArray = out.optJSONArray("child");
        // Children are parsed after this bean's fields are set, because each child reads its
        // author, author URL, time, id and root URL from this bean.
        if (childArray != null) {
            bean.childModules = new ArrayList<StoreOnlineBean>(childArray.length());
            for (int i = 0; i < childArray.length(); ++i) {
                JSONObject child = childArray.optJSONObject(i);
                if (child != null) {
                    StoreOnlineBean cBean = StoreOnlineBean.parse(child, bean);
                    bean.childModules.add(cBean);
                    String cId = cBean.getId();
                    // Recommended children are added in child order, not in the order of the
                    // recommend ids, and every child with a matching id is added.
                    if (recommendIds != null && !TextUtils.isEmpty(cId) && recommendIds.contains(cId)) {
                        bean.recommends.add(cBean);
                    }
                }
            }
        }

        return bean;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public int getResIconName() {
        return resIconName;
    }

    public void setResIconName(int resIconName) {
        this.resIconName = resIconName;
    }

    public boolean isBuildin() {
        return buildin;
    }

    public void setBuildin(boolean buildin) {
        this.buildin = buildin;
    }

    /**
     * Gson writes every non-transient field, including nested children and recommends, under their
     * Java field names, which matches the string parse above.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
