/*
 * Parses the video part of an ad JSON object into read-only fields: URLs, orientation, counts,
 * rating and a list of report URLs. parse returns null only for null input; any other exception is
 * swallowed and the partly filled object is returned.
 */
package com.fenvenex.xm.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfo {

    private String videoUrl;
    private String iconUrl;
    /**
     * The "1" default is overwritten by parse, which stores an empty string when "video_direction"
     * is missing.
     */
    private String direction = "1";
    private int comments;
    private double rating;
    private int videoTime;
    private int template;
    private boolean isFclose;
    private boolean voiceOn;
    private List<String> videoReports;

    public static VideoInfo parse(JSONObject videoObj) {
        if (videoObj == null) return null;
        VideoInfo info = new VideoInfo();
        try {
            info.videoUrl = videoObj.optString("videourl");
            info.iconUrl = videoObj.optString("iconurl");

            info.direction = videoObj.optString("video_direction");
            info.comments = videoObj.optInt("comments");
            // optDouble gives NaN when "rating" is missing or not a number.
            info.rating = videoObj.optDouble("rating");
            info.videoTime = videoObj.optInt("videotime");
            info.template = videoObj.optInt("template");
            info.isFclose = "1".equals(videoObj.optString("isfclose"));
            info.voiceOn = "1".equals(videoObj.optString("voiceon"));

            // videoReports stays null unless the array has at least one element; empty strings in
            // it are kept.
            JSONArray videoReportsArray = videoObj.optJSONArray("videorep");
            if (videoReportsArray != null && videoReportsArray.length() > 0) {
                List<String> reports = new ArrayList<>();
                for (int i = 0; i < videoReportsArray.length(); i++) {
                    String report = videoReportsArray.optString(i);
                    reports.add(report);
                }
                info.videoReports = reports;
            }
        } catch (Exception e) {

        }
        return info;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getComments() {
        return comments;
    }

    public double getRating() {
        return rating;
    }

    public int getTemplate() {
        return template;
    }

    public boolean isFclose() {
        return isFclose;
    }

    public List<String> getVideoReports() {
        return videoReports;
    }

    /**
     * Only "0" counts as landscape, so a missing direction reads as portrait.
     */
    public boolean isLandscape() {
        return "0".equals(direction);
    }
}
