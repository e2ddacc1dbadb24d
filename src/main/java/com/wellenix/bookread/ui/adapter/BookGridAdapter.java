/*
 * Binds books into grid_item cells showing only name and rounded cover. Tapping a cell opens
 * NovelDetailsActivity with the book number as a String plus the whole bean, using the stored
 * Activity as context.
 */
package com.wellenix.bookread.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.view.XCRoundRectImageView;
import com.wellenix.bookread.utils.ImageLoader;

import java.util.List;

public class BookGridAdapter extends BaseQuickAdapter<BookTypes.DataBean.BooksBean,BaseViewHolder> {
    private Activity activity;

    public BookGridAdapter(Activity activity,List<BookTypes.DataBean.BooksBean> list) {
        super(R.layout.grid_item,list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookTypes.DataBean.BooksBean item) {
        helper.setText(R.id.Novel_grid_name,item.getBook_name());
        ImageLoader.getInstance().loadRoundedImage(mContext,item.getBook_cover(),(XCRoundRectImageView) helper.getView(R.id.Novel_grid_image),0);
        helper.getView(R.id.grid_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NovelDetailsActivity.class);
                intent.putExtra("book_no",""+item.getBook_no());
                intent.putExtra("BooksBean", item);
                // Here the slide transition is requested before startActivity is called.
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                activity.startActivity(intent);
            }
        });
    }
}
