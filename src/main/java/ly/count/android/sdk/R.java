package ly.count.android.sdk;

public final class R {
    public static final class id {
        public static final int ratingBar;

        static {
            ratingBar = 2131296953;
        }

        private id() {}
    }
    public static final class layout {
        public static final int star_rating_layout;

        static {
            star_rating_layout = 2131493103;
        }

        private layout() {}
    }
    private R() {}
}
