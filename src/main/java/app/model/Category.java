/*
 * Mutable holder for a category's id, name and image strings. It offers a no-argument constructor
 * with setters for field-by-field filling, and a full constructor. Nothing here checks the values,
 * so any field may be null.
 */
package app.model;

/**
 * A joke category as the server sends it: id, name and image.
 */
public class Category {

    private String cid;
    private String categoryName;
    private String categoryImage;

    /**
     * Leaves all three fields null until the setters run.
     */
    public Category() {
    }

    public Category(String cid, String categoryName, String categoryImage) {
        this.cid = cid;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
