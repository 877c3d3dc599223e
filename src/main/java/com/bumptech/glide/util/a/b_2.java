package com.bumptech.glide.util.a;

import androidx.annotation.NonNull;

/**
 * The private constructor lets only nested classes extend this.
 */
public abstract class b_2 {

    private static final boolean DEBUG = false;

    private static class a_2 extends b_2 {

        /**
         * Volatile so that a release on one thread shows up in checks on another.
         */
        private volatile boolean isReleased = false;

        @Override public void throwIfRecycled() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        void setRecycled(boolean isRecycled) {
            this.isReleased = isRecycled;
        }
    }



    @NonNull
    public static b_2 newInstance() {
        return new a_2();
    }


    private b_2() {

    }

    abstract void setRecycled(boolean isRecycled);

    public abstract void throwIfRecycled();
}
