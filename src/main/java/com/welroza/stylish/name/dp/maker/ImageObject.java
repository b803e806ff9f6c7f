package com.welroza.stylish.name.dp.maker;

import org.json.JSONObject;

/**
 * One entry of the image API, read from its "url" field ("" when the field is missing).
 */
public class ImageObject {

    private final String imageUrl;

    public ImageObject(JSONObject json) {
        imageUrl = json.optString("url");
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
