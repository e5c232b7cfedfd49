package com.integralads.avid.library.inmobi.session.internal;

/**
 * Stands in for Integral Ad Science's Avid media types (as bundled with InMobi, served by no
 * registry): the one DisplaySession answers.
 */
public enum MediaType {
    DISPLAY
}
