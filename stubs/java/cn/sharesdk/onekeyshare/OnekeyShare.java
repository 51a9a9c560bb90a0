// Stand-in for ShareSDK's OnekeyShare: the share menu; it keeps the title, text and url, and nothing is shared since no platform is signed in.
// A run can read the menu shown last (takeLastShown) to see what would have been shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    private String title, text, url;
    private static OnekeyShare lastShown;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The title link is dropped here, and setImageUrl below drops the image too; OnekeyShare puts
     * both into the shared content.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        lastShown = this;
    }

    /** The share menu shown last, or null; it is forgotten once taken. */
    public static OnekeyShare takeLastShown() {
        OnekeyShare shown = lastShown;
        lastShown = null;
        return shown;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
