/*
 * Builds the reader's settings panel, which sits at the bottom of the screen. Each click writes
 * the choice into the shared FontManager, tells whichever listener is set, and then showSettings
 * re-marks every control from FontManager. So the panel always shows the stored values rather than
 * what was clicked. Brightness uses a 0–100 seek bar mapped to a 0–1 float. Picking a background
 * also switches the day/night button and the PageFactory back to day.
 */
package com.wellenix.bookread.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellenix.bookread.R;
import com.wellenix.bookread.ui.view.CircleImageView;
import com.wellenix.bookread.utils.FontManager;
import com.wellenix.bookread.utils.PageFactory;

/**
 * The reader's settings panel: brightness (own or the system's), font size within its limits,
 * typeface, line and paragraph spacing, page background, page mode and volume-key paging. Each
 * choice is kept in FontManager and reported to the listeners.
 */
public class SettingDialog extends android.app.Dialog {
    private static final int[][] SPACINGS = {{3, 6}, {5, 10}, {8, 15}};

    @BindView(R.id.tv_dark)
    ImageView tv_dark;
    @BindView(R.id.sb_brightness)
    SeekBar sb_brightness;
    @BindView(R.id.tv_bright)
    ImageView tv_bright;
    @BindView(R.id.tv_xitong)
    TextView tv_xitong;
    @BindView(R.id.tv_subtract)
    TextView tv_subtract;
    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.tv_qihei)
    TextView tv_qihei;
    @BindView(R.id.tv_default)
    TextView tv_default;
    @BindView(R.id.iv_bg_default)
    CircleImageView iv_bg_default;
    @BindView(R.id.iv_bg_1)
    CircleImageView iv_bg1;
    @BindView(R.id.iv_bg_2)
    CircleImageView iv_bg2;
    @BindView(R.id.iv_bg_3)
    CircleImageView iv_bg3;
    @BindView(R.id.iv_bg_4)
    CircleImageView iv_bg4;
    @BindView(R.id.tv_size_default)
    TextView tv_size_default;
    @BindView(R.id.tv_fzxinghei)
    TextView tv_fzxinghei;
    @BindView(R.id.tv_fzkatong)
    TextView tv_fzkatong;
    @BindView(R.id.tv_bysong)
    TextView tv_bysong;
    @BindView(R.id.tv_simulation)
    TextView tv_simulation;
    @BindView(R.id.tv_cover)
    TextView tv_cover;
    @BindView(R.id.tv_slide)
    TextView tv_slide;
    @BindView(R.id.tv_none)
    TextView tv_none;
    @BindView(R.id.space_between1)
    LinearLayout spaceBetween1;
    @BindView(R.id.space_between2)
    LinearLayout spaceBetween2;
    @BindView(R.id.space_between3)
    LinearLayout spaceBetween3;
    @BindView(R.id.volume_paging)
    TextView volumePaging;

    private final FontManager config;
    private PageModeListener pageModeListener;
    private ReadSettingListener readSettingListener;
    /**
     * Both this and pageFactory stay null until bindDayNightView is called, and the background
     * branch skips them while they are null.
     */
    private TextView dayNightView;
    private PageFactory pageFactory;

    public SettingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setting);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        config = FontManager.getInstance();
        // A stored brightness of 0.37 shows as progress 37; the listener is attached afterwards,
        // and only user drags pass its fromUser check anyway.
        sb_brightness.setProgress((int) (config.getBrightness() * 100));
        sb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Calls to setProgress from the dark and bright buttons arrive with fromUser
                // false, so those buttons call changeBrightness themselves and nothing is reported
                // twice.
                if (fromUser) {
                    changeBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showSettings();
    }

    public void setPageModeListener(PageModeListener pageModeListener) {
        this.pageModeListener = pageModeListener;
    }

    public void setReadSettingListener(ReadSettingListener readSettingListener) {
        this.readSettingListener = readSettingListener;
    }

    /** The menu's day/night button, which picking a background sets back to day. */
    public void bindDayNightView(TextView dayNightView, PageFactory pageFactory) {
        this.dayNightView = dayNightView;
        this.pageFactory = pageFactory;
    }

    @OnClick({R.id.tv_dark, R.id.tv_bright, R.id.tv_xitong, R.id.tv_subtract, R.id.tv_add, R.id.tv_size_default,
            R.id.tv_qihei, R.id.tv_default, R.id.tv_fzxinghei, R.id.tv_fzkatong, R.id.tv_bysong,
            R.id.iv_bg_default, R.id.iv_bg_1, R.id.iv_bg_2, R.id.iv_bg_3, R.id.iv_bg_4,
            R.id.tv_simulation, R.id.tv_cover, R.id.tv_slide, R.id.tv_none,
            R.id.space_between1, R.id.space_between2, R.id.space_between3, R.id.volume_paging})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dark:
                // Steps by 10 and clamps to the bar's 0–100 range; e.g. progress 5 becomes 0 and
                // 95 becomes 100 on the brighter button.
                sb_brightness.setProgress(Math.max(0, sb_brightness.getProgress() - 10));
                changeBrightness(sb_brightness.getProgress());
                break;
            case R.id.tv_bright:
                sb_brightness.setProgress(Math.min(100, sb_brightness.getProgress() + 10));
                changeBrightness(sb_brightness.getProgress());
                break;
            case R.id.tv_xitong:
                // Toggles system brightness and reports the stored manual level along with it, so
                // the listener can restore that level when auto is switched off.
                config.setAutoBrightness(!config.isAutoBrightness());
                if (readSettingListener != null) {
                    readSettingListener.onBrightnessChanged(config.isAutoBrightness(), config.getBrightness());
                }
                break;
            case R.id.tv_subtract:
                // The new size is only proposed: changeFontSize reports what FontManager holds
                // afterwards, and showSettings disables the buttons at the limits.
                changeFontSize(config.getFontSize() - 1);
                break;
            case R.id.tv_add:
                changeFontSize(config.getFontSize() + 1);
                break;
            case R.id.tv_size_default:
                changeFontSize(FontManager.FONT_SIZE_DEFAULT);
                break;
            case R.id.tv_default:
            case R.id.tv_qihei:
            case R.id.tv_fzxinghei:
            case R.id.tv_fzkatong:
            case R.id.tv_bysong:
                // The clicked view's position in typefaceViews picks the name from
                // FontManager.TYPEFACES, so both arrays must stay in the same order.
                config.setTypefaceName(FontManager.TYPEFACES[indexOf(view, typefaceViews())]);
                if (readSettingListener != null) {
                    readSettingListener.onTypefaceChanged(config.getTypeface());
                }
                break;
            case R.id.iv_bg_default:
            case R.id.iv_bg_1:
            case R.id.iv_bg_2:
            case R.id.iv_bg_3:
            case R.id.iv_bg_4:
                // Background index 0–4 follows the order in backgroundViews; choosing one also
                // leaves night mode everywhere it is shown.
                config.setBackground(indexOf(view, backgroundViews()));
                config.setNightMode(false);
                if (dayNightView != null) {
                    dayNightView.setText(getContext().getString(R.string.read_setting_night));
                    dayNightView.setSelected(false);
                }
                if (pageFactory != null) {
                    pageFactory.setNightMode(false);
                }
                break;
            case R.id.tv_simulation:
            case R.id.tv_cover:
            case R.id.tv_slide:
            case R.id.tv_none:
                // Page mode is the index in modeViews: simulation 0, cover 1, slide 2, none 3;
                // showSettings marks by the same index.
                config.setPageMode(indexOf(view, modeViews()));
                if (pageModeListener != null) {
                    pageModeListener.onPageModeChanged(config.getPageMode());
                }
                break;
            case R.id.space_between1:
            case R.id.space_between2:
            case R.id.space_between3:
                // Spacing is stored and reported as a pair, line first and paragraph second.
                int[] spacing = SPACINGS[indexOf(view, new View[]{spaceBetween1, spaceBetween2, spaceBetween3})];
                config.setLineSpacing(spacing[0]);
                config.setParagraphSpacing(spacing[1]);
                if (readSettingListener != null) {
                    readSettingListener.onLineSpacingChanged(spacing[0]);
                    readSettingListener.onParagraphSpacingChanged(spacing[1]);
                }
                break;
            case R.id.volume_paging:
                // Only stored here; no listener is told about volume-key paging.
                config.setVolumeKeyEnabled(!config.isVolumeKeyEnabled());
                break;
        }
        // Runs after every branch, so the marks, the size text and the enabled state of the
        // buttons track FontManager.
        showSettings();
    }

    private void changeBrightness(int progress) {
        // Any manual brightness change turns system brightness off, both in storage and in the
        // report.
        config.setAutoBrightness(false);
        config.setBrightness(progress / 100f);
        if (readSettingListener != null) {
            readSettingListener.onBrightnessChanged(false, progress / 100f);
        }
    }

    private void changeFontSize(int size) {
        config.setFontSize(size);
        if (readSettingListener != null) {
            // Reads the size back after setting it, so the listener gets the stored value rather
            // than the requested one.
            readSettingListener.onFontSizeChanged(config.getFontSize());
        }
    }

    private View[] typefaceViews() {
        return new View[]{tv_default, tv_qihei, tv_fzxinghei, tv_fzkatong, tv_bysong};
    }

    private View[] backgroundViews() {
        return new View[]{iv_bg_default, iv_bg1, iv_bg2, iv_bg3, iv_bg4};
    }

    private View[] modeViews() {
        return new View[]{tv_simulation, tv_cover, tv_slide, tv_none};
    }

    /**
     * Compares by identity; when the view is not found, 0 is returned, which picks the first entry
     * of the matching table.
     */
    private static int indexOf(View view, View[] views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] == view) {
                return i;
            }
        }
        return 0;
    }

    /** Marks the current choices. */
    private void showSettings() {
        tv_size.setText(String.valueOf(config.getFontSize()));
        // Minus is enabled only above FONT_SIZE_MIN and plus only below FONT_SIZE_MAX, so the
        // limits can't be stepped past from this panel.
        tv_subtract.setEnabled(config.getFontSize() > FontManager.FONT_SIZE_MIN);
        tv_add.setEnabled(config.getFontSize() < FontManager.FONT_SIZE_MAX);
        mark(tv_xitong, config.isAutoBrightness());
        mark(volumePaging, config.isVolumeKeyEnabled());
        View[] typefaces = typefaceViews();
        for (int i = 0; i < typefaces.length; i++) {
            // A typeface is marked when its entry in TYPEFACES equals the stored name; if none
            // matches, no row is marked.
            mark((TextView) typefaces[i], FontManager.TYPEFACES[i].equals(config.getTypefaceName()));
        }
        View[] modes = modeViews();
        for (int i = 0; i < modes.length; i++) {
            mark((TextView) modes[i], i == config.getPageMode());
        }
        View[] backgrounds = backgroundViews();
        for (int i = 0; i < backgrounds.length; i++) {
            ((CircleImageView) backgrounds[i]).setBorderColor(ContextCompat.getColor(getContext(),
                    i == config.getBackground() ? R.color.top_bg : R.color.read_dialog_bg));
        }
    }

    /**
     * Sets both the selected state and the colour, so the view's drawable state and its text
     * agree.
     */
    private void mark(TextView view, boolean selected) {
        view.setSelected(selected);
        view.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.top_bg : R.color.read_dialog_text));
    }

    public interface PageModeListener {
        /** mode: PageWidget.MODE_SIMULATION, MODE_COVER, MODE_SLIDE or MODE_NONE. */
        void onPageModeChanged(int mode);
    }

    public interface ReadSettingListener {
        void onFontSizeChanged(int fontSize);

        void onTypefaceChanged(Typeface typeface);

        /**
         * brightness is on the 0–1 scale; isAuto true means the system level should be used.
         */
        void onBrightnessChanged(Boolean isAuto, float brightness);

        void onLineSpacingChanged(int lineSpaceRate);

        void onParagraphSpacingChanged(int paragraphSpaceRate);
    }
}
