package com.tordazo.supremo.supremo;

public final class R {

    public static final class attr {
        public static final int key_ad = 2130772550;
        public static final int layout_ad = 2130772564;
        public static final int load_auto = 2130772665;
        public static final int visibility_strategy = 2130773181;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int bg_dialog_window = 2131230953;

        private drawable() {
        }
    }

    public static final class id {
        public static final int animation = 2131361899;
        public static final int button_ad = 2131361953;
        public static final int button_text = 2131361954;
        public static final int container = 2131361993;
        public static final int gone = 2131362145;
        public static final int image_app = 2131362170;
        public static final int invisible = 2131362181;
        public static final int media_content = 2131362235;
        public static final int nothing = 2131362292;
        public static final int root_ad_view = 2131362349;
        public static final int root_view = 2131362351;
        public static final int text_description = 2131362477;
        public static final int text_header = 2131362479;

        private id() {
        }
    }

    public static final class layout {
        public static final int inter_load = 2131558479;
        public static final int native_view = 2131558537;

        private layout() {
        }
    }

    public static final class raw {
        public static final int loading_ad = 2131886080;
        public static final int test = 2131886082;

        private raw() {
        }
    }

    public static final class styleable {
        public static final int NativeView_key_ad;
        public static final int NativeView_layout_ad;
        public static final int NativeView_load_auto;
        public static final int NativeView_visibility_strategy;
        public static final int[] NativeView = {2130772550, 2130772564, 2130772665, 2130773181};

        // Indices of each attribute within the NativeView array
        static {
            NativeView_key_ad = 0;
            NativeView_layout_ad = 1;
            NativeView_load_auto = 2;
            NativeView_visibility_strategy = 3;
        }

        private styleable() {
        }
    }

    private R() {
    }
}
