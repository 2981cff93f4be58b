/*
 * Holds one line of an order summary, with its name, tax, quantity and amount, as text that is
 * returned unchanged.
 */
package net.talrolor.buntytoys.PojoClass;

public class PojoForSummaryList {
    String name, tax, qty, amount;

    public PojoForSummaryList(String name, String tax, String qty, String amount) {
        this.name = name;
        this.tax = tax;
        this.qty = qty;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getTax() {
        return tax;
    }

    public String getQty() {
        return qty;
    }

    public String getAmount() {
        return amount;
    }
}
