/*
 * Gson binding for a JSON response: the outer success value stays as raw text, and each entry of
 * the "data" array, keyed by artist_* names, is read into a Category.
 */
package com.jaltenor.helpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Categories {
    @SerializedName("success")
    public String success;
    @SerializedName("data")
    public ArrayList<Category> categoryList = new ArrayList<>();
    public static class Category implements Serializable {
       @SerializedName("artist_id")
       public String id;
       @SerializedName("artist_name")
       public String name;
       @SerializedName("artist_image")
       public String i_url;
       @SerializedName("artist_order")
       public String category_order;
       @SerializedName("artist_status")
       public String category_status;

       public Category() {
       }
    }
}
