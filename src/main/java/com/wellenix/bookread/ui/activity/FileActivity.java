/*
 * Scans external storage in the background for .txt files, lists them, and adds the tapped one to
 * the shelf. initData asks for storage permission and starts a scan at once, without waiting for
 * the answer. If the permission is granted later, onRequestPermissionsResult runs another scan.
 * Each ScanTask replaces the shared files list on the UI thread and then updates the status line.
 */
package com.wellenix.bookread.ui.activity;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BookBaseActivity;
import com.wellenix.bookread.filechooser.FileScanFragment;
import com.wellenix.bookread.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描：找出存储里所有的TXT文件，点一个加入书架
 */
public class FileActivity extends BookBaseActivity {

    private TextView scanState;
    private ListView listView;
    /**
     * The list the adapter shows. Only onPostExecute changes it, on the UI thread, so the list and
     * the adapter stay in step.
     */
    private final List<File> files = new ArrayList<>();
    private FileScanFragment.FileAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.file_head_title)).setText("扫描");
        findViewById(R.id.finish_file_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scanState = findViewById(R.id.file_scan_state);
        listView = findViewById(R.id.lv_file);
        adapter = new FileScanFragment.FileAdapter(files);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes files directly, because the adapter is built on this same list.
                addBookToShelf(FileScanFragment.newBook(files.get(position).getAbsolutePath()));
            }
        });
    }

    @Override
    protected void initData() {
        FileUtils.requestStoragePermission(this);
        // This scan can run before permission is granted; folders it cannot read are skipped, and
        // a granted answer starts a fresh scan.
        new ScanTask().execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any granted first result starts a rescan; the request code is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new ScanTask().execute();
        }
    }

    private class ScanTask extends AsyncTask<Void, Void, List<File>> {
        @Override
        protected void onPreExecute() {
            scanState.setText(R.string.file_scanning);
        }

        @Override
        protected List<File> doInBackground(Void... params) {
            try {
                return FileUtils.findFiles(Environment.getExternalStorageDirectory().getPath(), ".txt");
            } catch (Exception e) {
                // 无权读取的文件夹已由findFiles跳过
                e.printStackTrace();
                // A null result makes onPostExecute show an empty list and the none message.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<File> result) {
            files.clear();
            if (result != null) {
                files.addAll(result);
            }
            adapter.notifyDataSetChanged();
            // For example, three files show 共3个TXT文件.
            scanState.setText(files.isEmpty() ? getString(R.string.file_scan_none) : "共" + files.size() + "个TXT文件");
        }
    }
}
