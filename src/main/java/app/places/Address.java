/*
 * Holds a postal address as five strings that default to empty, plus a modified flag, and formats
 * it for display. It has a one-line street and city summary and a two-line block. Place nests it
 * in a LocationFix and writes the five strings into a Bundle one field at a time.
 */
package app.places;

public final class Address {

    public String street = "";
    public String houseNumber = "";
    public String postcode = "";
    public String city = "";
    public String country = "";
    /**
     * The copy constructor carries this flag over, while the five-argument constructor always
     * clears it.
     */
    public boolean modified = false;

    public static final int UNSET_ID = 0;

    public Address() {}
    public Address(Address other) {
        this.street = other.street;
        this.houseNumber = other.houseNumber;
        this.postcode = other.postcode;
        this.city = other.city;
        this.country = other.country;
        this.modified = other.modified;
    }


    public Address(String street, String houseNumber, String postcode, String city, String country) {
        this.street = street;
        this.houseNumber = houseNumber;
        this.postcode = postcode;
        this.city = city;
        this.country = country;
        this.modified = false;
    }

    //-----------------------------------------------------------------------------------------
    public boolean isIncomplete() {
        // True when postcode, city, street or country is empty; the house number is not required.
        return (postcode.equals("") || city.equals("") || (street.equals("")) || (country.equals("")));
    }

    public String getSummary() {
        // The comma appears only when both parts are non-empty: "Main St" and "Springfield" give
        // "Main St, Springfield", while an empty city gives just "Main St".
        String summary = street + ((street.length() > 0 && city.length() > 0) ? ", " : "") + city;
        return summary;
    }

    //-----------------------------------------------------------------------------------------
    @Override public String toString() {
        // The house number follows only a non-empty street, and the newline only a non-empty line
        // one, e.g. "Main St 5\n12345 Springfield". Country is never printed.
        String line1 = street + ((street.length() > 0 && houseNumber.length() > 0) ? " " + houseNumber : "");
        String line2 = postcode + ((postcode.length() > 0 && city.length() > 0) ? " " : "") + city;
        String addressStr = line1 + (line1.length() > 0 ? "\n" : "") + line2;
        return addressStr;
    }
    //-----------------------------------------------------------------------------------------
}
