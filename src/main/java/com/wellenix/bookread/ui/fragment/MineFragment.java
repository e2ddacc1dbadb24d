/*
 * Drives a user page built on BaseFragment's layout and setup hooks, with its rows bound by
 * ButterKnife on the view the base class creates. On first use it stores a guest ID taken from the
 * millisecond clock and shows it. It ties the night-mode switch to ReadState and the app's default
 * night mode. Row clicks go to activities, a chat session, rating, sharing, cache clearing, a
 * promotion dialog or a QQ profile request. Clicks that choose an activity share one start call,
 * with a slide transition, at the end of the click handler.
 */
package com.wellenix.bookread.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellenix.bookread.Controller.PromotionDialog;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseFragment;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.ui.activity.AboutActivity;
import com.wellenix.bookread.ui.activity.BrowseRecordActivity;
import com.wellenix.bookread.ui.activity.LCIMConversationActivity;
import com.wellenix.bookread.ui.view.MineRowView;
import com.wellenix.bookread.ui.view.ShapeTextView;
import com.wellenix.bookread.utils.FileUtils;
import com.wellenix.bookread.utils.PreferenceUtils;
import com.wellenix.bookread.utils.ScreenUtils;
import com.wellenix.bookread.utils.ShareUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

/**
 * “我的”页面
 */
public class MineFragment extends BaseFragment {
    @BindView(R.id.tv_login_img)
    CircleImageView tvLoginImg;
    @BindView(R.id.tv_login_hint)
    TextView tvLoginHint;
    @BindView(R.id.tv_login_flag)
    TextView tvLoginFlag;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_action_login)
    ShapeTextView tvActionLogin;
    @BindView(R.id.browse_record)
    MineRowView browseRecord;
    @BindView(R.id.mine_app_feedback)
    MineRowView mineAppFeedback;
    @BindView(R.id.mine_app_good_reputation)
    MineRowView mineAppGoodReputation;
    @BindView(R.id.mine_app_night_mode)
    MineRowView mineAppNightMode;
    @BindView(R.id.mine_app_share)
    MineRowView mineAppShare;
    @BindView(R.id.mine_app_about)
    MineRowView mineAppAbout;
    @BindView(R.id.clear_cache)
    MineRowView clearCache;
    @BindView(R.id.mine_app_setting)
    MineRowView mineAppSetting;
    @BindView(R.id.sw_night_mode)
    SwitchButton swNightMode;
    Unbinder unbinder;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View rootView) {
        //初始化用户ID
        if (TextUtils.isEmpty(PreferenceUtils.getPreference(getActivity(), "ID"))) {
            // The ID is the millisecond clock as decimal text, stored once so later launches show
            // the same value.
            PreferenceUtils.putPreference(getActivity(), "ID", System.currentTimeMillis() + "");
        }
        tvLogin.setText("游客ID:" + PreferenceUtils.getPreference(getActivity(), "ID"));
    }

    @Override
    protected void initData() {
        // Stores the mode in ReadState and sets selectLastTab before recreate(), since recreating
        // destroys this view and the new instance reads the mode from ReadState. The cast requires
        // the host to be an AppCompatActivity.
        swNightMode.setChecked(ReadState.isNightMode());
        swNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ReadState.selectLastTab = true;
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                if (!isChecked) {
                    // The default night mode applies to activities as they are created, which is
                    // why the activity is recreated below.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                ReadState.setNightMode(isChecked);
                // This sets the state the switch already has.
                swNightMode.setChecked(isChecked);
                // 重建 Activity
                activity.recreate();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the view returned by BaseFragment, so the bound fields exist only after this
        // line.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; they must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page timing: this end pairs with the start in onResume under the same page name.
        MobclickAgent.onPageEnd("MineFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MineFragment");
    }


    @OnClick({R.id.browse_record, R.id.mine_app_feedback, R.id.mine_app_good_reputation, R.id.mine_app_night_mode, R.id.mine_app_share, R.id.mine_app_about, R.id.clear_cache, R.id.mine_app_setting, R.id.tv_action_login})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.browse_record:
                intent = new Intent(getActivity(), BrowseRecordActivity.class);
                break;
            case R.id.mine_app_feedback:
                // The stored client ID for the feedback chat, reused across launches once created.
                String tom = PreferenceUtils.getPreference(getActivity(), "Tom");
                if (TextUtils.isEmpty(tom)) {
                    // 生成一次客户端ID，保存并使用同一个值
                    tom = "Tom" + System.currentTimeMillis();
                    PreferenceUtils.putPreference(getActivity(), "Tom", tom);
                }
                // Opens a chat client under that ID; on success it starts its own local Intent for
                // a conversation with peer "Jerry", and on error it shows the exception text in a
                // toast.
                LCChatKit.getInstance().open(tom, new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient client, AVIMException e) {
                        if (e == null) {
                            Intent intent = new Intent(getActivity(), LCIMConversationActivity.class);
                            intent.putExtra(LCIMConstants.PEER_ID, "Jerry");
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
            case R.id.mine_app_good_reputation:
                // Hands rating to ScreenUtils with this fragment's context.
                ScreenUtils.rateApp(getContext());
                break;
            // This row toggles from ReadState.isNightMode(); the switch's listener sets the mode
            // and recreates the activity.
            case R.id.mine_app_night_mode:
                //白天黑夜模式的设置
                swNightMode.setChecked(!ReadState.isNightMode());
                break;
            case R.id.mine_app_share:
                ShareUtils.share(getContext(), R.string.share_text);
                break;
            case R.id.mine_app_about:
                intent = new Intent(getActivity(), AboutActivity.class);
                break;
            case R.id.clear_cache:
                // Deletes the app's directory through FileUtils, then shows a fixed success toast.
                FileUtils.deleteAppDir();
                Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_LONG).show();
                break;
            case R.id.mine_app_setting:
                // Shows the promotion dialog under a fixed label string.
                PromotionDialog.showPromotion("设置页加群",getActivity());

                break;
            case R.id.tv_action_login:
                // Asks Umeng for the QQ profile of the user; each outcome only shows a toast.
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        Toast.makeText(getActivity(), "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();

                    }
                });
                break;
        }
        // Only the browse-record and about rows set an intent, so only they reach this start and
        // transition.
        if (null != intent) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

}
