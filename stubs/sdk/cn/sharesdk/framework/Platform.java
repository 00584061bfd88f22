// Stand-in for ShareSDK's Platform (not served by any registry): a share target; share() sends
// nothing anywhere, records the params and reports onComplete to the listener at once (onError once
// after a test's setNextError).
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_SHARE = 9;

    private static Throwable nextError;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * ShareSDK's own share passes the params to the platform's app or service and calls the
     * listener later. Here the listener hears back on the caller's thread before share returns.
     */
    public void share(ShareParams params) {
        ShareSDK.lastShareParams = params;
        Throwable error = nextError;
        nextError = null;
        if (listener != null && error != null) {
            listener.onError(this, ACTION_SHARE, error);
        } else if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** Test hook: the next share (on any platform) reports onError with this error, once. */
    public static void setNextError(Throwable error) {
        nextError = error;
    }

    /** What to share; each setter fills one key of toMap(). */
    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<>();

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

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        /** A copy of the values set, keyed by the setter's name without "set" (e.g. "imageUrl"). */
        public HashMap<String, Object> toMap() {
            return new HashMap<>(values);
        }
    }
}
