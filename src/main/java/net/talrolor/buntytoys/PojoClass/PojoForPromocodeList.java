/*
 * Holds one promocode entry as four strings. Its id, name and description can be read back.
 */
package net.talrolor.buntytoys.PojoClass;

public class PojoForPromocodeList {
    String promocodeId, promocodeName, discount, description;

    public PojoForPromocodeList(String promocodeId, String promocodeName, String discount, String description) {
        this.promocodeId = promocodeId;
        this.promocodeName = promocodeName;
        this.discount = discount;
        this.description = description;
    }

    public String getPromocodeId() {
        return promocodeId;
    }

    public String getPromocodeName() {
        return promocodeName;
    }

    public String getDescription() {
        return description;
    }
}
