/*
 * Carries one cart row exactly as built from the caller's strings. Only the quantity can change
 * after construction; every other field stays as passed.
 */
package net.talrolor.buntytoys.PojoClass;

public class PojoForCartList {
    /**
     * Prices, quantities and flags are all kept as text. Nothing in this class parses or checks
     * them, so an empty or malformed value passes through untouched.
     */
    String productId, productImage, productName, productQty, singlePrice, totalPrice, userId, isPromocode, minQty, soldOut;

    /**
     * Ten string parameters of one type, so swapping two arguments still compiles. Callers must
     * keep this order.
     */
    public PojoForCartList(String productId, String productImage, String productName, String productQty, String singlePrice, String totalPrice, String userId, String isPromocode, String minQty, String soldOut) {
        this.productId = productId;
        this.productImage = productImage;
        this.productName = productName;
        this.productQty = productQty;
        this.singlePrice = singlePrice;
        this.totalPrice = totalPrice;
        this.userId = userId;
        this.isPromocode = isPromocode;
        this.minQty = minQty;
        this.soldOut = soldOut;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductQty() {
        return productQty;
    }

    /**
     * The only setter, so a row's quantity can be updated in place while the rest of the row is
     * unchanged.
     */
    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public String getIsPromocode() {
        return isPromocode;
    }

    public String getMinQty() {
        return minQty;
    }

    public String getSoldOut() {
        return soldOut;
    }
}
