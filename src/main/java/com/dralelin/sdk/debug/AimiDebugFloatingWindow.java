/*
 * Shows a draggable orange button over the SDK's activity that snaps to the left or right screen
 * edge when released and, on a tap, opens a dialog for switching user or logging out. init
 * prepares the window layout params, creates the button, reads the status bar height, installs the
 * touch handler and adds the button through the activity's WindowManager. The touch handler moves
 * the button by writing wmParams and calling updateViewPosition, and openBigWindow sends its two
 * buttons to AimiDebugAdapter. removeAllWindow detaches the button and clears it so a later init
 * builds a new one, and callers share one instance through getInstance.
 */
package com.dralelin.sdk.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.sdk.DralelinSdk;

public class AimiDebugFloatingWindow {
    private AlertDialog dialog;
    private static AimiDebugFloatingWindow instance;
    private Activity mActivity;
    /**
     * Read once in init and subtracted from every raw Y reading before it is used as a window
     * position.
     */
    private static int statusBarHeight;
    private static WindowManager wManager;
    private WindowManager.LayoutParams wmParams;
    private Button floatBtn;

    private int screenWidth;
    private int screenHeight;

    /**
     * Latest finger position on screen, with the status bar height removed from Y, updated on
     * ACTION_DOWN and ACTION_MOVE.
     */
    private float xInScreen;
    private float yInScreen;

    /**
     * Touch position inside the button, measured from the button's own top-left corner.
     */
    private float xInView;
    private float yInView;
    /**
     * Finger position at ACTION_DOWN, compared against the last position on release to tell a tap
     * from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;

    /**
     * Grab offset inside the button at ACTION_DOWN; subtracting it keeps that point under the
     * finger, e.g. grabbed at (30,20) with the finger at (500,800) puts the window at (470,780).
     */
    private float lastX;
    private float lastY;

    /**
     * Set once a dialog has been shown so a later drag dismisses it; only removeAllWindow resets
     * it.
     */
    private boolean hasChild = false;

    public AimiDebugFloatingWindow() {
        // The activity is taken once, here; because the instance is shared, every later window and
        // dialog uses this same activity.
        mActivity = DralelinSdk.getInstance().getContext();
    }


    /**
     * Installs the drag, snap and tap handling on floatBtn; username is captured here and shown in
     * every dialog this button opens.
     */
    private void floatBtnEvent(final String username) {
        floatBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read on every event, so on ACTION_MOVE these hold the current offset inside the
                // button rather than the grab offset.
                xInView = event.getX();
                yInView = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = xInView;
                        lastY = yInView;
                        xDownInScreen = event.getRawX();
                        yDownInScreen = event.getRawY() - statusBarHeight;
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - statusBarHeight;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - statusBarHeight;
                        // A move that changes both X and Y from the down position closes any open
                        // dialog before the button follows the finger.
                        if (xInScreen != xDownInScreen && yInScreen != yDownInScreen) {
                            if (hasChild) {
                                dialog.dismiss();
                            }
                        }
                        //滑动的距离
                        if ((xInView - lastX) > 5 || (yInView - lastY) > 5 || (xInView - lastX) < -5 || (yInView - lastY) < -5) {
                            // Reached only when the finger is more than 5 pixels from the grab
                            // point on either axis; smaller movements leave wmParams unchanged,
                            // though the layout is still refreshed below.
                            wmParams.x = (int) (xInScreen - lastX);
                            wmParams.y = (int) (yInScreen - lastY);
                        }
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Snaps to the nearer side: with screenWidth 1080, a last X of 400 sets x
                        // to 0 and 700 sets it to 1080.
                        if (xInScreen < screenWidth / 2) {
                            wmParams.x = 0;
                        } else {
                            wmParams.x = screenWidth;
                        }
                        updateViewPosition();
                        // The UP event's own coordinates are not read; xInScreen and yInScreen
                        // still hold the last DOWN or MOVE position, e.g. down at (500,800), last
                        // at (503,798) counts as a tap.
                        if ((Math.abs(xInScreen - xDownInScreen) < 5) && (Math.abs(yInScreen - yDownInScreen) < 5)) {
                            //点击操作
                            openBigWindow(username);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AimiDebugFloatingWindow getInstance() {
        if (instance == null) {
            instance = new AimiDebugFloatingWindow();
        }
        return instance;
    }

    /**
     * 获得状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusHeight(Context context) {

        // Stays -1 if the lookup throws, in which case subtracting it later shifts every Y reading
        // down by one pixel.
        int statusHeight = -1;
        try {
            // Reads the status_bar_height resource id from the internal dimen class by reflection,
            // then resolves it to pixels below.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Must run before the button is added, since addView and every updateViewLayout use wmParams
     * and wManager set here.
     */
    private void initFloatWindowManage() {
        wManager = mActivity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGBA_8888;
        // Keeps the button window from taking key input focus away from the activity beneath it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Makes x and y offsets from the top-left corner, so the start position is the right edge,
        // one third down, e.g. y 640 on a 1920-pixel-high screen.
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.x = screenWidth;
        wmParams.y = screenHeight / 3;
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Builds a new layout and dialog on each tap and stores the dialog in the field so the touch
     * handler can dismiss it.
     */
    private void openBigWindow(final String username) {
        LinearLayout linearLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setPadding(20, 20, 20, 20);
        params1.rightMargin = 500;
        linearLayout.setLayoutParams(params1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(mActivity);
        textView.setText("用户：" + username);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, 20);
        linearLayout.addView(textView);

        Button button1 = new Button(mActivity);
        button1.setText("切换用户");
        // The ids 101 and 102 are used both to find these buttons again and to pick the action in
        // the shared click listener.
        button1.setId(101);
        linearLayout.addView(button1);

        Button button2 = new Button(mActivity);
        button2.setText("注销登录");
        button2.setId(102);
        linearLayout.addView(button2);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

        dialogBuilder.setView(linearLayout);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 101:
                        AimiDebugAdapter.getInstance().switchUser(mActivity);
                        dialog.dismiss();
                        break;
                    case 102:
                        AimiDebugAdapter.getInstance().logout(mActivity);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        linearLayout.findViewById(101).setOnClickListener(listener);
        linearLayout.findViewById(102).setOnClickListener(listener);

        dialog.show();
        // Marks that a dialog exists so the next two-axis drag closes it.
        hasChild = true;
    }

    private void updateViewPosition() {
        // Requires floatBtn to be attached already; it is only called from the touch handler
        // installed in init.
        wManager.updateViewLayout(floatBtn, wmParams);
    }


    /**
     * 隐藏悬浮窗
     */
    public final void hideFloatWindow() {
        // GONE hides the button but leaves it attached to the window manager; removeAllWindow is
        // what detaches it.
        floatBtn.setVisibility(View.GONE);
    }

    /**
     * Does nothing while a button exists, so the username from the first call stays in the dialog
     * until removeAllWindow clears the button.
     */
    public void init(String username) {
        if (null == floatBtn) {
            initFloatWindowManage();
            floatBtn = new Button(mActivity);
            floatBtn.setText("悬浮窗");
            floatBtn.setBackgroundColor(Color.parseColor("#FFA500"));
            floatBtn.setTextColor(Color.WHITE);
            // Read before the touch handler is installed, because every touch subtracts it.
            statusBarHeight = getStatusHeight(mActivity);
            floatBtnEvent(username);
            wManager.addView(floatBtn, wmParams);
        }
    }

    /**
     * 移除windowView
     */
    public final void removeAllWindow() {
        // Clearing the field lets the next init rebuild the button and window params.
        if (floatBtn != null) wManager.removeView(floatBtn);
        floatBtn = null;
        hasChild = false;
    }


}
