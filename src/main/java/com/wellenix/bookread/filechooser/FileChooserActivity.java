/*
 * Shows a FileScanFragment under a header with a back icon, a title and a scan option that opens
 * FileActivity. initViews creates the fragment and begins a transaction. initPresenter wires the
 * click handlers and the fragment's listener. initData commits the fragment and, on API 23 and
 * later, asks for storage write permission. The code relies on initViews running before initData
 * and initPresenter, since both use the fragment and transaction it creates. Back presses and
 * destruction are passed on to the fragment.
 */
package com.wellenix.bookread.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.ui.activity.FileActivity;
import com.wellenix.bookread.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooserActivity extends BaseActivity {

    @BindView(R.id.finish_file_head)
    ImageView finishFileHead;
    @BindView(R.id.file_head_title)
    TextView fileHeadTitle;
    @BindView(R.id.fragment_container)
    RelativeLayout fragmentContainer;
    @BindView(R.id.file_co_option)
    TextView fileCoOption;

    private FileScanFragment scanFragment;

    private FragmentManager fragmentManager = null;
    private FragmentTransaction fragmentTransaction = null;
    /**
     * Request code 10, passed to requestPermissions so the result of the storage request can be
     * told apart.
     */
    public static final int REQUEST_CODE_STORAGE = 0xA;
    private List<File> selectedFiles = new ArrayList<File>();

    /**
     * Does nothing when the permission is already granted. Otherwise it shows the hint as a short
     * toast only when the system reports that a rationale should be shown. Both branches then
     * request the same single permission, with the answer delivered under requestCode.
     */
    protected void requestPermission(final Activity activity, String permission, final int requestCode,
                                     final String permissionHint) {
        String[] permissions;
        if (ContextCompat.checkSelfPermission(activity, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(this, permissionHint, Toast
                        .LENGTH_SHORT).show();
                permissions = new String[]{permission};
            } else {
                permissions = new String[]{permission};
            }
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the fragment and the transaction made in initViews, tagged with the fragment's
        // toString. A transaction can be committed only once, so this must not run twice for the
        // same transaction.
        fragmentTransaction.add(R.id.fragment_container, scanFragment, "" + scanFragment.toString());
        fragmentTransaction.commit();
        // Runtime permission requests exist only from API 23 on. On older devices the manifest
        // grant applies, so no request is made.
        if (Build.VERSION.SDK_INT >= 23)
            requestPermission(FileChooserActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    REQUEST_CODE_STORAGE, "添加图书需要此权限，请允许");
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // the fragment decides whether the activity may go back
        if (scanFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks up the annotated views in the current window. They must already be in
        // the layout here, or the required lookups fail.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The fragment frees what it holds before the activity itself is torn down.
        scanFragment.release();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filechooser;
    }

    @Override
    protected void initViews() {

        //弹窗标记：加入书架的结果（含重复）要提示
        PreferenceUtils.putPreference(FileChooserActivity.this, "popup", "popup");
        fileCoOption.setText("扫描");
        fileHeadTitle.setText(getResources().getString(R.string.read_setting_directory));

        //set up the scan fragment
        fragmentManager = getSupportFragmentManager();
        // The transaction is begun here but committed only in initData.
        fragmentTransaction = fragmentManager.beginTransaction();
        scanFragment = new FileScanFragment();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPresenter() {

        fileCoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileChooserActivity.this, FileActivity.class);
                startActivity(intent);
            }
        });

        finishFileHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scanFragment.setScanListener(new FileScanFragment.ScanListener() {
            @Override
            public void onFilesSelected(FileScanFragment fragment, ArrayList<String> paths) {
                // Only the first selected path is passed back to the fragment. An empty list would
                // throw IndexOutOfBoundsException here.
                scanFragment.selectFile(paths.get(0).toString());
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onTitleChanged(String title) {
                // The title the fragment reports replaces the header text set in initViews.
                fileHeadTitle.setText(title);
            }
        });
    }
}
