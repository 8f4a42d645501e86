/*
 * Holds one rider report and converts it to and from the database's JSON, which uses short keys.
 * fromJson fills in defaults for missing fields and tallies the votes; toJson writes only the
 * report's own fields, leaving out id, deleted and the vote counters.
 */
package app.ui;

import org.json.JSONObject;

import java.util.Iterator;

/** One report of a rider, as the database stores it under reports/<id> (keys as in the push payload). */
public final class Report {
    public String id;
    public String stopId;
    public String cityCode;
    public double lat;
    public double lon;
    public String type;
    public String line;
    public String direction;
    public String device;
    /**
     * Milliseconds since the epoch, taken from the sending device's clock.
     */
    public long time;
    public boolean deleted;
    public int confirms;
    public int disputes;
    public long lastConfirmTime;
    public long lastDisputeTime;

    public long timestampMillis() {
        return time;
    }

    /** The counters come from the votes, one per device: {"votes":{device:{"v":1 or -1,"t":ms}}}. */
    public static Report fromJson(String id, JSONObject json) {
        Report report = new Report();
        report.id = id;
        // Missing text fields become empty strings and a missing kind becomes "stop", so callers
        // can use equals and isEmpty without null checks.
        report.stopId = json.optString("sk", "");
        report.cityCode = json.optString("cm", "");
        report.type = json.optString("k", "stop");
        report.line = json.optString("ln", "");
        report.direction = json.optString("dir", "");
        report.device = json.optString("dev", "");
        report.time = json.optLong("t");
        // optDouble gives NaN when a position is missing.
        report.lat = json.optDouble("lat");
        report.lon = json.optDouble("lon");
        report.deleted = json.optBoolean("del");
        JSONObject votes = json.optJSONObject("votes");
        if (votes != null) {
            for (Iterator<String> it = votes.keys(); it.hasNext(); ) {
                JSONObject vote = votes.optJSONObject(it.next());
                if (vote == null) continue;
                long t = vote.optLong("t");
                // Any positive v counts as a confirm; zero, a negative value or a missing v counts
                // as a dispute.
                if (vote.optInt("v") > 0) {
                    report.confirms++;
                    // Each side keeps its latest vote time: votes at t=5 and t=9 give
                    // lastConfirmTime 9.
                    report.lastConfirmTime = Math.max(report.lastConfirmTime, t);
                } else {
                    report.disputes++;
                    report.lastDisputeTime = Math.max(report.lastDisputeTime, t);
                }
            }
        }
        return report;
    }

    public JSONObject toJson() throws Exception {
        return new JSONObject().put("sk", stopId).put("cm", cityCode).put("k", type).put("ln", line)
                .put("dir", direction).put("dev", device).put("t", time).put("lat", lat).put("lon", lon);
    }
}
