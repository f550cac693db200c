/*
 * Declares an empty public class with no fields or methods.
 */
package com.quadavio.furnitures.mcpe.models;

public class AdsNativeManager {
}
