/*
 * Slides up to 13 views horizontally. initPoints sets each view's starting x offset and stores
 * that offset and a travel distance per index in the static points array. animateViews then moves
 * each view between that offset and 0 by a progress ratio. initPoints must run before
 * animateViews, and type 2 mirrors the offsets to negative.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;

public class SlideAnimationHelper {

    @SuppressWarnings("unused")
    public static void resetViews(int viewType, ArrayList<View> addViews) {
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewX(View view, float value) {
        // View.setX exists only from API 11; on older platforms the NoSuchMethodError is caught
        // and the view stays where it is.
        try {
            view.setX(value);
        } catch (NoSuchMethodError e) { }
    }

    private static final int MAX_CONTACT_COUNT = 13;
    private static final float SPREAD_RATIO = 1.5f;
    /**
     * One SlidePoint per possible view, created once in the static block and overwritten in place,
     * so this state is shared by every caller.
     */
    private static SlidePoint[] points = new SlidePoint[MAX_CONTACT_COUNT];
    static {
        for (int i = 0; i < points.length; i++) {
            points[i] = new SlidePoint();
        }
    }

    static class SlidePoint {
        float rate;
        float offset;
        SlidePoint() { }
        SlidePoint(float rate, float offset) {
            this.rate = rate;
            this.offset = offset;
        }
        void setPosition(float rate, float offset) {
            this.rate = rate;
            this.offset = offset;
        }
    }

    /**
     * 记录每个视图的起始偏移；viewType 为 2 时清零
     */
    @SuppressWarnings("unused")
    public static void initPoints(int type, ArrayList<View> addViews, int length, int viewType) {
        switch (type) {
            case 1:
                for (int i = 0; i < points.length; i++) {
                    // addViews must hold 13 entries or a null before its end; a null entry stops
                    // the loop and leaves later points unchanged.
                    View mview = addViews.get(i);
                    if (mview == null) {
                        break;
                    }
                    if( viewType ==2){
                    	points[i].setPosition(0, 0 );
                    }else{
	                    // Width times (i + 1) is divided by 13 in integer math before the float
	                    // ratio: width 260 at i = 0 gives 20, then 30.0.
	                    float offset = mview.getWidth() * (i + 1) / MAX_CONTACT_COUNT * SPREAD_RATIO;
	                    setViewX(mview, offset);
	                    // With width 260 and length 5, the travel distance is 260 * 5 / 13 = 100,
	                    // stored as rate beside the start offset 30.
	                    int initialOffset = mview.getWidth() * length / MAX_CONTACT_COUNT;
	                    points[i].setPosition(initialOffset, offset);
                    }
                }
                break;

            case 2:
                for (int i = 0; i < points.length; i++) {
                    View mview = addViews.get(i);
                    if (mview == null) {
                        break;
                    }
                    if( viewType ==2){
                    	points[i].setPosition(0, 0 );
                    }else{
	                    float offset = mview.getWidth() * (i + 1) / MAX_CONTACT_COUNT * SPREAD_RATIO;
	                    setViewX(mview, -offset);
	                    int initialOffset = mview.getWidth() * length / MAX_CONTACT_COUNT;
	                    points[i].setPosition(-initialOffset, -offset);
                    }
                }
                break;
        }
    }
    
    @SuppressWarnings("unused")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void animateViews(float ratio, int type, int viewtype, ArrayList<View> addViews) {
        switch (viewtype) {
            case 1:
                for (int i = 0; i < points.length; i++) {
                    View mview = addViews.get(i);
                    if (mview == null) {
                        break;
                    }
                    float rate = points[i].rate;
                    float offset = points[i].offset;
                    float tmpOffset = 0;
                    if(type == viewtype){
                        // With offset 30 and rate 100, ratio 0.2 gives 10; ratio 0.5 gives -20,
                        // which is clamped to 0.
                        tmpOffset = offset - rate * ratio;
                        if (tmpOffset < 0) {
                            tmpOffset = 0;
                        }
                    }else{
                        // For the other type, ratio 0.9 gives 30 - 10 = 20, which is clamped to 0,
                        // while ratio 0.5 gives -20 and is kept.
                        tmpOffset = offset - rate * (1 - ratio);
                        
                        if (tmpOffset > 0) {
                            tmpOffset = 0;
                        }
                    } 
                    // In this branch, a ratio of 0 or above 0.95 snaps every view to 0.
                    if (ratio == 0 || ratio > 0.95f ) {
                        tmpOffset = 0;
                    }
                    setViewX(mview, tmpOffset);
                    mview.invalidate();
                }
                break;
            case 2:
                for (int i = 0; i < points.length; i++) {
                    View mview = addViews.get(i);
                    if (mview == null) {
                        break;
                    }
                    float rate = points[i].rate;
                    float offset = points[i].offset;
                    float tmpOffset = 0;
                    if(type == viewtype){
                        // With mirrored points (offset -30, rate -100), ratio 0.8 gives -30 + 20 =
                        // -10; ratio 0.5 gives 20, which is clamped to 0.
                        tmpOffset = offset - rate * (1 - ratio);
                        if (tmpOffset > 0) {
                            tmpOffset = 0;
                        }
                        // Below ratio 0.10 the view is held at 0.
                        if ( ratio < 0.10f) {
                            tmpOffset = 0;
                        }
                    }else{
                        tmpOffset = offset - rate * ratio;
                        if (tmpOffset < 0) {
                            tmpOffset = 0;
                        }
                    } 
                    setViewX(mview, tmpOffset);
                    mview.invalidate();
                }
                break;
        }
    }
}
