package com.google.android.gms.common.a;

/**
 * Stand-in for a Google Play services internal: the settings the connection tracker reads.
 */
public final class b {
    private b() {
    }

    /** The tracker's settings: package lists (comma-separated, none set) and a time window. */
    public static final class a {
        public static final Setting<String> b = new Setting<>(null);
        public static final Setting<String> c_3 = new Setting<>(null);
        public static final Setting<String> d = new Setting<>(null);
        public static final Setting<String> e = new Setting<>(null);
        public static final Setting<Long> f = new Setting<>(10000L);

        private a() {
        }
    }

    /** One setting's value. */
    public static final class Setting<T> {
        private final T value;

        private Setting(T value) {
            this.value = value;
        }

        public T a() {
            return value;
        }
    }
}
