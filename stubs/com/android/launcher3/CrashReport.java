package com.android.launcher3;

/**
 * Stand-in for Firebase Crashlytics' report model (CrashlyticsReport, not served here): only the
 * abstract binary-image entry that BinaryImage implements.
 */
public abstract class CrashReport {
    public abstract static class Session {
        public abstract static class Event {
            public abstract static class Application {
                public abstract static class Execution {
                    public abstract static class BinaryImageInfo {
                        public abstract long getBaseAddress();

                        public abstract long getSize();

                        public abstract String getName();

                        public abstract String getUuid();
                    }
                }
            }
        }
    }
}
