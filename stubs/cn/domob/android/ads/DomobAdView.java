// Stand-in for the ad service's banner view. The ad service is not rebuilt here:
// this view only takes the same constructor and shows a plain grey strip where the
// banner would be, so the screen that adds it runs.
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class DomobAdView extends TextView {
    public DomobAdView(Context context, String publisherId, String size) {
        super(context);
        setText("AD " + size);
        setBackgroundColor(Color.LTGRAY);
    }
}
