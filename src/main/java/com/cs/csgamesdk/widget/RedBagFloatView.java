/*
 * ImageView that plays an animated image from a raw resource by decoding it as a Movie and
 * redrawing it continuously. The constructor decodes the resource once. onDraw maps elapsed uptime
 * onto the animation's timeline and requests the next frame, but only while
 * Constant.SET_REDBAG_ICON is 0.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class RedBagFloatView extends ImageView {

    private Movie movie;
    /**
     * Uptime of the first drawn frame; 0 means drawing has not started yet.
     */
    private long movieStart;
    private boolean isTag;

    public RedBagFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int redMessageTip= (int) SharedPreferenceUtil.getPreference(context, "red_message_tip", -1);
        int redbagDesId=0;
        // Both branches resolve the same cs_redbag_icon resource.
        if (redMessageTip==1){
            redbagDesId= ResourceUtil.getRawId(context, "cs_redbag_icon");
        }else {
            redbagDesId=ResourceUtil.getRawId(context, "cs_redbag_icon");
        }
        // The decode happens once here, and each onDraw reuses the result.
        movie = Movie.decodeStream(this.getResources().openRawResource(redbagDesId));


    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }

        if (Constant.SET_REDBAG_ICON == 0) {
            if (movie != null) {
                int duration = movie.duration();
                // Calculate relTime "mod" movie duration so that:
                // 0 <= relTime < movie.duration()
                int relTime = (int)((now - movieStart) % duration);
                movie.setTime(relTime);
                movie.draw(canvas, 0.0F, 0.0F);
                // Invalidate force calling onDraw() again
                invalidate();
            }
        }
        // The ImageView's own drawable, if any, is drawn after the movie frame, on top of it.
        super.onDraw(canvas);
    }


}
