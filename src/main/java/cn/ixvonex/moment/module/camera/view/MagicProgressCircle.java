/*
 * Draws a ring whose arc fills clockwise from the top in proportion to progress over max, and
 * turns a press on it into a timed recording gesture. A touch down starts a Timer which, after one
 * second, posts one start message and then a tick every 10 ms to the Handler. The Handler fires
 * onStartRecord and raises progress one step per tick. Lifting the finger, or a cancelled gesture,
 * calls stopAnimation. That reports a tap, an end or nothing, then clears the timer, the queued
 * messages and the progress. The state flag stops a second run from starting while one is active.
 */
package cn.ixvonex.moment.module.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p/>
 * 自定义环形ProgressBar
 */
public class MagicProgressCircle extends View {

    /**
     * 进度条持续时间
     */
    private int mDuration = 1000;

    /**
     * 当前进度
     */
    private int mProgress = 0;

    /**
     * 画笔对象
     */
    private Paint mPaint = new Paint();

    /**
     * 圆弧用到的外切矩形
     */
    private RectF mRectF = new RectF();

    /**
     * 该圆环的背景颜色
     */
    private int mBackgroundColor = Color.WHITE;
    /**
     * 主题色
     */
    private int mPrimaryColor = Color.parseColor("#0CA5F1");

    /**
     * 进度变化接口
     */
    private OnProgressChangeListener mOnChangeListener;

    public void setOnProgressChangeListener(OnProgressChangeListener l) {
        this.mOnChangeListener = l;
    }

    /**
     * 设置进度条持续的总时间
     */
    public void setMax(int max) {
        this.mDuration = max < 0 ? 0 : max;
    }

    /**
     * 获得进度条持续的总时间
     */
    public int getMax() {
        return this.mDuration;
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        // 对于大于时间最大值的情况
        if (progress > mDuration) {
            // Only values above max are clamped, and the listener and the ring both see the
            // clamped value: 1200 with max 1000 gives 1000 and rate 1.0.
            progress = mDuration;
        }
        this.mProgress = progress;
        if (mOnChangeListener != null) {
            mOnChangeListener.onChange(mDuration, progress, getRateOfProgress());
        }
        invalidate();
    }

    /**
     * 获得当前进度
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置圆环背景颜色
     */
    public void setBackgroundColor(int color) {
        // No invalidate here, so the new ring color shows only on the next draw.
        this.mBackgroundColor = color;
    }

    /**
     * 设置主题颜色
     */
    public void setPrimaryColor(int color) {
        this.mPrimaryColor = color;
    }

    /**
     * 设置圆环的宽度
     */
    public void setCircleWidth(float width) {
        this.mStrokeWidth = width;
    }

    /**
     * 覆写onDraw
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ring uses the smaller half-dimension and is inset by half the stroke so the stroke
        // stays inside the view. For a 200x160 view with a 10px stroke, radius is 80, the circle
        // is drawn at radius 75, and the arc box runs from (25,5) to (175,155).
        int widthCenter = getWidth() / 2;
        // 控件高度一半
        int heightCenter = getHeight() / 2;
        // 取宽和高数值小值最为半径
        int radius = widthCenter < heightCenter ? widthCenter : heightCenter;

        // 计算圆环宽度的一半
        float halfStrokeWidth = mStrokeWidth / 2;
        // 设置画笔属性
        mPaint.setColor(mBackgroundColor);
        mPaint.setDither(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);

        // 设置空心圆模式
        mPaint.setStyle(Paint.Style.STROKE);
        // 画一个空心背景圆环
        canvas.drawCircle(widthCenter, heightCenter, radius - halfStrokeWidth, mPaint);

        mPaint.setColor(mPrimaryColor);

        // 设置圆弧外切矩形的左、上、下、右的坐标值
        mRectF.top = heightCenter - radius + halfStrokeWidth;
        mRectF.bottom = heightCenter + radius - halfStrokeWidth;
        mRectF.left = widthCenter - radius + halfStrokeWidth;
        // The arc starts at -90 degrees (twelve o'clock) and sweeps 360 times the rate, so rate
        // 0.25 gives a 90-degree quarter; false leaves out the center wedge.
        mRectF.right = widthCenter + radius - halfStrokeWidth;
        // 画圆弧
        canvas.drawArc(mRectF, -90, 360 * getRateOfProgress(), false, mPaint);

        // 保存画布
        canvas.save();
    }

    public void startAnimation() {
        // One second of delay, then up to 1000 ticks of 10 ms, fills a ring whose max is 1000.
        seconds = 10;
        startAnimation(seconds);
    }

    public void stopAnimation(boolean isCancel) {
        // Nothing happens unless a run is active, so a second UP or CANCEL does nothing.
        if (state) {
            if (!isCancel) {
                LogUtils.e("非取消结束");
                // A stop that is not cancelled counts as a tap (onClick) if it comes under one
                // second after the press, and as a recording end if it comes over one second;
                // exactly 1000 ms fires neither.
                if (System.currentTimeMillis() - startTime < 1000) {
                    if (mOnProressListener != null) {
                        mOnProressListener.onClick();
                    }
                } else if (System.currentTimeMillis() - startTime > 1000) {
                    if (mOnProressListener != null) {
                        mOnProressListener.onEndRecord();
                    }
                }
            } else {
                LogUtils.e("取消结束");
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // Dropping queued messages keeps ticks already posted from the timer thread from
            // raising progress after the reset.
            mHandler.removeCallbacksAndMessages(null);
            timing = 0;
            isStart = false;
            setProgress(0);
            state = false;
        }
    }

    /**
     * True from startAnimation until stopAnimation, and checked by both methods and by the
     * Handler.
     */
    private boolean state;
    /**
     * 开始录制的时间毫秒
     */
    private long startTime;


    /**
     * onStartRecord comes once a press has lasted one second, onEndRecord or onClick on release,
     * and onCancelRecord on an upward slide or a cancelled gesture.
     */
    public interface OnProressListener {
        void onCancelRecord();

        void onEndRecord();

        void onStartRecord();

        void onClick();
    }

    private OnProressListener mOnProressListener;


    /**
     * 开始动画，传入播放时间（秒）
     */
    private int seconds = 10;
    private Timer mTimer;
    /**
     * 圆环的宽度
     */
    private float mStrokeWidth = 10f;

    /**
     * @param seconds 开始动画，传入播放时间（秒）
     */
    public void startAnimation(int seconds) {
        LogUtils.e("开始");
        if (!state) {
            setProgress(0);
            this.seconds = seconds;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimer = new Timer();
            TimerTask mTimerTask = new TimerTask() {

                private boolean sentStart;

                @Override
                public void run() {
                    // Runs on the Timer thread and touches the view only through mHandler. Message
                    // 1 is queued once, ahead of the first tick, so the start callback is handled
                    // before progress moves.
                    if (System.currentTimeMillis() - startTime >= 1000) {
                        if (!sentStart) {
                            mHandler.sendEmptyMessage(1);
                            sentStart = true;
                        }
                        mHandler.sendEmptyMessage(0);
                    }
                }
            };
            state = true;
            startTime = System.currentTimeMillis();
            // First run after 1000 ms, then every 10 ms.
            mTimer.schedule(mTimerTask, 1000, 10);
        }


    }

    private Context context;

    public MagicProgressCircle(Context context) {
        super(context);
        this.context = context;
        mStrokeWidth = PixelUtils.dp2px(5, context);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mStrokeWidth = PixelUtils.dp2px(5, context);
    }

    private int timing;

    /**
     * The no-argument constructor ties this Handler to the looper of the thread that builds the
     * view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (!state) {
                        break;
                    }
                    // Within 11 seconds of the press, each tick adds one, up to 1001, which
                    // setProgress clamps to max. After that the ring drops to 0 while the run
                    // stays active.
                    if (System.currentTimeMillis() - startTime <= 11 * 1000) {
                        if (timing <= 1000) {
                            timing++;
                            if (!isStart) {
                                setProgress(0);
                            }
                            setProgress(timing);
                        }
                    } else {
                        setProgress(0);
                    }

                    break;
                case 1:
                    // onStartRecord fires at most once per run, since isStart is cleared only in
                    // stopAnimation.
                    if (state && !isStart) {
                        isStart = true;
                        if (mOnProressListener != null) {
                            mOnProressListener.onStartRecord();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private boolean isStart;

    public void setOnProressListener(OnProressListener mOnProressListener) {
        this.mOnProressListener = mOnProressListener;
    }

    private float downY;

    /**
     * 处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The true returned below claims the whole gesture, so UP and CANCEL reach this view after
        // DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                startAnimation();

                break;
            case MotionEvent.ACTION_UP:
                // Screen Y grows downward, so a difference over 40dp means the finger slid up; the
                // cancel and stop here run only when a listener is set.
                if (downY - event.getY() > PixelUtils.dp2px(40, context)) {
                    LogUtils.e("取消动作ACTION_UP");
                    if (mOnProressListener != null) {
                        mOnProressListener.onCancelRecord();
                        stopAnimation(true);
                    }
                } else {
                    LogUtils.e("非取消动作ACTION_UP");
                    stopAnimation(false);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (mOnProressListener != null) {
                    mOnProressListener.onCancelRecord();
                }
                stopAnimation(true);
                break;
        }
        return true;
    }

    /**
     * 当前进度与总时间的比例
     */
    private float getRateOfProgress() {
        // Float division of progress by max; 250 of 1000 gives 0.25.
        return (float) mProgress / (float) mDuration;
    }


    /**
     * 进度变化接口
     */
    public interface OnProgressChangeListener {
        void onChange(int max, int progress, float rate);
    }

}
