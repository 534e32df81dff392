/*
 * Describes one search result: its name, location fix, distance, bearing, alternative names,
 * numeric tags and source. It converts to and from a nested Bundle and into display lines.
 * toBundle and fromBundle must stay key-for-key in step: each field sits under KEY_PREFIX plus a
 * number, and the fix, its address and the PlaceSource sit in sub-bundles. getSummaryLines puts
 * the name ahead of getDetailLines. That method prints each tag with a superscript last decimal
 * and a euro sign, and in mode 2 colours it by where it falls in a range held by DataModel.
 * compareTo sorts by distance, then name.
 */
package app.places;

import app.consent.StringUtils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;

import app.core.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.settings.DisplaySettings;

public final class Place implements Comparable {

    /**
     * Evaluates to the class name, so keys read "app.places.Place1" through "app.places.Place10".
     */
    public static final String KEY_PREFIX = Place.class.getName();
    public String name;
    public LocationFix fix;
    public double distance;
    public float bearing;
    public String category;
    public String localName;
    public String altName;
    public Bundle tags;
    public PlaceSource placeSource;
    public int kind;

    public Place(String name, LocationFix fix,
          double distance, float bearing,
          String category, String localname, String altname,
          int kind, Bundle tags, PlaceSource placeSource) {
        this.name = name;
        this.fix = fix;
        this.distance = distance;
        this.bearing = bearing;
        this.category = category;
        this.localName = localname;
        this.altName = altname;
        this.kind = kind;
        this.tags = tags;
        this.placeSource = placeSource;
    }

    /**
     * A null place gives a null bundle. A null fix or address is stored as a null sub-bundle,
     * which fromBundle turns back into null. The address modified flag is not written, so a round
     * trip resets it to false.
     */
    public static Bundle toBundle(Place place) {
        Bundle b = null;
        if (place != null) {
            b  = new Bundle();
            b.putString(KEY_PREFIX +  "1", place.name);

            Bundle locationBundle = null;
            if (place.fix != null) {
                locationBundle = new Bundle();
                locationBundle.putParcelable("ca" + ".b"  + "1", place.fix.location);

                Bundle addressBundle = null;
                if (place.fix.address != null) {
                    addressBundle = new Bundle();
                    addressBundle.putString("ca" + ".a"  + "1", place.fix.address.street);
                    addressBundle.putString("ca" + ".a"  + "2", place.fix.address.houseNumber);
                    addressBundle.putString("ca" + ".a"  + "3", place.fix.address.postcode);
                    addressBundle.putString("ca" + ".a"  + "4", place.fix.address.city);
                    addressBundle.putString("ca" + ".a"  + "5", place.fix.address.country);
                }
                locationBundle.putBundle("ca" + ".b"  + "2", addressBundle);
            }
            b.putBundle(KEY_PREFIX +  "2", locationBundle);
            b.putDouble(KEY_PREFIX +  "3", place.distance);
            b.putFloat(KEY_PREFIX +  "4", place.bearing);
            b.putString(KEY_PREFIX +  "5", place.category);
            b.putString(KEY_PREFIX +  "6", place.localName);
            b.putString(KEY_PREFIX +  "7", place.altName);
            // kind is stored as its ChoiceOptions.ordinal and restored by indexing
            // ChoiceOptions.values(4), so both sides rely on the same ordering.
            b.putInt(KEY_PREFIX +  "8", options.ChoiceOptions.ordinal(place.kind));
            b.putBundle(KEY_PREFIX +  "9", place.tags);

            // A null placeSource throws NullPointerException here instead of producing a bundle
            // that fromBundle could not read.
            Objects.requireNonNull(place.placeSource);
            Bundle placeSourceBundle = new Bundle();
            placeSourceBundle.putInt("ca" + ".n" + "1", options.ChoiceOptions.ordinal(place.placeSource.provider));
            placeSourceBundle.putString("ca" + ".n" + "2", place.placeSource.providerId);
            placeSourceBundle.putString("ca" + ".n" + "3", place.placeSource.label);
            placeSourceBundle.putBundle("ca" + ".n" + "4", place.placeSource.extras);
            b.putBundle(KEY_PREFIX +  "10", placeSourceBundle);
        }
        return b;
    }

    /**
     * Mirrors toBundle. A fix sub-bundle is rebuilt even when its location is absent, and an
     * address only when its sub-bundle is present.
     */
    public static Place fromBundle(Bundle b) {
        Place place = null;
        if (b != null) {
            String name = b.getString(KEY_PREFIX +  "1");
            Bundle locationBundle = b.getBundle(KEY_PREFIX + "2");
            LocationFix locationFix = null;
            if (locationBundle != null) {
                Location location = locationBundle.getParcelable("ca" + ".b"  + "1");
                Address address = null;
                Bundle addressBundle = locationBundle.getBundle("ca" + ".b"  + "2");
                if (addressBundle != null) {
                    String s = addressBundle.getString("ca" + ".a"  + "1");
                    String hn = addressBundle.getString("ca" + ".a"  + "2");
                    String pc = addressBundle.getString("ca" + ".a"  + "3");
                    String c = addressBundle.getString("ca" + ".a"  + "4");
                    String cr = addressBundle.getString("ca" + ".a"  + "5");

                    address = new Address(s, hn, pc, c, cr);
                }
                locationFix = new LocationFix(location, address);
            }

            // Absent primitive keys read back as 0, so distance and bearing default to zero.
            double distance = b.getDouble(KEY_PREFIX + "3");
            float bearing = b.getFloat(KEY_PREFIX + "4");
            String category = b.getString(KEY_PREFIX + "5");
            String localName = b.getString(KEY_PREFIX + "6");
            String altName = b.getString(KEY_PREFIX + "7");
            // The stored int is used directly as an array index, so it must be within the range
            // that ChoiceOptions.values(4) returns.
            int kind = options.ChoiceOptions.values(4)[b.getInt(KEY_PREFIX + "8")];
            Bundle tags = b.getBundle(KEY_PREFIX + "9");

            Bundle placeSourceBundle = b.getBundle(KEY_PREFIX + "10");
            // toBundle always writes this sub-bundle, which is why it is read without a null
            // check.
            int provider = options.ChoiceOptions.values(5)[placeSourceBundle.getInt("ca" + ".n" + "1")];
            String providerId = placeSourceBundle.getString("ca" + ".n" + "2");
            String label = placeSourceBundle.getString("ca" + ".n" + "3");
            Bundle extras = placeSourceBundle.getBundle("ca" + ".n" + "4");
            PlaceSource placeSource = new PlaceSource(provider, providerId, label, extras);

            place = new Place(name, locationFix, distance, bearing, category, localName, altName, kind, tags, placeSource);
        }
        return place;
    }

    //-----------------------------------------------------------------------------------------
    @Override public String toString() {
        // Mode-1 lines joined by newlines; the cast requires StringUtils.join to return a
        // SpannableStringBuilder.
        return ((SpannableStringBuilder)StringUtils.join(getSummaryLines(1), "\n")).toString();
    }

    //-----------------------------------------------------------------------------------------
    public List getSummaryLines(int mode) {
        // Name first, then the detail lines, collected in a resizable list.
        List<CharSequence> lines = new ArrayList<>(Collections.singletonList(name));
        lines.addAll(getDetailLines(mode));
        return (lines);
    }
    //-----------------------------------------------------------------------------------------
    public List getDetailLines(int mode) {
        // There are five fixed slots: address, local name, alt name, tag line and category. The
        // tag line is filled in after the loop. Names hidden by DisplaySettings become empty
        // strings rather than being dropped, so the slot positions stay fixed. fix, fix.address
        // and tags must be non-null.
        CharSequence[] detailLines = new CharSequence[] {
                fix.address.toString(),
                DisplaySettings.getInstance().showLocalName ? localName : "",
                DisplaySettings.getInstance().showAltName ? altName : "",
                null,
                category };

        List<CharSequence> kvPairs = new ArrayList<>();

        // One item per tag key; each value is read as a double.
        for (String key : tags.keySet()) {
            StringBuilder sbKVStr = new StringBuilder();
            // An empty key shows the value alone, without the "key: " prefix.
            sbKVStr.append( (!key.isEmpty() ? key + ": " : ""));

            // the last of the three decimals is shown as a superscript digit
            String formattedValue = String.format(Locale.getDefault(), "%.3f", tags.getDouble(key));
            // The format uses the default locale, so the separator may be a comma. For example 2.5
            // formats as "2.500" and splits into "2.50" and '0', giving "2.50" plus a superscript
            // zero.
            String decimalPart = formattedValue.substring(0, formattedValue.length() - 1);
            char lastDigit = formattedValue.charAt(formattedValue.length() - 1);

            // All ten digits are mapped. A non-digit last character, as "%.3f" produces for NaN or
            // Infinity, leaves the value unchanged.
            switch (lastDigit) {
                case '0':
                    formattedValue = decimalPart + "\u2070";
                    break;
                case '1':
                    formattedValue = decimalPart + "\u00B9";
                    break;
                case '2':
                    formattedValue = decimalPart + "\u00B2";
                    break;
                case '3':
                    formattedValue = decimalPart + "\u00B3";
                    break;
                case '4':
                    formattedValue = decimalPart + "\u2074";
                    break;
                case '5':
                    formattedValue = decimalPart + "\u2075";
                    break;
                case '6':
                    formattedValue = decimalPart + "\u2076";
                    break;
                case '7':
                    formattedValue = decimalPart + "\u2077";
                    break;
                case '8':
                    formattedValue = decimalPart + "\u2078";
                    break;
                case '9':
                    formattedValue = decimalPart + "\u2079";
                    break;
            }

            sbKVStr.append(formattedValue).append("\u20AC");
            SpannableString kvString = new SpannableString(sbKVStr.toString());

            // Only mode 2, and only for keys with a range in DataModel, gets padding spaces and
            // colours; other items stay plain.
            if ((mode == 2) && DataModel.getInstance().rangeByKey.containsKey(key)) {
                kvString = new SpannableString(" " + kvString + " ");

                Pair<Double, Double> range = DataModel.getInstance().rangeByKey.get(key);
                Objects.requireNonNull(range);

                double d = (tags.getDouble(key));
                int sectionColor;
                // The range is split into thirds. For a range of 1.0 to 4.0, DELTA is 1.0: values
                // up to 2.0 take the first colour, values up to 3.0 the second, and higher values
                // the third.
                double DELTA = ((double)range.second - (double)range.first) / 3.0;
                if (d <= (double)range.first + DELTA) {
                    sectionColor = -11108315;
                }
                else if (d <= (double)range.first + 2 * DELTA) {
                    sectionColor = -689152;
                }
                else {
                    sectionColor = -2145216;
                }
                kvString.setSpan(new BackgroundColorSpan(sectionColor), 0, kvString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                kvString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, kvString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Bold marks a value exactly equal to the range's first bound.
                if (tags.getDouble(key) == (double)Objects.requireNonNull(DataModel.getInstance().rangeByKey.get(key)).first) {
                    kvString.setSpan(new StyleSpan(Typeface.BOLD), 0, kvString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            kvPairs.add(kvString);
        }
        // Tag items are joined with " / ", or with a single space in mode 2.
        detailLines[3] = StringUtils.join(kvPairs, mode != 2 ? " / " : " ");

        List<CharSequence> lines = Arrays.asList(detailLines);
        // Returned as a resizable ArrayList rather than the fixed-size Arrays.asList view.
        return (new ArrayList(lines));
    }
    //-----------------------------------------------------------------------------------------
    @Override public int compareTo(Object other) {      // orders by distance, then by name
        // Uses the sign of the difference instead of an int cast, so distances 0.4 and 0.1 compare
        // as 1, not 0. A non-Place argument throws ClassCastException.
        double diff = distance - ((Place)other).distance;
        return (diff < 0 ? -1 : (diff > 0 ? 1 : name.compareTo(((Place)other).name)));
    }
    //-----------------------------------------------------------------------------------------
}
