/*
 * Holds one slider page's image URL through a plain getter and setter; the URL is null until it is
 * set.
 */
package com.quadavio.furnitures.mcpe.models;

public class SliderItem {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
