/*
 * Carries one product row for a list as text. The count is the only field that can change after
 * construction, so a shown quantity can be updated on the same object.
 */
package net.talrolor.buntytoys.PojoClass;

public class PojoForProductList {
    String productId, productName, productPrice, productImage, isPromoCode, productCount, minQty;

    /**
     * Seven string parameters. The order here differs from the cart row's, with price before
     * image, so callers must follow this signature.
     */
    public PojoForProductList(String productId, String productName, String productPrice, String productImage, String isPromoCode, String productCount, String minQty) {
        this.productId = productId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productImage = productImage;
        this.isPromoCode = isPromoCode;
        this.productCount = productCount;
        this.minQty = minQty;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getIsPromoCode() {
        return isPromoCode;
    }

    public String getProductCount() {
        return productCount;
    }

    /**
     * The only setter. It lets an adapter keep a changed count on the row object itself.
     */
    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getMinQty() {
        return minQty;
    }
}
