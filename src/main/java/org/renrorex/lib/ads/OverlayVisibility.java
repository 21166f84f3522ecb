/*
 * Holds one shared LinearLayout and switches it between visible and invisible; setLayout must run
 * before hide or show, since both use the stored layout.
 */
package org.renrorex.lib.ads;

import android.view.View;
import android.widget.LinearLayout;

public class OverlayVisibility{
    private static OverlayVisibility _instance = null;
    private OverlayVisibility() {
    }
    public static OverlayVisibility getInstance() {
        if (null == _instance) {
            _instance = new OverlayVisibility();
        }
        return _instance;
    }



    private LinearLayout layout;
    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }
    public void hide() {
        // INVISIBLE keeps the layout's space reserved.
        layout.setVisibility(View.INVISIBLE);
    }
    public void show() {
        layout.setVisibility(View.VISIBLE);
    }
}
