package com.wellenix.bookread.utils;

/** Chapter names as the reader shows them. */
public class ChapterNameFormatter {

    /** Trims the name and folds runs of white space (full-width included) into one space. */
    public static String format(String name) {
        if (name == null) {
            return "";
        }
        return name.replace('\u3000', ' ').trim().replaceAll("\\s+", " ");
    }

    /** The part after the last '/', without a file extension such as ".txt". */
    public static String getFileNameWithoutExtension(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[A-Za-z0-9]{1,4}$", "");
    }
}
