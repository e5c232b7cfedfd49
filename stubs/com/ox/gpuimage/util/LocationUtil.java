package com.ox.gpuimage.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for com.ox.gpuimage.util.LocationUtil (the maker's OpenGL filter library, served by no
 * registry): reads a video's recorded place, ISO 6709 as MediaMetadataRetriever gives it
 * ("+37.4219-122.0840/"), so that an exported video keeps it.
 */
public class LocationUtil {
    private static final Pattern ISO_6709 = Pattern.compile("([+-]\\d+(?:\\.\\d+)?)([+-]\\d+(?:\\.\\d+)?)");

    /** {latitude, longitude} as written; null when there is no place or it is not in that form. */
    public static String[] parseLocation(String location) {
        if (location == null) {
            return null;
        }
        Matcher matcher = ISO_6709.matcher(location);
        return matcher.lookingAt() ? new String[]{matcher.group(1), matcher.group(2)} : null;
    }
}
