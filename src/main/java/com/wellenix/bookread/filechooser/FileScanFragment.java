/*
 * Lets the user browse external storage starting at its root, listing visible folders and .txt
 * files, with folders first. A tap on a folder re-lists that folder, a tap on a file sends its
 * path to the ScanListener, and back goes up until the root. The files list is shared with
 * FileAdapter, so openDir fills it in place and then notifies the adapter. newBook turns a chosen
 * path into a shelf entry, detecting the text encoding.
 */
package com.wellenix.bookread.filechooser;

import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.base.BaseFragment;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件浏览：列出存储里的文件夹和TXT文件，点文件夹进入，点TXT文件交给ScanListener选中
 */
public class FileScanFragment extends BaseFragment {

    public interface ScanListener {
        void onFilesSelected(FileScanFragment fragment, ArrayList<String> paths);

        void onStarted();

        void onTitleChanged(String title);
    }

    private ListView listView;
    /**
     * This same list object is given to the adapter, so it must be cleared and refilled in place,
     * never replaced.
     */
    private final List<File> files = new ArrayList<>();
    private FileAdapter adapter;
    private ScanListener scanListener;
    private final File rootDir = Environment.getExternalStorageDirectory();
    /**
     * Where the listing is; it is re-read on resume and used as the starting point for back
     * navigation.
     */
    private File currentDir = rootDir;

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_scan;
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.lv_file_scan);
        adapter = new FileAdapter(files);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the files list because the adapter is backed by that same list.
                File file = files.get(position);
                if (file.isDirectory()) {
                    openDir(file);
                } else if (scanListener != null) {
                    // One tap selects a single file, wrapped in a list for the listener.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(file.getAbsolutePath());
                    scanListener.onFilesSelected(FileScanFragment.this, paths);
                }
            }
        });
        if (scanListener != null) {
            scanListener.onStarted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 授权后回到这里时重新列出
        openDir(currentDir);
    }

    /**
     * Records the folder first, so onResume and onBackPressed work from the folder now shown.
     */
    private void openDir(File dir) {
        currentDir = dir;
        files.clear();
        File[] list = dir.listFiles();
        // listFiles returns null for a folder that can't be read, and then the listing is left
        // empty instead of failing.
        if (list != null) {
            for (File file : list) {
                // The extension check ignores case, so Book.TXT is listed and notes.md is not;
                // hidden entries are left out.
                if (!file.isHidden() && (file.isDirectory() || file.getName().toLowerCase().endsWith(".txt"))) {
                    files.add(file);
                }
            }
        }
        // Folders sort before files, and within each group names are compared ignoring case, e.g.
        // Docs, music, a.txt, B.txt.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.notifyDataSetChanged();
        if (scanListener != null) {
            // At the root the title is a fixed string instead of the storage folder's own name.
            scanListener.onTitleChanged(dir.equals(rootDir) ? getString(R.string.read_setting_directory) : dir.getName());
        }
    }

    /**
     * 返回上一级文件夹；已在根目录时返回true，由Activity关闭
     */
    public boolean onBackPressed() {
        // The null-parent check also stops navigation at the file-system top if the folder chain
        // leaves the root.
        if (currentDir.equals(rootDir) || currentDir.getParentFile() == null) {
            return true;
        }
        openDir(currentDir.getParentFile());
        return false;
    }

    /**
     * 把选中的TXT文件以文件名加入书架，重复的书由添加任务提示
     */
    public void selectFile(String path) {
        ((BaseActivity) getActivity()).addBookToShelf(newBook(path));
    }

    /**
     * 本地书：书名取文件名，编码先用chardet检测，检测不出时看BOM
     */
    public static BookList newBook(String path) {
        BookList book = new BookList();
        book.setName(FileUtils.getFileNameWithoutExtension(path));
        book.setBookpath(path);
        String charset = null;
        try {
            // A read failure is logged and treated like no result, so the BOM check below still
            // runs.
            charset = FileUtils.detectCharset(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Falls back when detection gives null or an empty name.
        if (charset == null || charset.isEmpty()) {
            charset = FileUtils.getFileEncoding(new File(path));
        }
        book.setCharset(charset);
        return book;
    }

    public void release() {
        // Clears the listener and the shared list; the adapter is not notified here.
        scanListener = null;
        files.clear();
    }

    /**
     * 文件行：名称，文件夹或文件大小；FileActivity也用它
     */
    public static class FileAdapter extends BaseAdapter {
        private final List<File> data;

        public FileAdapter(List<File> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
            }
            File file = data.get(position);
            ((TextView) convertView.findViewById(R.id.file_name)).setText(file.getName());
            ((TextView) convertView.findViewById(R.id.file_info)).setText(file.isDirectory()
                    ? parent.getContext().getString(R.string.file_folder)
                    : Formatter.formatFileSize(parent.getContext(), file.length()));
            return convertView;
        }
    }
}
