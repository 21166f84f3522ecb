/*
 * Collects a MIME type, text and chooser title for one ACTION_SEND intent; build wraps that intent
 * in a chooser, and Share.start launches the chooser from the given activity.
 */
package org.renrorex.lib.social.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds a send intent and shows it through a chooser.
 */
public class ShareBuilder {
    private final Activity activity;
    /**
     * One intent per builder: the setters add to it, and every build wraps this same intent.
     */
    private final Intent intent = new Intent(Intent.ACTION_SEND);
    private CharSequence chooserTitle;

    public ShareBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setType(String type) {
        intent.setType(type);
    }

    public void setText(String text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
    }

    public void setChooserTitle(CharSequence title) {
        chooserTitle = title;
    }

    public Share build() {
        return new Share(activity, Intent.createChooser(intent, chooserTitle));
    }

    public static class Share {
        private final Activity activity;
        private final Intent chooser;

        private Share(Activity activity, Intent chooser) {
            this.activity = activity;
            this.chooser = chooser;
        }

        public void start() {
            activity.startActivity(chooser);
        }
    }
}
