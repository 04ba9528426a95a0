package com.tutorial.BusinessNegotiationSkills;

/**
 * Resources that the custom views read, under the names they use.
 */
public final class LibraryResources {
    private LibraryResources() {
    }

    public static final class Styleable {
        /** Index 0 is insetForeground. */
        public static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;

        private Styleable() {
        }
    }
}
