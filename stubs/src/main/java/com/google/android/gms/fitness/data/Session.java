// Stand-in for Google Fit (com.google.android.gms:play-services-fitness): not on Maven Central, and it
// needs Google Play services and the Fit service. Points are kept in memory in this process.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/** A named stretch of time with an activity, such as a walk or a night's sleep. */
public class Session {
    private String name;
    private String identifier;
    private String description;
    private String activity;
    private long startMillis;
    private long endMillis;

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDescription() {
        return description;
    }

    public String getActivity() {
        return activity;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private final Session session = new Session();

        public Builder setName(String name) {
            session.name = name;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            session.identifier = identifier;
            return this;
        }

        public Builder setDescription(String description) {
            session.description = description;
            return this;
        }

        public Builder setActivity(String activity) {
            session.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            session.startMillis = TimeUnit.MILLISECONDS.convert(time, unit);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            session.endMillis = TimeUnit.MILLISECONDS.convert(time, unit);
            return this;
        }

        public Session build() {
            return session;
        }
    }
}
