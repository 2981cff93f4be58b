/*
 * Holds one category entry as four strings. Only the id, name and image can be read back.
 */
package net.talrolor.buntytoys.PojoClass;

public class PojoForCategoryList {
    /**
     * The description is stored but has no getter in this class.
     */
    String id, name, image, description;

    public PojoForCategoryList(String id, String name, String image, String description) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
