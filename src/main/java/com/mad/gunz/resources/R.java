package com.mad.gunz.resources;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int notify_icon_small = 2131034146;

        private drawable() {
        }
    }


    public static final class raw {
        public static final int boing = 2131361792;

        private raw() {
        }
    }
}
