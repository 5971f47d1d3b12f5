/*
 * Video record that serves as both a Gson target for JSON video entries and an ActiveAndroid row
 * in the "VideoMaster" table; only fields carrying @Column are stored, and only fields carrying
 * @SerializedName are read under a different JSON key.
 */
package com.jaltenor.helpers;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Table(name = "VideoMaster")
public class Helper extends Model implements Serializable {
    @Column(name = "VID")
    @SerializedName("id")
    public String id;
    @Column(name = "VName")
    @SerializedName("name")
    public String name;
    @Column(name = "iUrl")
    @SerializedName("imgurl")
    public String i_url;
    @Column(name = "vUrl")
    @SerializedName("videourl")
    public String v_url;
    /**
     * Stored in the "description" column but filled from the JSON key "tag".
     */
    @Column(name = "description")
    @SerializedName("tag")
    public String description;
    @SerializedName("share")
    public String share;
    @SerializedName("view")
    public String views;
    @SerializedName("cat_name")
    public String cat_name;
    @SerializedName("cat_id")
    public String cat_id;
    @SerializedName("downloads")
    public String downloads;
    @Column(name = "path")
    public String filePath;
}
