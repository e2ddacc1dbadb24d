// Stand-in for youth Banner 1.x's com.youth.banner.transformer.DefaultTransformer: pages slide
// as the ViewPager moves them, with no extra effect.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
