/*
 * Static helpers that describe the running device in text. getDeviceName joins the Build
 * manufacturer and model, getAndroidVersion pairs the SDK level with the release string, and
 * getCurrentUtcTime formats the current instant in UTC. The static block runs once, when the class
 * is first used. It fills two insertion-ordered maps from two-letter codes to country names, one
 * for Asia and one for Europe, held in local variables of that block. The formatting methods are
 * independent of each other and keep no state, so they can be called in any order.
 */
package com.talrovan.magiceraser.utils;

import android.os.Build;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TimeZone;

public abstract class DeviceInfo {

    public final static int NONE = 0;

    static {
        // LinkedHashMap keeps insertion order, so iteration follows the put calls: alphabetical by
        // country name first, then Hong Kong, Macau, British Indian Ocean Territory and East Timor
        // appended at the end.
        AbstractMap<String, String> asiaCountryCodeMap = new LinkedHashMap<>();
        asiaCountryCodeMap.put("af", "Afghanistan");
        asiaCountryCodeMap.put("am", "Armenia");
        asiaCountryCodeMap.put("az", "Azerbaijan");
        asiaCountryCodeMap.put("bh", "Bahrain");
        asiaCountryCodeMap.put("bd", "Bangladesh");
        asiaCountryCodeMap.put("bt", "Bhutan");
        asiaCountryCodeMap.put("bn", "Brunei");
        asiaCountryCodeMap.put("kh", "Cambodia");
        asiaCountryCodeMap.put("cn", "China");
        asiaCountryCodeMap.put("cx", "Christmas Island");
        asiaCountryCodeMap.put("cc", "Cocos (Keeling) Islands");
        asiaCountryCodeMap.put("cy", "Cyprus");
        asiaCountryCodeMap.put("ge", "Georgia");
        asiaCountryCodeMap.put("in", "India");
        asiaCountryCodeMap.put("id", "Indonesia");
        asiaCountryCodeMap.put("ir", "Iran");
        asiaCountryCodeMap.put("iq", "Iraq");
        asiaCountryCodeMap.put("il", "Israel");
        asiaCountryCodeMap.put("jp", "Japan");
        asiaCountryCodeMap.put("jo", "Jordan");
        asiaCountryCodeMap.put("kz", "Kazakhstan");
        asiaCountryCodeMap.put("kp", "Korea, North");
        asiaCountryCodeMap.put("kr", "Korea, South");
        asiaCountryCodeMap.put("kw", "Kuwait");
        asiaCountryCodeMap.put("kg", "Kyrgyzstan");
        asiaCountryCodeMap.put("la", "Laos");
        asiaCountryCodeMap.put("lb", "Lebanon");
        asiaCountryCodeMap.put("my", "Malaysia");
        asiaCountryCodeMap.put("mv", "Maldives");
        asiaCountryCodeMap.put("mn", "Mongolia");
        asiaCountryCodeMap.put("mm", "Myanmar");
        asiaCountryCodeMap.put("np", "Nepal");
        asiaCountryCodeMap.put("om", "Oman");
        asiaCountryCodeMap.put("pk", "Pakistan");
        asiaCountryCodeMap.put("ph", "Philippines");
        asiaCountryCodeMap.put("qa", "Qatar");
        asiaCountryCodeMap.put("ru", "Russia");
        asiaCountryCodeMap.put("sa", "Saudi Arabia");
        asiaCountryCodeMap.put("sg", "Singapore");
        asiaCountryCodeMap.put("lk", "Sri Lanka");
        asiaCountryCodeMap.put("sy", "Syria");
        asiaCountryCodeMap.put("tw", "Taiwan");
        asiaCountryCodeMap.put("tj", "Tajikistan");
        asiaCountryCodeMap.put("th", "Thailand");
        asiaCountryCodeMap.put("tr", "Turkey");
        asiaCountryCodeMap.put("tm", "Turkmenistan");
        asiaCountryCodeMap.put("ae", "United Arab Emirates");
        asiaCountryCodeMap.put("uz", "Uzbekistan");
        asiaCountryCodeMap.put("vn", "Vietnam");
        asiaCountryCodeMap.put("ye", "Yemen");
        asiaCountryCodeMap.put("hk", "Hong Kong");
        asiaCountryCodeMap.put("mo", "Macau");
        asiaCountryCodeMap.put("io", "British Indian Ocean Territory");
        asiaCountryCodeMap.put("tp", "East Timor");

        // "ru" is put in both this map and the Asia map, so one code can belong to both regions.
        AbstractMap<String, String> europeCountryCodeMap = new LinkedHashMap<>();
        europeCountryCodeMap.put("al", "Albania");
        europeCountryCodeMap.put("ad", "Andorra");
        europeCountryCodeMap.put("at", "Austria");
        europeCountryCodeMap.put("by", "Belarus");
        europeCountryCodeMap.put("be", "Belgium");
        europeCountryCodeMap.put("ba", "Bosnia and Herzegovina");
        europeCountryCodeMap.put("bg", "Bulgaria");
        europeCountryCodeMap.put("hr", "Croatia");
        europeCountryCodeMap.put("cz", "Czechia");
        europeCountryCodeMap.put("dk", "Denmark");
        europeCountryCodeMap.put("ee", "Estonia");
        europeCountryCodeMap.put("fi", "Finland");
        europeCountryCodeMap.put("fr", "France");
        europeCountryCodeMap.put("de", "Germany");
        europeCountryCodeMap.put("gr", "Greece");
        europeCountryCodeMap.put("va", "Holy See");
        europeCountryCodeMap.put("hu", "Hungary");
        europeCountryCodeMap.put("is", "Iceland");
        europeCountryCodeMap.put("ie", "Ireland");
        europeCountryCodeMap.put("it", "Italy");
        europeCountryCodeMap.put("lv", "Latvia");
        europeCountryCodeMap.put("li", "Liechtenstein");
        europeCountryCodeMap.put("lt", "Lithuania");
        europeCountryCodeMap.put("lu", "Luxembourg");
        europeCountryCodeMap.put("mt", "Malta");
        europeCountryCodeMap.put("md", "Moldova");
        europeCountryCodeMap.put("mc", "Monaco");
        europeCountryCodeMap.put("me", "Montenegro");
        europeCountryCodeMap.put("nl", "Netherlands");
        europeCountryCodeMap.put("mk", "North Macedonia");
        europeCountryCodeMap.put("no", "Norway");
        europeCountryCodeMap.put("pl", "Poland");
        europeCountryCodeMap.put("pt", "Portugal");
        europeCountryCodeMap.put("ro", "Romania");
        europeCountryCodeMap.put("ru", "Russia");
        europeCountryCodeMap.put("sm", "San Marino");
        europeCountryCodeMap.put("rs", "Serbia");
        europeCountryCodeMap.put("sk", "Slovakia");
        europeCountryCodeMap.put("si", "Slovenia");
        europeCountryCodeMap.put("es", "Spain");
        europeCountryCodeMap.put("se", "Sweden");
        europeCountryCodeMap.put("ch", "Switzerland");
        europeCountryCodeMap.put("ua", "Ukraine");
        europeCountryCodeMap.put("uk", "United Kingdom");
    }


    /**
     * Compares case-insensitively to avoid repeating the brand. Manufacturer "HTC" with model "HTC
     * One" gives "HTC One". Manufacturer "motorola" with model "moto g" gives "Motorola moto g",
     * because "moto g" does not start with "motorola".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * SDK level 33 with release "13" gives "33 (13)".
     */
    public static String getAndroidVersion() {
        String version = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return sdkVersion + " (" + version + ")";
    }

    /**
     * A new formatter is created on each call, so no SimpleDateFormat instance is shared between
     * threads. HH gives the 24-hour clock, and the default locale decides how digits are written.
     */
    public static String getCurrentUtcTime() {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date nowUtc = new Date();
        return formatter.format(nowUtc);
    }


    /**
     * Only the first character is changed and the rest is kept as is, so "xiaomi" becomes "Xiaomi"
     * and "iPhone" becomes "IPhone". An empty string returns "", and null throws
     * NullPointerException at length().
     */
    public static String capitalize(String s) {
        if (s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
