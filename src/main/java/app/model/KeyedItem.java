/*
 * Plain data holder for one place, with public fields and no methods or checks, so any field may
 * be null or zero until a caller sets it.
 */
package app.model;

// KeyedItem - a place: its names, position, country and the units its weather is shown in.

public class KeyedItem {

    public String shortName;
    // The short name again, under the names other callers read it by; all three are set together
    public String name;
    public String placeName;
    public String fullName;
    public String extraDetails;
    public double latitude;
    public double longitude;
    public String countryCode;
    public String unitSetting;
    // When the place was saved; the saved places are listed in this order.
    public long timeStamp;
}
