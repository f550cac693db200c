/*
 * Holds one product's id, name, status, image, gallery, archive file, archive size and
 * description. It offers only getters, so nothing in this class changes a value after
 * construction.
 */
package com.quadavio.furnitures.mcpe.models;

public class Product {
    private long product_id;
    private String product_name;
    private String product_status;
    private String product_image;
    private String item_gallery;
    private String item_archive_file;
    private String size_archive_file;
    private String product_description;

    /**
     * Leaves every field at its default: 0 for the id and null for each string.
     */
    public Product() {

    }

    public long getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_status() {
        return product_status;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getItem_gallery() {
        return item_gallery;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getItem_archive_file() {
        return item_archive_file;
    }

    public String getSize_archive_file() {
        return size_archive_file;
    }
}
