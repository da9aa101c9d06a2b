// Stand-in for the DecoView library (not served by any registry here): just the members this app
// calls. An event either shows the series or moves one series to a new position.
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {

    public enum EventType {
        EVENT_SHOW,
        EVENT_MOVE
    }

    private final EventType mEventType;
    private final boolean mShow;
    private final float mPosition;
    private final int mIndex;
    private final long mDelay;
    private final long mDuration;

    private DecoEvent(Builder builder) {
        mEventType = builder.mEventType;
        mShow = builder.mShow;
        mPosition = builder.mPosition;
        mIndex = builder.mIndex;
        mDelay = builder.mDelay;
        mDuration = builder.mDuration;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public boolean getShow() {
        return mShow;
    }

    public float getPosition() {
        return mPosition;
    }

    /** -1 means every series. */
    public int getIndex() {
        return mIndex;
    }

    public long getDelay() {
        return mDelay;
    }

    /** -1 means the series' own spin duration. */
    public long getDuration() {
        return mDuration;
    }

    public static class Builder {
        private final EventType mEventType;
        private boolean mShow;
        private float mPosition;
        private int mIndex = -1;
        private long mDelay;
        private long mDuration = -1;

        public Builder(EventType eventType, boolean show) {
            mEventType = eventType;
            mShow = show;
        }

        public Builder(float position) {
            mEventType = EventType.EVENT_MOVE;
            mPosition = position;
        }

        public Builder setIndex(int index) {
            mIndex = index;
            return this;
        }

        public Builder setDelay(long delay) {
            mDelay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            mDuration = duration;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
