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
    public static Report fromJson(String id, JSONObject o) {
        Report r = new Report();
        r.id = id;
        r.stopId = o.optString("sk", "");
        r.cityCode = o.optString("cm", "");
        r.type = o.optString("k", "stop");
        r.line = o.optString("ln", "");
        r.direction = o.optString("dir", "");
        r.device = o.optString("dev", "");
        r.time = o.optLong("t");
        r.lat = o.optDouble("lat");
        r.lon = o.optDouble("lon");
        r.deleted = o.optBoolean("del");
        JSONObject votes = o.optJSONObject("votes");
        if (votes != null) {
            for (Iterator<String> it = votes.keys(); it.hasNext(); ) {
                JSONObject vote = votes.optJSONObject(it.next());
                if (vote == null) continue;
                long t = vote.optLong("t");
                if (vote.optInt("v") > 0) {
                    r.confirms++;
                    r.lastConfirmTime = Math.max(r.lastConfirmTime, t);
                } else {
                    r.disputes++;
                    r.lastDisputeTime = Math.max(r.lastDisputeTime, t);
                }
            }
        }
        return r;
    }

    public JSONObject toJson() throws Exception {
        return new JSONObject().put("sk", stopId).put("cm", cityCode).put("k", type).put("ln", line)
                .put("dir", direction).put("dev", device).put("t", time).put("lat", lat).put("lon", lon);
    }
}
