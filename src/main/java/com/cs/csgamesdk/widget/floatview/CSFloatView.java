/*
 * Shows a draggable floating icon in its own window, snaps it to the nearer screen side two
 * seconds after it appears or after a drag, and opens a dialog on tap. The constructor calls
 * initView, which works out the screen size and start position, then addFloatView inflates the
 * layout, picks the icon view, attaches the touch listener and adds the window. The touch listener
 * and updateView share one params object, so every move edits params and then calls
 * updateViewLayout. A static existView flag stops another instance from adding a second window
 * until hideFloatView clears it, and a firstRegistered preference drives a 30-second timer that
 * shows a hint for three seconds.
 */
package com.cs.csgamesdk.widget.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.csgamesdk.http.YdMasterBroadcastCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSActivityDialog;
import com.cs.csgamesdk.ui.CSNewFloatDialog;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DateUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.ScrnFitUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.UIVersionUtils;
import com.cs.csgamesdk.util.YdBrocastUtils;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.RedBagFloatView;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.Timer;
import java.util.TimerTask;

public class CSFloatView {

    private View floatView;
    private WindowManager mManager;
    private WindowManager.LayoutParams params;
    private int mScreenWidth;
    private int mScreenHeigh;
    private ImageView mImageView;
    private int mViewWidth;
    private int mViewheight;
    private Context mContext;
    private CSNewFloatDialog csFloatDialog;
    /**
     * Static, so it is shared by every instance; it is set once the window is added and cleared in
     * hideFloatView.
     */
    private static boolean existView = false;
    private Timer timer;
    private static final int T = 1000;
    /**
     * Posted 2000 ms after creation and after each drag, and removed on touch-down so the icon
     * does not snap in the middle of a drag.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            updateView();
        }
    };
    private ImageView imageview;
    private boolean isLeft = true;
    /**
     * Time of the last tap, used to ignore a tap that comes within 1000 ms of the previous one.
     */
    private long time = 0;
    private Handler mHandler = new Handler();
    private LinearLayout ll_csfloat_hint;
    private LinearLayout ll_csfloat_imageView;
    /**
     * Message 1 comes from the timer; it shows the hint only if it is hidden, queues message 2 to
     * hide it three seconds later, and stores firstRegistered as false so later windows do not
     * start the hint timer again.
     */
    private Handler timerhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                if (ll_csfloat_hint != null && ll_csfloat_hint.getVisibility() == View.GONE) {
                    ll_csfloat_hint.setVisibility(View.VISIBLE);
                    timerhandler.sendEmptyMessageDelayed(2, 3000);
                    SharedPreferenceUtil.savePreference(mContext,"firstRegistered",false);
                }
            }else if(msg.what == 2){
                ll_csfloat_hint.setVisibility(View.GONE);
            }
        }
    };

    public CSFloatView(Context context) {
        mContext = context;
        initView();
        new CSNewFloatDialog(mContext);
        // Each time the broadcast callback fires, the icon is reset to its initial image.
        YdBrocastUtils.setBroadcastReceiverBack(new YdMasterBroadcastCallBack() {
            @Override
            public void onReceiver(Context context, String data, int code) {
                UIVersionUtils.setInitIcon(imageview,mContext);
            }
        });

    }

    private void initView() {
        if (existView) {
            return;
        }
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeigh = mContext.getResources().getDisplayMetrics().heightPixels;
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        // Starts at the left edge, 100 px above the vertical centre; a screen height of 1920 gives
        // y = 860.
        params.y = mScreenHeigh / 2 - 100;
        addFloatView(1);
        mHandler.postDelayed(run, 2000);
        Log.e("tag", "y坐标的值111：" + params.y);
    }

    /**
     * update view position.
     */
    private void updateView() {
        int width = mScreenWidth;
        // Past the middle, the icon snaps right and sits partly off screen. Integer division
        // applies: a width of 120 gives 120/60*40 = 80, so x = screenWidth - 65.
        if (params.x > width / 2) {
            params.x = width - mViewWidth/60*40 + 15;
            UIVersionUtils.setRightFloatIcon(imageview,mContext);
            mManager.updateViewLayout(floatView, params);
        } else {
            // On a screen with a cutout, a y between 120 and 430 puts the icon at x = 20 and any
            // other y at -10; without a cutout it sits at -20, partly off the left edge.
            if (ScrnFitUtil.isExistBang(mContext)) {
                if (params.y > 120 && params.y < 430) {
                    params.x = 20 ;
                } else {
                    params.x = - 10 ;
                }
            } else {
                params.x = -20;
            }
            UIVersionUtils.setLeftFloatIcon(imageview,mContext);
            mManager.updateViewLayout(floatView, params);
        }
    }


    /**
     * Any existing window is removed first so the new view does not stack on top of it; id 1 picks
     * the left layout and any other id picks the right one.
     */
    private void addFloatView(int id) {
        if (floatView != null) {
            mManager.removeView(floatView);
        }
        if (id == 1) {
            floatView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_h5_floatview_left"), null, false);
            ll_csfloat_hint = (LinearLayout)floatView.findViewById(ResourceUtil.getId(mContext, "ll_csfloat_hint"));
        } else {
            floatView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_h5_floatview_right"), null, false);
            ll_csfloat_hint = (LinearLayout)floatView.findViewById(ResourceUtil.getId(mContext, "ll_csfloat_hint"));
        }
        floatView.setAlpha(100.0f);
        // When the red-bag switch reads "true", the plain image container is hidden and the
        // red-bag view becomes the icon; otherwise the left image view is used.
        if (CommonUtil.isRedBagSwitch(mContext).equals("true")) {
            ll_csfloat_imageView = (LinearLayout) floatView.findViewById(ResourceUtil.getId(mContext, "ll_csfloat_imageview"));
            ll_csfloat_imageView.setVisibility(View.GONE);
            imageview = (RedBagFloatView) floatView.findViewById(ResourceUtil.getId(mContext, "iv_redbag_floatView"));
            imageview.setVisibility(View.VISIBLE);
        } else {
            imageview = (ImageView) floatView.findViewById(ResourceUtil.getId(mContext, "iv_floatview_left"));
        }

        UIVersionUtils.setInitIcon(imageview, mContext);
        ll_csfloat_hint.setVisibility(View.GONE);
        imageview.setOnTouchListener(new ImageviewOnTouch());
        ViewTreeObserver viewTreeObserver = imageview.getViewTreeObserver();
        // The size is only known after layout, so it is read once in the first layout pass and the
        // listener is then removed; until then both values stay 0 in clamping and snapping.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mViewWidth = imageview.getWidth();
                mViewheight = imageview.getHeight();
                imageview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mManager.addView(floatView, params);
        existView = true;
        // The hint timer starts only when the key exists and holds true; a missing key means no
        // hint.
        if (SharedPreferenceUtil.contains(mContext, "firstRegistered")) {
            if ((boolean) SharedPreferenceUtil.getPreference(mContext, "firstRegistered", true)) {
                setTimer();
            }
        }

    }

    private float initialTouchY;
    private int initialX;

    private float initialTouchX;
    private int initialY;

    /**
     * A drag is told apart from a tap on release: it counts as a drag only if the finger moved
     * more than 10 px horizontally.
     */
    class ImageviewOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    //  获取当前控件的布局对象
                    initialX = params.x;
                    initialY = params.y;

                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    mHandler.removeCallbacks(run);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    UIVersionUtils.setFloatIcon(imageview,mContext);
                    // The new position is the position at touch-down plus the raw finger offset; x
                    // = 0 with the finger moved 150 px gives x = 150.
                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
                    params.y = initialY + (int) (event.getRawY() - initialTouchY);
                    mManager.updateViewLayout(floatView, params);
                    break;
                }

                case MotionEvent.ACTION_UP: {

                    if (Math.abs(event.getRawX() - initialTouchX) > 10) {
                        //向左移动
                        if (params.x < 0) {
                            params.x = 0;
                            mManager.updateViewLayout(floatView, params);
                        }
                        //向右移动
                        if (params.x > mScreenWidth - mViewWidth) {
                            params.x = mScreenWidth - mViewWidth;
                            mManager.updateViewLayout(floatView, params);
                        }

                        // The y clamp only changes params; the window picks it up when the snap
                        // runnable calls updateViewLayout.
                        if (params.y < 0)
                            params.y = 0;
                        if (params.y + mViewheight >= mScreenHeigh)
                            params.y = mScreenHeigh - mViewheight;

                        //view自动靠边
                        mHandler.postDelayed(run, 2000);
                    } else {
                        FloatMenuManager.getInstance().hideFloatMenu();
                        long t = System.currentTimeMillis();
                        // A tap within a second of the previous one is ignored, but time is still
                        // updated, so a fast run of taps keeps being ignored.
                        if (t - time > 1000) {
                            time = t;
                            //点击事件处理
                            if (CSGameSDK.isEnterGame && DateUtils.isToday(mContext, (long) SharedPreferenceUtil.getPreference(mContext, "act_server_time", 0l))) {
                                CSActivityDialog csActivityDialog = new CSActivityDialog(mContext);
                                csActivityDialog.show();
                            } else {
                                csFloatDialog = new CSNewFloatDialog(mContext);
                                csFloatDialog.show();
                                EventItem eventItem = new EventItem(270, "float_click", 0, "", "", true);
                                ReportCenterManager.getInstance().reportEvent(eventItem, null);
                            }

                        } else {
                            time = t;
                        }

                    }
                    break;
                }

                default:
                    break;
            }
            // Returning true consumes every event, so this listener receives the whole gesture.
            return true;
        }
    }

    /**
     * The window is removed only while one is attached, and existView is then reset so a new
     * CSFloatView can add its own; pending hint messages are dropped in either case.
     */
    public void hideFloatView() {
        if (mManager != null && floatView != null) {
            mHandler.removeCallbacks(run);
            mManager.removeView(floatView);
            floatView = null;
            existView = false;
        }
        if (timerhandler != null) {
            timerhandler.removeMessages(1);
            timerhandler.removeMessages(2);
        }
    }

    /**
     * Clears pending hint messages and replaces any running Timer, so only one 30-second countdown
     * is active. The TimerTask runs on the timer's thread, so it only sends message 1, and the
     * handler changes the view.
     */
    private void setTimer() {
        if (timerhandler != null) {
            timerhandler.removeMessages(1);
            timerhandler.removeMessages(2);
        }
        if (timer == null) {
            timer = new Timer();
        } else {
            timer.cancel();
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerhandler.sendEmptyMessage(1);
            }
        }, 30000);
    }
}
