/*
 * Binds book channels into book_list_item rows: each row shows the channel name, the cover of its
 * first book and up to three numbered book titles. Tapping a row opens NovelListActivity for that
 * channel, passing the name, type "1" and the channel id as a String.
 */
package com.wellenix.bookread.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.NovelList;
import com.wellenix.bookread.ui.activity.NovelListActivity;
import com.wellenix.bookread.utils.ImageLoader;

import java.util.List;

public class BookListAdapter extends BaseQuickAdapter<NovelList.DataBean,BaseViewHolder> {
    private Activity activity;

    public BookListAdapter(Activity activity,List<NovelList.DataBean> list) {
        super(R.layout.book_list_item,list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, NovelList.DataBean dataBean) {
        // Items with a null or empty channel name skip all binding, including the click listener.
        if (!TextUtils.isEmpty(dataBean.getChannel_name())) {
            helper.setText(R.id.list_name, dataBean.getChannel_name());
            // getBooks() must not be null. Up to three top books are shown, numbered 1、2、3. With
            // fewer books, the remaining title slots are emptied.
            if (dataBean.getBooks().size()>0)
            {
                // Only the first book supplies a cover; when the list is empty the image view is
                // not touched.
                ImageLoader.getInstance().loadRoundedImage(mContext, dataBean.getBooks().get(0).getBook_cover(), (ImageView) helper.getView(R.id.list_item_image), 0);
                helper.setText(R.id.Crunchies1, "1、" + dataBean.getBooks().get(0).getBook_name());
            } else {
                helper.setText(R.id.Crunchies1, "");
            }

            if (dataBean.getBooks().size() > 1) {
                helper.setText(R.id.Crunchies2, "2、" + dataBean.getBooks().get(1).getBook_name());
            } else {
                helper.setText(R.id.Crunchies2, "");
            }
            if (dataBean.getBooks().size() > 2) {
                helper.setText(R.id.Crunchies3, "3、" + dataBean.getBooks().get(2).getBook_name());
            } else {
                helper.setText(R.id.Crunchies3, "");
            }

            helper.getView(R.id.list_item_lin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NovelListActivity.class);
                    intent.putExtra("name", dataBean.getChannel_name());
                    // The channel id is turned into a String by concatenating with "", the same
                    // way the type is sent as the String "1".
                    intent.putExtra("type", "1");
                    intent.putExtra("channel_id", dataBean.getChannel_id()+"");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }

}
