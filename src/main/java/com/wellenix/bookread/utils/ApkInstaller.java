/*
 * Fetches an update APK with OkHttp on a background thread into update.apk in the app's external
 * files directory. On the UI thread it then records the file's path in the "file" preference and
 * passes it to installApk. installApk starts the system installer with a view intent. On Android O
 * and later without install permission, it instead stores the path in ReadState.pendingApk and
 * requests the permission. The signature helpers read the first signing certificate of an
 * installed package.
 */
package com.wellenix.bookread.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.wellenix.bookread.presenter.ReadState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a new version's APK and hands it to the system installer, asking first for the
 * permission to install from this app (request code 12) where the system needs it.
 */
public class ApkInstaller {
    /**
     * Request code sent with the install-permission request, so a result handler can match the
     * reply against this value.
     */
    public static final int REQUEST_INSTALL = 12;
    private final Activity activity;

    public ApkInstaller(Activity activity) {
        this.activity = activity;
    }

    public String getApkPackageName(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        // Null when the file cannot be parsed as a package archive.
        return info == null ? null : info.packageName;
    }

    public String getCurrentSignature(Context context) {
        return getPackageSignature(context, context.getPackageName());
    }

    public String getPackageSignature(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is returned, as its char string; an empty string covers
            // both no signatures and an unknown package name.
            return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Downloads url on a worker thread, keeps the file's path in the "file" preference, then installs it. */
    public void downloadApk(final Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(context.getExternalFilesDir(null), "update.apk");
                try {
                    // execute() blocks, which is why this runs on its own thread; a non-success
                    // status is turned into an IOException so it takes the same failure path as a
                    // network error.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the body.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // The preference write and the install run on the UI thread only after the whole
                // file is written, since installApk may start an activity or request a permission.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceUtils.putPreference(context, "file", file.getPath());
                        installApk(file.getPath());
                    }
                });
            }
        }).start();
    }

    public void installApk(String path) {
        // Below Android O no per-app install permission exists, so the check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !activity.getPackageManager().canRequestPackageInstalls()) {
            ReadState.pendingApk = path;
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_INSTALL);
            return;
        }
        File file = new File(path);
        // From Android N a file URI in an intent is refused, so the file is shared through the
        // FileProvider with authority package name plus ".fileprovider"; the read-URI grant lets
        // the installer open it.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
