package com.solviro.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's ad server (com.alrizo.jysdk.network.API), beside the book server: the
 * config lists one slot per ad kind, an ad request gets one plain ad of the kind its tag id names
 * (a picture served here, a click page on this server, tracking links back to /stats/hit), and the
 * stats links and reports it receives are recorded. The reward kind is a video ad, its video served
 * here too; the native kind sends its page markup.
 */
final class AdServer {

    private AdServer() {
    }

    static Object answer(Store s, Request r) {
        if (r.path.equals("/config")) {
            List<Object> slots = new ArrayList<>();
            for (JsonObject ad : s.list("ads")) {
                String kind = ad.get("kind").getAsString();
                slots.add(Json.map("id", kind, "dsp_id", "stub", "dsp_pos_id", kind));
            }
            return Json.map("slot_list", slots);
        }
        if (r.path.equals("/stats/hit")) {
            s.adStats.add(r.param("ev") + " " + r.param("kind"));
            return Json.ok();
        }
        if (r.path.startsWith("/ad/video/")) {
            return video(s, r.path);
        }
        if (r.path.equals("/stats")) {
            s.adStats.add("report " + r.param("dsp_pos_id"));
            String kind = r.param("dsp_pos_id");
            return Json.map("check_views", track(s, "view", kind), "check_clicks", track(s, "click", kind),
                    "check_rewards", track(s, "reward", kind));
        }
        JsonObject ad = pick(s, tagId(r.body));
        String kind = ad.get("kind").getAsString();
        Map<String, Object> image = Json.map("url", s.base + "/img/ad/" + kind + ".png",
                "width", ad.get("w").getAsInt(), "height", ad.get("h").getAsInt());
        Map<String, Object> bid = Json.map("title", ad.get("title").getAsString(), "desc", ad.get("desc").getAsString(),
                "click_url", s.base + "/ad/click?kind=" + kind, "clicktype", 1, "images", Collections.singletonList(image),
                "app", Json.map("app_icon", image.get("url")),
                "check_views", track(s, "view", kind), "check_clicks", track(s, "click", kind),
                "check_loads", track(s, "load", kind), "check_close", track(s, "close", kind),
                "check_rewards", track(s, "reward", kind));
        if (kind.equals("native")) {
            // the native express kind is shown from its markup alone: a page of the ad's picture,
            // title and desc, whose tap calls the SDK's androidApp.ADClick
            bid.put("adm", "<html><body style=\"margin:0\" onclick=\"androidApp.ADClick('0')\"><img src=\"" + image.get("url")
                    + "\" style=\"width:100%\"><b>" + ad.get("title").getAsString() + "</b><p>" + ad.get("desc").getAsString()
                    + "</p></body></html>");
        }
        if (kind.equals("reward")) {
            // the reward kind is a video ad: the video served here, its cover the ad's picture
            bid.put("video", Json.map("url", s.base + "/ad/video/" + kind + ".mp4", "conver_image", image));
            bid.putAll(Json.map("check_video_start", track(s, "video_start", kind), "check_video_end", track(s, "video_end", kind),
                    "check_video_cache", track(s, "video_cache", kind)));
        }
        return Json.map("id", kind, "seatbid", Collections.singletonList(Json.map("bid", Collections.singletonList(bid))));
    }

    /**
     * The video of an ad kind, /ad/video/{kind}.mp4. The ad server's real video files are not had
     * here: a small stand-in file naming the ad, as /download serves for the release package.
     */
    static byte[] video(Store s, String path) {
        for (JsonObject ad : s.list("ads")) {
            if (path.equals("/ad/video/" + ad.get("kind").getAsString() + ".mp4")) {
                return ("video " + ad.get("kind").getAsString() + " " + ad.get("title").getAsString()).getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** the picture of an ad kind, /img/ad/{kind}.png */
    static byte[] image(Store s, String path) {
        for (JsonObject ad : s.list("ads")) {
            if (path.equals("/img/ad/" + ad.get("kind").getAsString() + ".png")) {
                return Store.png(ad.get("color").getAsString(), ad.get("w").getAsInt(), ad.get("h").getAsInt());
            }
        }
        return null;
    }

    private static List<String> track(Store s, String event, String kind) {
        return Arrays.asList(s.base + "/stats/hit?ev=" + event + "&kind=" + kind);
    }

    private static String tagId(String body) {
        try {
            return new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("imp").get(0).getAsJsonObject()
                    .get("tagid").getAsString().toLowerCase();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** the ad whose kind the tag id names (splash, banner, video for reward, ...), else the banner */
    private static JsonObject pick(Store s, String tagId) {
        JsonObject banner = null;
        for (JsonObject ad : s.list("ads")) {
            String kind = ad.get("kind").getAsString();
            if (tagId.contains(kind) || (kind.equals("reward") && tagId.contains("video"))) {
                return ad;
            }
            if (kind.equals("banner")) {
                banner = ad;
            }
        }
        return banner;
    }
}
