/*
 * Tapping the female or male icon marks that icon selected and opens BooksRecommendActivity with
 * the matching channel id as a string extra. It then plays a slide-in-from-right transition and
 * finishes this screen. The two RelativeLayout containers are bound but have no click handling;
 * only the icons react.
 */
package com.wellenix.bookread.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;

public class ChoiceActivity extends BaseActivity {


    @BindView(R.id.iv_female_login_icon)
    ImageView ivFemaleLoginIcon;
    @BindView(R.id.gender_female)
    RelativeLayout genderFemale;
    @BindView(R.id.iv_male_login_icon)
    ImageView ivMaleLoginIcon;
    @BindView(R.id.gender_male)
    RelativeLayout genderMale;

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice;
    }

    @Override
    protected void initViews() {


    }

    @Override
    protected void initListeners() {


    }

    @Override
    protected void initPresenter() {


    }

    @OnClick({R.id.iv_female_login_icon, R.id.iv_male_login_icon})
    public void onViewClicked(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.iv_female_login_icon:
                ivFemaleLoginIcon.setImageResource(R.mipmap.login_girl_icon_seclected);
                intent = new Intent(currentActivity, BooksRecommendActivity.class);
                // The id is passed as a string because BooksRecommendActivity reads it with
                // getStringExtra and then parses it to an int.
                intent.putExtra("channelid", "16");//采用16代表女频
                startActivity(intent);
                // overridePendingTransition must follow startActivity to apply to this switch: the
                // new screen enters from the right while this one leaves to the left.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                // finish removes this screen from the back stack, so pressing back from the
                // recommendations does not return to the choice.
                finish();
                break;
            case R.id.iv_male_login_icon:
                ivMaleLoginIcon.setImageResource(R.mipmap.login_boy_icon_selected);
                intent = new Intent(currentActivity, BooksRecommendActivity.class);
                intent.putExtra("channelid", "15");//采用15代表男频

                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
                break;
        }
    }
}
