// Stand-in for Google Analytics' HitBuilders: builds empty hits.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class HitBuilder {
        /**
         * Always empty here; the library's builders return the hit's set fields.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }
    }
}
