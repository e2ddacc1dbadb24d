/*
 * Binds book rows into list_item and gives each row one of two behaviours, picked by its word
 * count. Ordinary rows show category and a word count in units of 万 and open NovelDetailsActivity
 * when tapped. Rows marked with a word count of -12 instead show the book_entering button. That
 * button opens a confirmation dialog which posts a spider task through NetworkManager, and on
 * success it opens the details screen for the book the server returns. The hosting Activity is
 * kept so the adapter can start activities, apply slide transitions and show dialogs and toasts.
 */
package com.wellenix.bookread.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.entity.bean.Spider;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.view.XCRoundRectImageView;
import com.wellenix.bookread.utils.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookEntryAdapter extends BaseQuickAdapter<BookTypes.DataBean.BooksBean,BaseViewHolder> {
    /**
     * Used as the Context for intents, dialogs and toasts, and for overridePendingTransition, so
     * it must be a live Activity while rows can still be clicked.
     */
    private Activity activity;

    public BookEntryAdapter(Activity activity,List<BookTypes.DataBean.BooksBean> list) {
        super(R.layout.list_item,list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookTypes.DataBean.BooksBean item) {
        try {
            // -12 is the value that selects the entering layout: the import button is shown, the
            // reading count is hidden and the category slot shows the creation time.
            if(item.getWord_count()==-12)
            {

                helper.getView(R.id.book_entering).setVisibility(View.VISIBLE);
                helper.getView(R.id.novel_reading_number).setVisibility(View.GONE);
                helper.setText(R.id.novel_category, item.getCreate_time());
                // Holders are recycled, so a row that earlier showed an ordinary book would
                // otherwise keep that book's navigation listener; an empty listener replaces it.
                helper.getView(R.id.Novel_rel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else
            {
                // Integer division drops the remainder: a word count of 123456 gives 123456/10000
                // = 12 and shows "12万"; any count below 10000 shows "0万".
                helper.setText(R.id.novel_category, item.getType_name())
                        .setText(R.id.novel_reading_number, String.valueOf(item.getWord_count()/10000)+"万");
                helper.getView(R.id.book_entering).setVisibility(View.GONE);
                helper.getView(R.id.novel_reading_number).setVisibility(View.VISIBLE);
                helper.getView(R.id.Novel_rel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity,NovelDetailsActivity.class);
                        // book_no is sent as a String by concatenating with "", and the whole bean
                        // is also attached so the details screen can use it directly.
                        intent.putExtra("book_no",""+item.getBook_no());
                        intent.putExtra("BooksBean", item);
                        activity.startActivity(intent);
                        // Called right after startActivity so the new screen slides in from the
                        // right and this one slides out to the left.
                        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);


                    }
                });


            }


            // Name, intro, author and cover are bound for both row kinds, after the branch that
            // set the kind-specific fields.
            helper
                    .setText(R.id.Novel_name, item.getBook_name())
                    .setText(R.id.Novel_details, item.getBook_intro())
                    .setText(R.id.novel_author, item.getAuthor_name());
            ImageLoader.getInstance().loadRoundedImage(mContext,item.getBook_cover(),(XCRoundRectImageView) helper.getView(R.id.Novel_imag),0);

            // Attached on every row, but only rows in the -12 layout make book_entering visible,
            // so in practice only those rows can fire it.
            helper.getView(R.id.book_entering).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new MaterialDialog.Builder(activity)
                            .title("提示")
                            .content("是否将"+item.getBook_name()+"加入书库？")
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    // Request body for the spider task: from_web_id is filled from
                                    // the item's type id and book_url from its type name.
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("from_web_id", item.getType_id());
                                        json.put("book_url", item.getType_name());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The callback runs when the request finishes; on success the
                                    // toast shows the server's predicted wait in seconds, and the
                                    // details screen opens with the book_no of the newly created
                                    // book rather than the row's own.
                                    NetworkManager.getInstance().addSpiderTask(json.toString(), new ResponseCallback<Spider>() {
                                        @Override
                                        public void onSuccess(Spider bean) {
                                            Toast.makeText(activity, "导入成功，预计等待时间："+bean.getData().getPrediction_await_second()+"秒", Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(activity,NovelDetailsActivity.class);
                                            intent.putExtra("book_no",""+bean.getData().getBook().getBook_no());
                                            activity.startActivity(intent);
                                            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                        }

                                        @Override
                                        public void onFailure(Throwable e) {
                                            Toast.makeText(activity, "录入失败！", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }

                                    });
                                }
                            })
                            .negativeText("取消")
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
