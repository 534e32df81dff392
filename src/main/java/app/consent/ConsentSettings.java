/*
 * Holds one consent flag per type, which is granted, denied or unset (null), and converts it to
 * and from a bundle, a short flag string and readable text. Instances come from the constructors,
 * fromBundle or fromString. mergeRestrictive and withDefaults combine two instances and return a
 * new one with a fresh map, leaving both inputs unchanged. toConsentString and fromString use the
 * same layout of a two-character prefix followed by one flag character for each of the first two
 * ORDERED types, so each reverses the other for those types. equals and hashCode compare by a
 * 0/1/2 code per type, so a missing entry counts the same as a null one.
 */
package app.consent;

import android.os.Bundle;

import java.util.EnumMap;

public final class ConsentSettings {
    /**
     * Shared instance with both storage types unset; fromBundle returns it for a null bundle.
     */
    public static final ConsentSettings EMPTY = new ConsentSettings((Boolean) null, (Boolean) null);
    /**
     * A null value means unset. isGranted treats unset as granted, while deniesAny counts only an
     * explicit FALSE.
     */
    public final EnumMap<ConsentType, Boolean> values;

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage) {
        EnumMap<ConsentType, Boolean> enumMap = new EnumMap<>(ConsentType.class);
        this.values = enumMap;
        enumMap.put(ConsentType.AD_STORAGE, adStorage);
        enumMap.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage);
    }

    /**
     * Copies the entries into a new map, so later changes to the source map do not reach this
     * instance.
     */
    public ConsentSettings(EnumMap<ConsentType, Boolean> source) {
        EnumMap<ConsentType, Boolean> enumMap = new EnumMap<>(ConsentType.class);
        this.values = enumMap;
        enumMap.putAll(source);
    }

    public static ConsentSettings fromBundle(Bundle bundle) {
        if (bundle == null) {
            return EMPTY;
        }
        EnumMap enumMap = new EnumMap(ConsentType.class);
        for (ConsentType type : ConsentType.values()) {
            // A bundle string other than "granted" or "denied", or a missing key, leaves that type
            // unset.
            enumMap.put(type, parseConsentValue(bundle.getString(type.storageKey)));
        }
        return new ConsentSettings(enumMap);
    }

    /**
     * Reads the characters at positions 2 and 3. For example, "G11-" gives TRUE for the first
     * ORDERED type and null for the second. A string that is too short adds no entries for the
     * types it lacks.
     */
    public static ConsentSettings fromString(String str) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        if (str != null) {
            // Characters after the two-character "G1" prefix hold one flag per type
            for (int index = 0; index < 2; index++) {
                ConsentType type = ConsentType.ORDERED[index];
                int position = index + 2;
                if (position < str.length()) {
                    char flag = str.charAt(position);
                    Boolean value = null;
                    // '1' maps to TRUE and '0' to FALSE; '-' or any other character leaves the
                    // value null.
                    if (flag != '-') {
                        if (flag != '0') {
                            if (flag == '1') {
                                value = Boolean.TRUE;
                            }
                        } else {
                            value = Boolean.FALSE;
                        }
                    }
                    enumMap.put(type, value);
                }
            }
        }
        return new ConsentSettings((EnumMap<ConsentType, Boolean>) enumMap);
    }

    public static Boolean parseConsentValue(String str) {
        if (str == null) {
            return null;
        }
        if (str.equals("granted")) {
            return Boolean.TRUE;
        }
        if (str.equals("denied")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Combines two settings so that a denial on either side wins.
     */
    public final ConsentSettings mergeRestrictive(ConsentSettings consentSettings) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        for (ConsentType type : ConsentType.values()) {
            Boolean own = (Boolean) this.values.get(type);
            Boolean other = (Boolean) consentSettings.values.get(type);
            // An unset side defers to the other; if both are set they are ANDed. For example, own
            // TRUE and other FALSE gives FALSE, and own null with other TRUE gives TRUE.
            Boolean merged = own == null ? other : other == null ? own : Boolean.valueOf(own.booleanValue() && other.booleanValue());
            enumMap.put(type, merged);
        }
        return new ConsentSettings((EnumMap<ConsentType, Boolean>) enumMap);
    }

    /**
     * Keeps every value set here and takes values from the argument only for types unset here; a
     * FALSE here is never replaced.
     */
    public final ConsentSettings withDefaults(ConsentSettings consentSettings) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        for (ConsentType type : ConsentType.values()) {
            Boolean bool = (Boolean) this.values.get(type);
            if (bool == null) {
                bool = (Boolean) consentSettings.values.get(type);
            }
            enumMap.put(type, bool);
        }
        return new ConsentSettings((EnumMap<ConsentType, Boolean>) enumMap);
    }

    /**
     * Produces the layout that fromString reads. For example, granted then unset gives "G11-".
     */
    public final String toConsentString() {
        StringBuilder sb = new StringBuilder("G1");
        for (int index = 0; index < 2; index++) {
            ConsentType type = ConsentType.ORDERED[index];
            Boolean bool = (Boolean) this.values.get(type);
            sb.append(bool == null ? '-' : bool.booleanValue() ? '1' : '0');
        }
        return sb.toString();
    }

    /**
     * Only an explicit FALSE counts as not granted; unset is treated as granted.
     */
    public final boolean isGranted(ConsentType type) {
        Boolean bool = (Boolean) this.values.get(type);
        return bool == null || bool;
    }

    // True if any of the given types is denied here but not denied in the other settings
    public final boolean deniesAny(ConsentSettings other, ConsentType... types) {
        for (ConsentType type : types) {
            Boolean own = (Boolean) this.values.get(type);
            Boolean otherValue = (Boolean) other.values.get(type);
            Boolean denied = Boolean.FALSE;
            // For example, own FALSE with other null returns true, while FALSE on both sides does
            // not count for that type.
            if (own == denied && otherValue != denied) {
                return true;
            }
        }
        return false;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ConsentSettings)) {
            return false;
        }
        EnumMap<ConsentType, Boolean> own = this.values;
        EnumMap<ConsentType, Boolean> other = ((ConsentSettings) obj).values;
        for (ConsentType type : ConsentType.values()) {
            Boolean bool = own.get(type);
            // Uses the same 0/1/2 codes as consentCode, so a null entry and a missing entry
            // compare equal.
            int code = bool == null ? 0 : bool.booleanValue() ? 1 : 2;
            Boolean otherValue = other.get(type);
            if (code != (otherValue == null ? 0 : otherValue.booleanValue() ? 1 : 2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Iterates over every type in enum order, as equals does, so an unset value and a missing map
     * entry hash alike.
     */
    public final int hashCode() {
        // For two granted types this gives (17*31+1)*31+1 = 16369.
        int hash = 17;
        for (ConsentType type : ConsentType.values()) {
            Boolean bool = this.values.get(type);
            hash = (hash * 31) + (bool == null ? 0 : bool.booleanValue() ? 1 : 2);
        }
        return hash;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("settings: ");
        for (ConsentType type : ConsentType.values()) {
            // Puts a separator before every type except the one with ordinal 0.
            if (type.ordinal() != 0) {
                sb.append(", ");
            }
            sb.append(type.name());
            sb.append("=");
            Boolean bool = (Boolean) this.values.get(type);
            if (bool == null) {
                sb.append("uninitialized");
            } else {
                sb.append(true != bool.booleanValue() ? "denied" : "granted");
            }
        }
        return sb.toString();
    }

    // 0 = unset, 1 = granted, 2 = denied
    public static final int consentCode(Boolean bool) {
        // Gives the same codes that equals and hashCode compute inline.
        if (bool == null) {
            return 0;
        }
        if (bool) {
            return 1;
        }
        return 2;
    }
}
