/*
 * Holds the update-check response. The code and msg fields frame the payload, and data carries the
 * release itself. The fields are read only through getters, so nothing here sets, checks or
 * converts them.
 */
package com.wellenix.bookread.entity.bean;

/**
 * Envelope of the latest release: its version code and name, release notes and the APK's URL.
 */
public class LatestVersion {

    private int code;
    private Object msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public Object getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Integer code of the release, separate from the display string in version_name.
         */
        private int version_code;
        private String version_name;
        private String release_notes;
        /**
         * The address the update APK is downloaded from.
         */
        private String source_file_url;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getRelease_notes() {
            return release_notes;
        }

        public String getSource_file_url() {
            return source_file_url;
        }
    }
}
