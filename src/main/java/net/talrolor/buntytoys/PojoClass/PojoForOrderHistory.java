/*
 * Holds one past booking as eleven strings, giving its identifiers, when it was made, its size and
 * total, and where it was delivered. The values are fixed at construction and returned unchanged.
 */
package net.talrolor.buntytoys.PojoClass;

public class PojoForOrderHistory {
    String bookingId, transactionNo, bookingType, date, time, itemCount, grandTotal, address1, address2, city, pincode;

    /**
     * All eleven parameters are strings, so the compiler cannot catch two swapped arguments. The
     * address parts in particular must be passed as address1, address2, city, then pincode.
     */
    public PojoForOrderHistory(String bookingId, String transactionNo, String bookingType, String date, String time, String itemCount, String grandTotal, String address1, String address2, String city, String pincode) {
        this.bookingId = bookingId;
        this.transactionNo = transactionNo;
        this.bookingType = bookingType;
        this.date = date;
        this.time = time;
        this.itemCount = itemCount;
        this.grandTotal = grandTotal;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.pincode = pincode;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getBookingType() {
        return bookingType;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }
}
