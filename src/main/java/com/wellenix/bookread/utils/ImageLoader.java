/*
 * Wraps Glide to load images into ImageViews with shared defaults: a cover placeholder shown while
 * loading and on error, centre cropping, and a disk cache holding the fetched source data. A
 * single lazily created instance is reached through getInstance. It holds no state, so the three
 * load methods differ only in their RequestOptions. Glide.with ties each request to the given
 * Context, and into() replaces any earlier request on the same view.
 */
package com.wellenix.bookread.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wellenix.bookread.R;

/**
 * 功能描述: 图片加载封装
 */

public class ImageLoader {
    private static ImageLoader instance;

    //单例模式
    public static ImageLoader getInstance() {
        // The second null check inside the class lock stops two threads that both passed the first
        // check from each creating an instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param imageUrl  图片地址
     * @param imageView imageView
     */
    public void loadImage(Context context, Object imageUrl, ImageView imageView) {
        // 指定圆角程度：
        RoundedCorners roundedCorners = new RoundedCorners(6);
        // dontAnimate drops the fade from placeholder to image. DiskCacheStrategy.DATA caches the
        // unmodified source, so the crop is applied again on each load from disk.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.zwfm)          //加载占位图
                .error(R.mipmap.zwfm)                //加载失败显示
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView);

    }

    //加载圆角图片
    public void loadRoundedImage(Context context, String path, ImageView imageView, int width) {

        // 指定圆角程度：
        RoundedCorners roundedCorners = new RoundedCorners(10);

        // 显示圆角 ：
        // Center crop first, then the corners: a later centerCrop() would replace the rounding.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), roundedCorners))
                .placeholder(R.mipmap.zwfm)
                .error(R.mipmap.zwfm)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        // The path string is passed to Glide unchanged, so it may be a URL or a local file path.
        Glide.with(context)
                .load(path) // 图片地址
                .apply(options)
                .into(imageView);
    }

    //加载头像
    public void loadAvatar(Context context, Object imageUrl, ImageView imageView) {
        // 指定圆角程度：
        RoundedCorners roundedCorners = new RoundedCorners(90);
        // Unlike the cover loads, no placeholder is set, and the launcher icon is shown on error.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.ic_launcher)         //加载失败显示
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView);

    }

}
