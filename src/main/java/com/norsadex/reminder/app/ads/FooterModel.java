package com.norsadex.reminder.app.ads;

/**
 * The last footer banner read from the ad feed: the same fields as a header banner.
 */
public class FooterModel extends HeaderModel {
}
