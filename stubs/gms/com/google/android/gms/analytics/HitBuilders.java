// Stand-in for Google Analytics' HitBuilders: screen view and event hits as maps of fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {

        /**
         * Keys are plain words such as type here, unlike Google Analytics, whose hit maps use
         * parameter keys such as &t.
         */
        final Map<String, String> mHit = new LinkedHashMap<>();

        HitBuilder(String type) {
            mHit.put("type", type);
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(mHit);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {

        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            mHit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            mHit.put("value", Long.toString(value));
            return this;
        }
    }
}
