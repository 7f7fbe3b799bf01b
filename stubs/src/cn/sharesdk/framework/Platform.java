/*
 * Stand-in for a ShareSDK platform. It contacts nothing: share reports completion, and showUser
 * authorizes at once with a user whose id stays the same for this platform within the process.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String userId;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.userId = name + "-" + UUID.randomUUID();
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount() {
        db.clear();
    }

    /**
     * Does nothing here; in ShareSDK, true turns off sign-in through the platform's own client
     * app.
     */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * Ignores account and calls onComplete at once on the caller's thread, with no request;
     * ShareSDK answers through the listener asynchronously.
     */
    public void showUser(String account) {
        db.put("userID", userId);
        db.put("nickname", name + " user");
        db.put("icon", "https://ssw.newspaper.example/images/" + name + ".png");
        db.put("unionid", "union-" + userId);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(db.values()));
        }
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.values));
        }
    }

    /**
     * What is shared; kept only to hand back to the listener.
     */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
