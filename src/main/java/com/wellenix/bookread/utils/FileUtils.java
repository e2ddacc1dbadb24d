/*
 * Handles local files for the reader: guessing a text file's charset, collecting files by suffix
 * under a directory, asking for storage permission, writing text into an app folder on external
 * storage, and deleting files. The folder path appDir is computed once and used by deleteAppDir,
 * while saveTextToFile builds the same path again itself. The charset can be found two ways:
 * getFileEncoding looks only for a byte order mark, and detectCharset feeds the file content to
 * UniversalDetector. Many failures are reported by printed stack traces and empty, false or null
 * results rather than by exceptions.
 */
package com.wellenix.bookread.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * 功能描述: 文件操作
 */

public class FileUtils {

    //获取读写存储权限
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Not final, because deleteAppDir may append a separator to it, though the initial value
     * already ends with one.
     */
    private static String appDir = Environment.getExternalStorageDirectory() + "/wellenix/";

    /**
     * Both permissions are requested together, but only WRITE_EXTERNAL_STORAGE is checked before
     * asking.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String getFileEncoding(File file) {
        String code = "UTF-8";
        // Reads at most three bytes and compares them, as signed Java bytes, with the byte order
        // marks of UTF-16LE (FF FE), UTF-16BE (FE FF) and UTF-8 (EF BB BF). A file with no mark,
        // or an empty file, gets the UTF-8 default.
        byte[] head = new byte[3];
        try (BufferedInputStream bin = new BufferedInputStream(new FileInputStream(file))) {
            bin.mark(0);
            int result = bin.read(head, 0, 3);
            if (result == -1) {
                return code;
            }
            if (head[0] == -1 && head[1] == -2) {
                code = "UTF-16LE";
            } else if (head[0] == -2 && head[1] == -1) {
                code = "UTF-16BE";
            } else if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
                code = "UTF-8";
            }
            bin.reset();
            bin.close();
        } catch (Exception e) {
            // On an exception, the charset found so far is returned, or UTF-8 if none was found.
            e.printStackTrace();
        }
        return code;
    }

    //利用递归方法找到指定目录下的所有指定类型文件 - TXt文件
    public static List<File> findFiles(String baseDirName, final String targetFileType) {// 创建一个List集合，来保存找到的文件(文件的完整路径)
        // Returns null rather than an empty list when baseDirName does not exist, because
        // collectFiles does so.
        List<File> fileList = new ArrayList<File>();
        return collectFiles(fileList, new File(baseDirName), targetFileType);
    }

    /**
     * 递归文件
     *
     * @param files   所有的文件
     * @param dir     要遍历的目录
     * @param fileExt 文件后缀名
     * @return 所有的该后缀名的文件
     */
    public static List<File> collectFiles(List<File> files, File dir, String fileExt) {
        // Only the top-level call can reach the null result, since nested calls pass
        // subdirectories that were just listed. Their return values are ignored because matches go
        // straight into the shared files list.
        if (!dir.exists()) {
            return null;
        }
        File[] listFiles = dir.listFiles();
        // null for a folder the app may not read, which is skipped
        if (listFiles == null) {
            return files;
        }
        for (File file : listFiles) {
            // Hidden entries are skipped, both single files and whole hidden subtrees.
            if (file.isHidden()) {
                continue;
            }
            // 如果是文件夹，递归查找
            if (file.isDirectory()) {
                collectFiles(files, file, fileExt);
            } else {
                String fileName = file.getName();
                // 判断后缀名
                if (fileName.endsWith(fileExt)) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * 请求读取内存卡的权限
     *
     * @param activity 活动
     */
    public static void requestStoragePermission(Activity activity) {
        try {//需要动态申请权限的代码放到try/catch块中
            // This only starts the request. The user's answer arrives later in the activity's
            // onRequestPermissionsResult with request code 1, so callers cannot rely on access
            // right after this returns.
            int hasStoragePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, storagePermissions,
                        PERMISSION_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除app下的目录
     */
    public static boolean deleteAppDir() {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!appDir.endsWith(File.separator)) {
            appDir = appDir + File.separator;
        }
        File dirFile = new File(appDir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + appDir + "不存在！");
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件
        File[] files = dirFile.listFiles();
        // Only plain files directly inside appDir are removed, stopping at the first failed
        // delete. Subdirectories are left in place, in which case the final directory delete fails
        // and false is returned.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            // 子目录不删除
            else if (files[i].isDirectory()) {
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + appDir + "成功！");
            return true;
        } else {
            return false;
        }
    }


    /**
     * Any exception while building or checking the File, such as one from a null path, is reported
     * as false.
     */
    public static boolean fileExists(String path) {
        try {
            File file = new File(path);
            boolean exist = file.exists();
            if (!exist) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /*判断编码格式*/
    public static String detectCharset(String filePath) throws IOException {
        String charset;
        try (FileInputStream fis = new FileInputStream(filePath)) {

            byte[] buf = new byte[4096];
            // UniversalDetector guesses the charset from byte statistics. Content is fed in
            // 4096-byte chunks until end of file or until the detector has decided.
            UniversalDetector detector = new UniversalDetector(null);

            int nread;
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            // dataEnd lets the detector settle on its best guess from the data it saw;
            // getDetectedCharset may still return null when no charset was recognised.
            detector.dataEnd();

            charset = detector.getDetectedCharset();

            detector.reset();
            return charset;
        } catch (IOException io) {
            io.printStackTrace();
            // An IOException, including one for a missing file, yields an empty string, so callers
            // see three outcomes: a charset name, null, or "".
            return "";
        }
    }

    /**
     * Writes text as UTF-8 to <external storage>/wellenix/<name>.txt, replacing any file of that
     * name. Returns the path, or "" when storage is not mounted or the write fails.
     */
    public static String saveTextToFile(String text, String fileName) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String dirName = Environment.getExternalStorageDirectory() + "/wellenix/";
            File root = new File(dirName);
            if (!root.exists()) {
                // mkdir creates only the wellenix folder itself, not any missing parents.
                root.mkdir();
            }
            // Spaces, full-width parentheses and slashes are removed so the name stays a single
            // path segment; for example, "A Tale（Vol 1）" becomes "ATaleVol1.txt".
            fileName = fileName.replace(" ", "").replace("（", "").replace("）", "").replace("/", "");
            File textFile = new File(dirName, fileName + ".txt");
            try (OutputStreamWriter outputStream = new OutputStreamWriter(new FileOutputStream(textFile), "utf-8")) {
                outputStream.append(text);
                outputStream.close();
                return textFile.toString();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 从文件路径中截取文件名，并去掉扩展名
     *
     * @param filePath 文件路径
     * @return 不带扩展名的文件名
     */
    public static String getFileNameWithoutExtension(String filePath) {

        //判空
        if (filePath != null) {
            // Example: "/sdcard/books/novel.txt" gives "novel". A path with no "/", with no dot
            // after the last slash, or like "/a.b/readme" with the dot before the last slash,
            // gives "".
            int slashIndex = filePath.lastIndexOf("/");
            int dotIndex = filePath.lastIndexOf(".");
            //判断截取的位置是否符合
            if (slashIndex == -1 || dotIndex < slashIndex) {
                return "";
            }
            return filePath.substring(slashIndex + 1, dotIndex);
        } else {
            return "";
        }

    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Directories and missing paths both return false; only a regular file is deleted.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + filePath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

}
