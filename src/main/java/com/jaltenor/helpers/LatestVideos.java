/*
 * Gson binding for a paged video response: success, limit and total_rec stay strings, and the
 * "data" array becomes Helper entries.
 */
package com.jaltenor.helpers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LatestVideos {
    @SerializedName("success")
    public String success;
    @SerializedName("limit")
    public String limit;
    @SerializedName("total_rec")
    public String total_rec;
    @SerializedName("data")
    public ArrayList<Helper> helperList = new ArrayList<>();

}
