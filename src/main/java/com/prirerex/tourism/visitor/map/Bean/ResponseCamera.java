/*
 * Holds no reply fields itself; only its nested Camera type, one row per camera, is used.
 */
package com.prirerex.tourism.visitor.map.Bean;

/**
 * Camera rows listed by SearchResultActivity.
 */
public class ResponseCamera {

    /**
     * Unlike the other beans here, Camera has no BaseResult parent and is not Serializable.
     */
    public static class Camera {
        private int id;
        private String cameraEzopen;
        private String place;
        private String cameraNum;
        private String cameraRemark;

        public int getId() {
            return id;
        }

        public String getCameraEzopen() {
            return cameraEzopen;
        }

        public String getPlace() {
            return place;
        }

        public String getCameraNum() {
            return cameraNum;
        }

        public String getCameraRemark() {
            return cameraRemark;
        }
    }
}
