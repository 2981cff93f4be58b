/*
 * Holds one delivery address as seven strings, set once in the constructor and read back
 * unchanged.
 */
package net.talrolor.buntytoys.PojoClass;

public class PojoForEditDeliveryAddress {
    String name, phoneNumber, address1, address2, city, state, pincode;

    /**
     * Seven string parameters in a fixed order. The two address lines, city and state can be
     * swapped without a compile error, so callers must match this order.
     */
    public PojoForEditDeliveryAddress(String name, String phoneNumber, String address1, String address2, String city, String state, String pincode) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.pincode = pincode;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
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

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }
}
