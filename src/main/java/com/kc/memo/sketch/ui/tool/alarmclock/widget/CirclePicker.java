/*
 * Draws a grey ring with a dark arc that starts at the top and sweeps clockwise to an end angle,
 * and, when the button attribute is on, lets the user drag a pulsing button along the ring to
 * change that angle. The value kept is mEndDegree, which wraps within mDegreeCycle degrees (720 by
 * default), so one range can span several turns while the ring shows the value modulo 360.
 * onMeasure sizes the view and caches the start and end points, onDraw paints from those points,
 * and onTouchEvent turns drags into whole-degree steps, reports them to the OnTimeChangeListener
 * and moves the end point. A ValueAnimator fades a halo around the button while it is not being
 * dragged; it is stopped on detach and started again on attach.
 */
package com.kc.memo.sketch.ui.tool.alarmclock.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.kc.memo.sketch.R;
import com.kc.memo.sketch.ui.tool.alarmclock.callback.OnTimeChangeListener;

public class CirclePicker extends View {

    private Paint mCirclePaint;

    private Paint mProgressPaint;

    private Paint mEndBtnPaint;

    private Paint mDefaultPaint;

    /**
     * Set in onMeasure to the measured width; the ring and the button track are both sized from
     * it.
     */
    private int mMinViewSize;

    /**
     * Span of mEndDegree: values wrap back into it, so the default 720 covers two full turns of
     * the ring.
     */
    private int mDegreeCycle;

    private int mCenterX;

    private int mCenterY;

    private int mStrokeWidth;

    /**
     * Side of the square button hit box and the inset of the button track; zero when the button is
     * off at construction.
     */
    private int mBtnSize;

    private int mWheelRadius;

    private float mEndBtnCurX;

    private float mEndBtnCurY;

    /**
     * mEndDegree modulo 360, the on-screen angle clockwise from the top, also used as the arc
     * sweep.
     */
    private float mEndBtnAngle;

    private float mEndDegree;

    /**
     * True only between an ACTION_DOWN that hit the button and the following up or cancel.
     */
    private boolean mMoveFlag;

    private boolean mCheckBtn;

    private boolean mAnimation;

    private ValueAnimator mPulseAnimator;

    private float mStartBtnCurX;

    private float mStartBtnCurY;

    private int mBtnImgSize;

    private Bitmap mEndBtnBg;

    private OnTimeChangeListener mOnTimeChangeListener;

    public CirclePicker(Context context) {
        this(context, null);
    }

    public CirclePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr);
        initPaints();
        initValue();
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // Indices into R.styleable.Circle_Picker
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Circle_Picker, defStyleAttr, 0);
        mDegreeCycle = typedArray.getInt(R.styleable.Circle_Picker_cpDegreeCycle, 720);
        mEndDegree = typedArray.getFloat(R.styleable.Circle_Picker_cpEndDegree, 45f);
        mCheckBtn = typedArray.getBoolean(R.styleable.Circle_Picker_cpWithBtn, false);
        mAnimation = typedArray.getBoolean(R.styleable.Circle_Picker_cpWaveAnimation, true);
        mStrokeWidth = typedArray.getInt(R.styleable.Circle_Picker_cpStrokeWidth, 10);

        // Only values strictly above the cycle wrap: with a cycle of 720, 800 becomes 80 while 720
        // stays 720.
        if (mEndDegree > mDegreeCycle) {
            mEndDegree = mEndDegree % mDegreeCycle;
        }

        int resourceId = typedArray.getResourceId(R.styleable.Circle_Picker_cpEndBtnBg, R.drawable.icon_setting_clock_alarm_ruler_circle);
        mEndBtnBg = BitmapFactory.decodeResource(getResources(), resourceId);
        // The larger image side is used, so the square hit box covers the whole image.
        mBtnImgSize = Math.max(mEndBtnBg.getWidth(), mEndBtnBg.getHeight());
        mBtnSize = mCheckBtn ? mBtnImgSize : 0;
        typedArray.recycle();
    }

    private void initPaints() {
        mDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDefaultPaint.setAntiAlias(true);
        mDefaultPaint.setDither(false);
        mDefaultPaint.setARGB(0x33, 0x33, 0x33, 0x33);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setDither(false);
        mCirclePaint.setColor(Color.parseColor("#d6d6d6"));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mCirclePaint.setStrokeWidth(mStrokeWidth);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setDither(false);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);

        mEndBtnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEndBtnPaint.setAntiAlias(true);
        mEndBtnPaint.setDither(false);
        mEndBtnPaint.setARGB(0x33, 0x33, 0x33, 0x33);
        // The pulse animator exists only when the button is on at construction; otherwise
        // mPulseAnimator stays null and start/stop do nothing.
        if (mCheckBtn) setAnimation();
    }

    private void initValue() {
        mMoveFlag = false;
    }

    public float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    private boolean isMoveEndBtn(float x, float y) {
        float xoffset = Math.abs(mEndBtnCurX - x);
        float yoffset = Math.abs(mEndBtnCurY - y);
        // With mBtnSize 0 no touch passes, since an absolute offset is never below 0.
        return xoffset < mBtnSize / 2 && yoffset < mBtnSize / 2;
    }

    private void refreshBtnPosition() {
        refreshStartBtnPositon();
        refreshEndBtnPosition();
    }

    public void refreshStartBtnPositon() {
        // cos(0) is 1, so the start point is the top of the track: x = width/2, y = height/2 -
        // (mMinViewSize - mBtnSize)/2.
        double cos = Math.cos(Math.toRadians(0));
        makeStartBtnPosition(cos);
    }

    public void refreshEndBtnPosition() {
        // With a 720 cycle, mEndDegree 450 gives angle 90, placing the button on the right.
        mEndBtnAngle = mEndDegree % 360;
        double cos = Math.cos(Math.toRadians(mEndBtnAngle));
        makeEndBtnPosition(cos);
    }

    private void makeStartBtnPosition(double cos) {
        mStartBtnCurX = calcXLocationInWheel(0, cos);
        mStartBtnCurY = calcYLocationInWheel(cos);
    }

    private void makeEndBtnPosition(double cos) {
        mEndBtnCurX = calcXLocationInWheel(mEndBtnAngle, cos);
        mEndBtnCurY = calcYLocationInWheel(cos);
    }


    private float calcYLocationInWheel(double cos) {
        // Track radius is (mMinViewSize - mBtnSize)/2 so the button stays inside the view; angle 0
        // is at the top and screen y grows downward, hence the minus.
        return (float) (getMeasuredHeight() / 2 - cos * (mMinViewSize - mBtnSize) / 2);
    }

    private float calcXLocationInWheel(double angle, double cos) {
        float multiplyX;
        // sqrt(1 - cos^2) is never negative, so the side comes from the angle: below 180 the point
        // is right of centre, otherwise left. Example: angle 90 gives cos 0 and x = width/2 +
        // radius.
        if (angle < 180) {
            multiplyX = (float) (getMeasuredWidth() / 2 + Math.sqrt(1 - cos * cos) * (mMinViewSize - mBtnSize) / 2);
        } else {
            multiplyX = (float) (getMeasuredWidth() / 2 - Math.sqrt(1 - cos * cos) * (mMinViewSize - mBtnSize) / 2);
        }
        return multiplyX;
    }

    private void setAnimation() {
        mPulseAnimator
                = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        // -1 is ValueAnimator.INFINITE, so the pulse repeats until cancelled.
        mPulseAnimator.setRepeatCount(-1);
        mPulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animatedValue = (float) animator.getAnimatedValue();
                // Alpha falls from 100 to 0 over each one-second pass, so the halo fades out and
                // then restarts.
                int alpha = 100 - (int) (animatedValue * 100);
                mDefaultPaint.setARGB(alpha, 0x33, 0x33, 0x33);
                invalidate();
            }
        });
        startAnimator(mAnimation);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified dimension borrows the other one's size, so a width of 300 with
        // unspecified height measures 300 by 300.
        int width = (widthMode == MeasureSpec.UNSPECIFIED) ? heightSize : widthSize;
        int height = (heightMode != MeasureSpec.UNSPECIFIED) ? heightSize : widthSize;
        mMinViewSize = width;
        setMeasuredDimension(width, height);
        // Positions are refreshed after setMeasuredDimension because calcXLocationInWheel and
        // calcYLocationInWheel read the measured size.
        refreshBtnPosition();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCenterX = getWidth() / 2;
        mCenterY = getHeight() / 2;
        // Without the button the stroke width is subtracted, so the stroke's outer edge lands
        // exactly at mMinViewSize/2; with the button the ring shares the button track radius.
        mWheelRadius = (mMinViewSize - mBtnSize - (mCheckBtn ? 0 : (int) mCirclePaint.getStrokeWidth())) / 2;

        canvas.drawCircle(mCenterX, mCenterY, mWheelRadius, mCirclePaint);

        float sweepAngle = mEndBtnAngle;

        mProgressPaint.setShader(new LinearGradient(mStartBtnCurX, mStartBtnCurY, mEndBtnCurX, mEndBtnCurY,
                Color.parseColor("#333333"), Color.parseColor("#333333"), Shader.TileMode.CLAMP));

        // Starts at -90 (the top) and sweeps clockwise by mEndBtnAngle, matching where
        // refreshEndBtnPosition puts the button.
        canvas.drawArc(new RectF(mCenterX - mWheelRadius, mCenterY - mWheelRadius, mCenterX + mWheelRadius, mCenterY + mWheelRadius), -90, sweepAngle, false, mProgressPaint);
        if (mCheckBtn) {
            // A fixed 20 px dot marks the button, and the halo of radius mBtnSize/2 uses the
            // pulsing alpha.
            canvas.drawCircle(mEndBtnCurX, mEndBtnCurY, 20, mEndBtnPaint);
            canvas.drawCircle(mEndBtnCurX, mEndBtnCurY, mBtnSize / 2, mDefaultPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCheckBtn) return super.onTouchEvent(event);

        // Touches farther than mMinViewSize/2 + mBtnSize from the centre get the default handling;
        // mCenterX and mCenterY come from the last onDraw.
        if (getDistance(event.getX(), event.getY(), mCenterX, mCenterY) > mMinViewSize / 2 + mBtnSize) {
            return super.onTouchEvent(event);
        }

        float cx = event.getX();
        float cy = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the press lands on the button; the pulse stops and the
                // listener gets the current value.
                mMoveFlag = isMoveEndBtn(cx, cy);
                if (mMoveFlag) {
                    stopAnimator();
                    if (null != mOnTimeChangeListener)
                        mOnTimeChangeListener.endTimeChanged(mEndDegree);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMoveFlag) {
                    // Angle of the touch point relative to the current button radius
                    float negRadiusY = mCenterY - mEndBtnCurY;
                    float radiusX = mEndBtnCurX - mCenterX;
                    float radiusXSquared = radiusX * radiusX;

                    // sideDistance is the signed perpendicular distance from the touch to the line
                    // through the centre and the button; positive means clockwise on screen.
                    double sideDistance = (negRadiusY * cx + radiusX * cy + (mEndBtnCurY * mCenterX - mCenterY * mEndBtnCurX))
                            / Math.sqrt(negRadiusY * negRadiusY + radiusXSquared);

                    // radialDistance is the touch vector projected onto the centre-to-button
                    // radius, so atan2(sideDistance, radialDistance) is the signed angle from the
                    // button to the finger, in (-180, 180].
                    float radiusY = -negRadiusY;
                    double radialDot = cx * radiusX + cy * radiusY + (-radiusX * mCenterX - mCenterY * radiusY);
                    double radialDistance = radialDot / Math.sqrt(radiusXSquared + radiusY * radiusY);

                    // Example: a finger slightly clockwise of the button gives about 2.7, floored
                    // to +2; a jitter of -0.3 floors to -1.
                    double moveDegree = Math.toDegrees(Math.atan2(sideDistance, radialDistance));
                    mEndDegree += Math.floor(moveDegree);
                    // Negative values get one cycle added, others take the remainder: with 720, 3
                    // - 5 = -2 becomes 718 and 719 + 3 = 722 becomes 2. With a 360 cycle an exact
                    // 360 is kept rather than becoming 0.
                    if (mDegreeCycle == 360){
                        if (mEndDegree != 360){
                            mEndDegree = (mEndDegree < 0) ? (mEndDegree + mDegreeCycle) : (mEndDegree % mDegreeCycle);
                        }
                    }else {
                        mEndDegree = (mEndDegree < 0) ? (mEndDegree + mDegreeCycle) : (mEndDegree % mDegreeCycle);
                    }
                    if (null != mOnTimeChangeListener)
                        mOnTimeChangeListener.endTimeChanged(mEndDegree);
                    // The button moves to the new value before redraw, so the next ACTION_MOVE
                    // measures its step from here.
                    refreshEndBtnPosition();
                    Log.d("Test", "mEndDegree==" + mEndDegree);
                    Log.d("Test", "sideDistance==" + sideDistance + "\nradialDistance==" + radialDistance + "\nmoveDegree==" + moveDegree + "\nmEndBtnAngle==" + mEndBtnAngle + "\nmEndBtnCurX==" + mEndBtnCurX + "\n/mEndBtnCurY==" + mEndBtnCurY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag that started on the button restarts the pulse and reports
                // eventCancel.
                if (mMoveFlag) {
                    startAnimator(mAnimation);
                    if (null != mOnTimeChangeListener)
                        mOnTimeChangeListener.eventCancel();
                    mMoveFlag = false;
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming here, even after a press that missed
        // the button.
        return true;
    }

    public void setInitialTime(float degree) {
        // Same wrap as a drag, but an exact cycle value becomes 0 here, unlike in initAttrs; if
        // called before measuring, onMeasure recomputes the positions.
        mEndDegree = (degree < 0) ? (degree + mDegreeCycle) : (degree % mDegreeCycle);
        Log.e("time", "mEndDegree" + mEndDegree);
        if (null != mOnTimeChangeListener) mOnTimeChangeListener.onTimeInitail(mEndDegree);
        refreshBtnPosition();
        invalidate();
    }

    public void setOnTimerChangeListener(OnTimeChangeListener onTimeChangeListener) {
        // Only the first listener is kept, and it is told the current value at once, before any
        // drag.
        if (null == mOnTimeChangeListener) {
            mOnTimeChangeListener = onTimeChangeListener;
            onTimeChangeListener.onTimeInitail(mEndDegree);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On press, the parent is asked not to intercept, so a scrolling container does not take
        // over the drag.
        if (mCheckBtn && getParent() != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setScrollBtn(boolean open) {
        // Only the flag changes; mBtnSize and the animator keep what they got at construction.
        mCheckBtn = open;
        invalidate();
    }

    public void startAnimator(boolean open) {
        if (open && null != mPulseAnimator)
            mPulseAnimator.start();
    }

    public void stopAnimator() {
        if (null != mPulseAnimator)
            mPulseAnimator.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Started again after a detach, which stops it.
        startAnimator(mAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The endless pulse would otherwise keep this view and its screen alive.
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
