/*
 * Sets up the whole app when the process starts. attachBaseContext runs first: it installs
 * MultiDex and stores the singleton. onCreate then keeps the application context in a static
 * field, configures the analytics and sharing SDKs, LitePal, the font and page helpers and the
 * chat kit. It also copies the text-to-speech data files from assets into a folder on external
 * storage. Because copies skip files that already exist, only a launch that finds a file missing
 * writes it.
 */
package com.wellenix.bookread;

import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;

import cn.leancloud.chatkit.LCChatKit;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.wellenix.bookread.feedback.CustomUserProvider;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.utils.FontManager;
import com.wellenix.bookread.utils.PageFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.litepal.LitePalApplication;

public class AppContext extends LitePalApplication {
    private static final int STATE_NONE = 0;
    private static final int STATE_FIRST = 1;
    private static final int STATE_SECOND = 2;
    /**
     * Written only in onCreate and volatile, so a read from any thread sees either null (before
     * onCreate) or the application context.
     */
    public volatile static Context appContext = null;
    /**
     * Assigned in attachBaseContext, which runs before onCreate, so getInstance is non-null from
     * then on.
     */
    private static AppContext instance;
    /**
     * Stays null until initTtsResources computes it during onCreate.
     */
    private String ttsDir;
    private final String leanCloudAppId = "YOUR_LEANCLOUD_APP_ID";
    private final String leanCloudAppKey = "YOUR_LEANCLOUD_APP_KEY";


    /**
     * Asset names double as file names inside the TTS folder. The English files come from the
     * assets "english/" subfolder but land flat beside the others.
     */
    public static final String TTS_FOLDER = "baiduTTS";
    public static final String FEMALE_VOICE_FILE = "bd_etts_speech_female.dat";
    public static final String MALE_VOICE_FILE = "bd_etts_speech_male.dat";
    public static final String TEXT_DATA_FILE = "bd_etts_text.dat";
    public static final String LICENSE_FILE = "temp_license";
    public static final String FEMALE_EN_VOICE_FILE = "bd_etts_speech_female_en.dat";
    public static final String MALE_EN_VOICE_FILE = "bd_etts_speech_male_en.dat";
    public static final String EN_TEXT_DATA_FILE = "bd_etts_text_en.dat";


    //创建文件夹
    private void createDirectory(String filePath) {
        // mkdirs also creates missing parents; its result is ignored, so a failure only surfaces
        // as FileNotFoundException when copyAsset opens the dest.
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * When isCover is false an existing dest is kept untouched. Otherwise the asset is copied in
     * 1024-byte chunks. IO errors are printed, not thrown; a copy that fails while writing is
     * deleted. Each stream is closed in its own try, so a failure closing one still closes the other.
     */
    private void copyAsset(boolean isCover, String source, String dest) {
        File file = new File(dest);
        if (!isCover && file.exists()) {
            return;
        } else {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = getResources().getAssets().open(source);
                os = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the loop; e.g. a 2500-byte asset is
                // written as 1024, 1024 and 452 bytes.
                int length = is.read(buffer, 0, buffer.length);
                while (length >= 0) {
                    os.write(buffer, 0, length);
                    length = is.read(buffer, 0, buffer.length);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written dest would be kept as complete by the next launch.
                file.delete();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns null if called before attachBaseContext has run.
     */
    public static AppContext getInstance() {
        return instance;
    }

    private void initTtsResources() {
        // Computed once; e.g. an external root of /storage/emulated/0 gives
        // /storage/emulated/0/baiduTTS.
        if (ttsDir == null)
            ttsDir = Environment.getExternalStorageDirectory().toString() + "/" + AppContext.TTS_FOLDER;
        createDirectory(ttsDir);
        // 复制合成训练数据到SD卡中
        copyAsset(false, AppContext.FEMALE_VOICE_FILE, ttsDir + "/" + FEMALE_VOICE_FILE);
        copyAsset(false, AppContext.MALE_VOICE_FILE, ttsDir + "/" + MALE_VOICE_FILE);
        copyAsset(false, AppContext.TEXT_DATA_FILE, ttsDir + "/" + TEXT_DATA_FILE);
        copyAsset(false, "english/" + AppContext.FEMALE_EN_VOICE_FILE, ttsDir + "/" + FEMALE_EN_VOICE_FILE);
        copyAsset(false, "english/" + AppContext.MALE_EN_VOICE_FILE, ttsDir + "/" + MALE_EN_VOICE_FILE);
        copyAsset(false, "english/" + AppContext.EN_TEXT_DATA_FILE, ttsDir + "/" + EN_TEXT_DATA_FILE);
    }

    /**
     * Null until onCreate has run initTtsResources.
     */
    public String getTtsDir() {
        return ttsDir;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first so the base context exists. MultiDex.install then has to happen
        // before any class from a secondary dex is loaded, so it cannot wait for onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ReadState.setDebugMode(false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        UMShareAPI.get(this);
        UMConfigure.setLogEnabled(false);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Prepares the LitePal database layer with this application.
        LitePalApplication.initialize(this);
        FontManager.init(this);
        PageFactory.init(this);
        initTtsResources();
        // The profile provider is set before init, so the kit has it from its first use.
        LCChatKit.getInstance().setProfileProvider(CustomUserProvider.getInstance());
        LCChatKit.getInstance().init(getApplicationContext(), leanCloudAppId, leanCloudAppKey);
        try {
            // Forces AsyncTask to load and run its static initialization on the thread running
            // onCreate. A ClassNotFoundException is only printed.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


}
