// Stand-in for the DecoView library (not served by any registry here): just the members this app
// calls. A SeriesItem describes one arc; DecoView draws it and moves it.
package com.hookedonplay.decoviewlib.charts;

import java.util.ArrayList;
import java.util.List;

public class SeriesItem {

    public interface SeriesItemListener {
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);

        void onSeriesItemDisplayProgress(float percentComplete);
    }

    private final int mColor;
    private final float mMinValue;
    private final float mMaxValue;
    private final float mInitialValue;
    private final boolean mInitialVisibility;
    private final float mLineWidth;
    private final long mSpinDuration;
    private final List<SeriesItemListener> mListeners = new ArrayList<>();

    private SeriesItem(Builder builder) {
        mColor = builder.mColor;
        mMinValue = builder.mMinValue;
        mMaxValue = builder.mMaxValue;
        mInitialValue = builder.mInitialValue;
        mInitialVisibility = builder.mInitialVisibility;
        mLineWidth = builder.mLineWidth;
        mSpinDuration = builder.mSpinDuration;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        mListeners.add(listener);
    }

    public List<SeriesItemListener> getListeners() {
        return mListeners;
    }

    public int getColor() {
        return mColor;
    }

    public float getMinValue() {
        return mMinValue;
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public float getInitialValue() {
        return mInitialValue;
    }

    public boolean getInitialVisibility() {
        return mInitialVisibility;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public long getSpinDuration() {
        return mSpinDuration;
    }

    public static class Builder {
        private final int mColor;
        private float mMinValue = 0;
        private float mMaxValue = 100;
        private float mInitialValue = 0;
        private boolean mInitialVisibility = true;
        private float mLineWidth = 30f;
        private long mSpinDuration = 5000;

        public Builder(int color) {
            mColor = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            mMinValue = minValue;
            mMaxValue = maxValue;
            mInitialValue = initialValue;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            mInitialVisibility = visible;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            mLineWidth = lineWidth;
            return this;
        }

        public Builder setSpinDuration(long spinDuration) {
            mSpinDuration = spinDuration;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
