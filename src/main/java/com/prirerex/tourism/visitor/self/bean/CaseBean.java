/*
 * Holds one case record: its text, two category names, three photo slots, two video-related ids,
 * coordinates and a region. It is Serializable and has getters only.
 */
package com.prirerex.tourism.visitor.self.bean;

import java.io.Serializable;

/**
 * One case or follow-up record. Dates are epoch milliseconds; photo and video fields are file ids, 0 meaning none.
 */
public class CaseBean implements Serializable {
    /**
     * Every field is private with a getter only, so nothing in this class changes a case once it
     * exists.
     */
    private int id;
    private String place;
    private String caseDeContent;
    /**
     * A long, because epoch milliseconds overflow an int after about 24.8 days (2^31 ms).
     */
    private long caseReportDate;
    private long caseCaseDate;
    private int caseCaseType;
    private String cateBigName;
    private String cateSmallName;
    /**
     * Three fixed slots rather than a list, so a case holds at most three photos and each slot is
     * checked on its own.
     */
    private int casePhotoOne;
    private int casePhotoTwo;
    private int casePhotoThree;
    private int caseVideoPhoto;
    private int caseVideo;
    /**
     * Plain doubles, so an absent coordinate reads as 0.0, which is a real point on the map rather
     * than a missing one.
     */
    private double latitude;
    private double longitude;
    private String regionName;
    private int caseRegoinId;

    public int getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public String getCaseDeContent() {
        return caseDeContent;
    }

    public long getCaseReportDate() {
        return caseReportDate;
    }

    public long getCaseCaseDate() {
        return caseCaseDate;
    }

    public int getCaseCaseType() {
        return caseCaseType;
    }

    public String getCateBigName() {
        return cateBigName;
    }

    public String getCateSmallName() {
        return cateSmallName;
    }

    public int getCasePhotoOne() {
        return casePhotoOne;
    }

    public int getCasePhotoTwo() {
        return casePhotoTwo;
    }

    public int getCasePhotoThree() {
        return casePhotoThree;
    }

    public int getCaseVideoPhoto() {
        return caseVideoPhoto;
    }

    public int getCaseVideo() {
        return caseVideo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getCaseRegoinId() {
        return caseRegoinId;
    }
}
