// Stand-in: the ad library's service holder (utilities and clock).
package app.services;

import app.util.AdUtils;

public final class AdServices {
    public static AdServices instance = new AdServices();

    public final AdUtils utils = new AdUtils();
    public final Object clock = new Object();
}
