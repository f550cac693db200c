/*
 * Holds two private strings for an ad unit, with no accessors.
 */
package com.quadavio.furnitures.mcpe.models;

public class AdUnit {

    private String ad_unit_id, ad_unit_name;

}
