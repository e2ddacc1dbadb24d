/*
 * Binds the right-hand column of the category screen, which mixes two row kinds in one list. Items
 * flagged isTitle become section headers showing the genre and its book count in item_title; the
 * rest become entries with a rounded cover and a name in item_right. The row kind drives three
 * steps that must agree: the view type from getItemViewType, the layout chosen in getLayoutId, and
 * which child views the holder looks up and binds.
 */
package com.wellenix.bookread.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.ui.BaseBean;
import com.wellenix.bookread.presenter.callback.ItemClickListener;
import com.wellenix.bookread.utils.ImageLoader;

import java.util.List;

public class RightCategoryAdapter extends BaseListAdapter<BaseBean.RightBean> {

    Context context;

    public RightCategoryAdapter(Context context, List<BaseBean.RightBean> items, ItemClickListener itemClickListener) {
        super(context, items, itemClickListener);
        this.context=context;
    }

    @Override
    public int getItemViewType(int position) {
        // Header items map to view type 0 and entries to view type 1; getLayoutId and
        // RightViewHolder both rely on these two values.
        return items.get(position).isTitle? 0 : 1;
    }

    @Override
    protected int getLayoutId(int viewType) {
        // item_right is also the fallback for any view type other than 0 or 1.
        int layoutId = R.layout.item_right;
        switch (viewType) {
            case 0:
                layoutId = R.layout.item_title;
                break;
            case 1:
                layoutId = R.layout.item_right;
                break;
        }
        return layoutId;
    }

    @Override
    protected BaseViewHolder createHolder(View view, int viewType) {
        return new RightViewHolder(view, viewType, clickListener);
    }

    private class RightViewHolder extends BaseViewHolder<BaseBean.RightBean> {
        private TextView nameView;
        private TextView titleView;
        private ImageView coverView;

        public RightViewHolder(View itemView, int viewType, ItemClickListener itemClickListener) {
            super(itemView, viewType, itemClickListener);
            // Only the views for its own type are looked up, so a header holder leaves nameView
            // and coverView null and an entry holder leaves titleView null; bindData must
            // therefore branch on the same type.
            switch (viewType) {
                case 0:
                    titleView = (TextView) itemView.findViewById(R.id.tv_title);

                    break;
                case 1:
                    nameView = (TextView) itemView.findViewById(R.id.tv_name);
                    coverView = (ImageView) itemView.findViewById(R.id.classify_list_image);
                    break;
            }
        }

        @Override
        public void bindData(BaseBean.RightBean object, int position) {
            // The type is worked out again from the position so each branch touches only the views
            // this holder looked up.
            switch (RightCategoryAdapter.this.getItemViewType(position)) {
                case 0:
                    // For example, genre 玄幻 with number 12 gives the text "玄幻 共12册".
                    String s = object.rightGenre + " 共" + object.number + "册";
                    SpannableString ss = new SpannableString(s);
                    //SpannableString对象设置需要的样式
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.top_bg)), s.indexOf(object.number), s.indexOf(object.number) + String.valueOf(object.number).length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(ss);
                    break;
                case 1:
                    // The cover URL comes from the bean's imaage field and is drawn into the
                    // rounded cover view.
                    ImageLoader.getInstance().loadRoundedImage(context,object.imaage,coverView,0);

                    // Titles are padded with ideographic spaces (U+3000) to four full-width cells
                    // so that names line up; a two-character title gets two spaces. A title of
                    // length 0 or more than 4 is shown as it is.
                    switch (object.title.length())
                    {
                        case 1:
                            nameView.setText(object.title+"\u3000\u3000\u3000");
                            break;
                        case 2:
                            nameView.setText(object.title+"\u3000\u3000");
                            break;
                        case 3:
                            nameView.setText(object.title+"\u3000");
                            break;
                        case 4:
                        default:
                            nameView.setText(object.title);
                            break;
                    }

                    break;
            }
        }
    }

}
