// Stand-in for the DecoView library (not served by any registry here): just the members this app
// calls, drawn on a Canvas.
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private final List<Arc> mArcs = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mTotalAngle = 360;
    private int mRotateAngle = 0;

    public DecoView(Context context) {
        this(context, null);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Returns the index that events use to target this series. */
    public int addSeries(SeriesItem item) {
        mArcs.add(new Arc(item));
        invalidate();
        return mArcs.size() - 1;
    }

    /** The arcs span totalAngle degrees with the gap centred at the bottom, turned by rotateAngle. */
    public void configureAngles(int totalAngle, int rotateAngle) {
        mTotalAngle = totalAngle;
        mRotateAngle = rotateAngle;
        invalidate();
    }

    public void addEvent(final DecoEvent event) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(event);
            }
        }, event.getDelay());
    }

    private void execute(DecoEvent event) {
        for (int i = 0; i < mArcs.size(); i++) {
            if (event.getIndex() != -1 && event.getIndex() != i) {
                continue;
            }
            Arc arc = mArcs.get(i);
            if (event.getEventType() == DecoEvent.EventType.EVENT_SHOW) {
                arc.visible = event.getShow();
            } else {
                arc.moveTo(event.getPosition(), event.getDuration() >= 0 ? event.getDuration() : arc.item.getSpinDuration());
            }
        }
        if (event.getEventType() == DecoEvent.EventType.EVENT_SHOW && event.getShow() && event.getDuration() > 0) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(event.getDuration());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = 0;
        for (Arc arc : mArcs) {
            inset = Math.max(inset, arc.item.getLineWidth() / 2);
        }
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        mRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        float startAngle = 90 + (360 - mTotalAngle) / 2f + mRotateAngle;
        for (Arc arc : mArcs) {
            SeriesItem item = arc.item;
            float sweep = mTotalAngle * (arc.position - item.getMinValue()) / (item.getMaxValue() - item.getMinValue());
            if (arc.visible && sweep > 0) {
                mPaint.setColor(item.getColor());
                mPaint.setStrokeWidth(item.getLineWidth());
                canvas.drawArc(mRect, startAngle, sweep, false, mPaint);
            }
        }
    }

    private class Arc {
        final SeriesItem item;
        float position;
        boolean visible;

        Arc(SeriesItem item) {
            this.item = item;
            position = item.getInitialValue();
            visible = item.getInitialVisibility();
        }

        void moveTo(float target, long duration) {
            ValueAnimator animator = ValueAnimator.ofFloat(position, target);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    position = (Float) animation.getAnimatedValue();
                    invalidate();
                    float displayed = (position - item.getMinValue()) / (item.getMaxValue() - item.getMinValue());
                    for (SeriesItem.SeriesItemListener listener : item.getListeners()) {
                        listener.onSeriesItemAnimationProgress(animation.getAnimatedFraction(), position);
                        listener.onSeriesItemDisplayProgress(displayed);
                    }
                }
            });
            animator.start();
        }
    }
}
