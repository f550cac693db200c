/*
 * Holds constants shared across the app; ADMIN_PANEL_URL is the base for image and archive
 * download paths.
 */
package com.quadavio.furnitures.mcpe;

public class Config {
    public static final String TOKEN_APP = "2";
    public static final String ADMIN_PANEL_URL = "https://admin-panel.example/panel/";
    public static final String PRIVACY_POLICY = "https://admin-panel.example/privacypolicyfurnitures.html";

}
