/*
 * Holds a clock and a map from ConfigKey to per-key delay settings, and computes the delay before
 * a retry from them. Equality and the hash code both depend on the clock and the map together.
 */
package app.tasks;

import java.util.HashMap;

import clock.Clock;
import config.ConfigKey;

// Reglages de backoff par cle, avec l'horloge utilisee pour le calcul.
public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    // Backoff exponentiel en base 3, au moins le temps restant jusqu'a minTimestamp, plafonne par maxDelay de la cle.
    public final long computeDelay(ConfigKey eventPriority, long minTimestamp, int attemptNumber) {
        // A negative value here means minTimestamp has already passed. In that case the backoff
        // term alone decides the delay.
        long newNextCallDiff = minTimestamp - clock.now();
        // A key with no entry leaves config null, so reading delta throws NullPointerException.
        ConsentFormCallback config = (ConsentFormCallback) values.get(eventPriority);
        long delta = config.delta;
        int previousAttempts = attemptNumber - 1;
        // On attempt 1, previousAttempts is 0, so the logarithm of 0 is negative infinity and the
        // ratio is -0.0. The max with 1.0 then leaves the delay equal to delta. A delta of 1 or
        // less uses 2 as the log base.
        long logBase = delta > 1L ? delta : 2L;
        long backoffAlphaDelayed =
                (long)
                        (Math.pow(3.0, previousAttempts)
                                * delta
                                * Math.max(
                                        1.0,
                                        Math.log(10000.0)
                                                / Math.log(logBase * previousAttempts)));
        // Example: delta 1000, attempt 2 and a past minTimestamp give log(10000)/log(1000) = 4/3,
        // so about 3 × 1000 × 4/3 = 4000 ms. That value is then capped by maxDelay.
        return Math.min(
                Math.max(backoffAlphaDelayed, newNextCallDiff), config.maxDelay);
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (o instanceof SchedulerConfig) {
                SchedulerConfig other = (SchedulerConfig) o;
                if (clock.equals(other.clock) && values.equals(other.values)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (clock.hashCode() ^ 0xf4243) * 1000003 ^ values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + clock + ", values=" + values + "}";
    }
}
