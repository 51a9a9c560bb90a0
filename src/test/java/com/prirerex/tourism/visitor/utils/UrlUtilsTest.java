/*
 * Pins UrlUtils' static helpers against values built independently here: an MD5 hex string
 * computed with MessageDigest, URLs spelled out from BASE, and a time set through Calendar. Each
 * check is a plain equality, so any change to an endpoint name, query key or format string fails
 * here.
 */
package com.prirerex.tourism.visitor.utils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The rules of UrlUtils the screens rest on: the password signature, the server's image URLs, the time format. */
public class UrlUtilsTest {
    /**
     * The expected URLs are spelled out from this prefix, so it has to match the prefix UrlUtils
     * uses.
     */
    private static final String BASE = "http://server.example:27080/zhly/u/appConnector/";

    @Test
    public void passwordSignatureIsTheLowercaseMd5OfAccountHashPassword() throws Exception {
        StringBuilder expected = new StringBuilder();
        // Reference value: MD5 over the UTF-8 bytes of account, '#' and password, with each byte
        // written as two lowercase hex digits by %02x.
        for (byte b : MessageDigest.getInstance("MD5").digest("13800000001#123456".getBytes(StandardCharsets.UTF_8))) {
            expected.append(String.format("%02x", b));
        }
        // this digest has bytes below 0x10 (0c, 0d), so a dropped leading zero shows
        assertEquals(expected.toString(), UrlUtils.signature("13800000001", "123456"));
        // The literal pins the same digest independently of the loop above, so a change on either
        // side shows.
        assertEquals("470c970d9fbfba4d36e99f355c6cd59d", UrlUtils.signature("13800000001", "123456"));
    }

    @Test
    public void imageIdsBecomeTheServersImageUrls() {
        // Ids come as one comma-separated string and map to URLs in order: "3,7" gives id=3 and
        // then id=7.
        assertEquals(Arrays.asList(BASE + "appToNarrowImg.shtml?id=3", BASE + "appToNarrowImg.shtml?id=7"),
                UrlUtils.parseNarrowImageUrls("3,7"));
        // Empty input gives an empty list here, unlike parseImageUrls below.
        assertEquals(Collections.emptyList(), UrlUtils.parseNarrowImageUrls(""));
        // the list screens show parseImageUrls(..).get(0): no image still gives one URL, id 0
        assertEquals(Collections.singletonList(BASE + "appToNarrowImg.shtml?id=0"), UrlUtils.parseImageUrls(null));
        assertEquals(Collections.singletonList(BASE + "appToNarrowImg.shtml?id=0"), UrlUtils.parseImageUrls(""));
        // Comment images and travel-note videos use their own endpoints with the same id query.
        assertEquals(Arrays.asList(BASE + "getAppCommentImg.shtml?id=5", BASE + "getAppCommentImg.shtml?id=6"),
                UrlUtils.parseCommentImageUrls("5,6"));
        assertEquals(Collections.singletonList(BASE + "getTravelNotesVideo.shtml?id=9"), UrlUtils.parseVideoUrls("9"));
        // Head images are keyed by account rather than by id.
        assertEquals(BASE + "getAppUserHeadImg.shtml?account=13800000001", UrlUtils.getUserHeadUrl("13800000001"));
    }

    @Test
    public void caseTimesShowAsLocal24HourDateAndTime() {
        Calendar afternoon = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so only the fields set next count.
        // The Calendar uses the default time zone, and formatTime must use the same zone for the
        // text to match.
        afternoon.clear();
        afternoon.set(2020, Calendar.MAY, 6, 13, 7, 8);
        // Hour 13 is expected as 13, so the format is 24-hour; month MAY shows as 05.
        assertEquals("2020-05-06 13:07:08", UrlUtils.formatTime(afternoon.getTimeInMillis()));
    }
}
