/*
 * Declares the reader app's HTTP endpoints for Retrofit. Each method names a path relative to the
 * base URL that NetworkManager sets, fills the braced segments from @Path arguments and the query
 * string from @Query or @QueryMap, and returns an rx Observable whose item is the JSON reply
 * parsed by Gson into the named bean. The two POST methods take a ready RequestBody, which
 * NetworkManager builds from a JSON string. No request is sent until the Observable is subscribed,
 * and NetworkManager does that on the io scheduler.
 */
package com.wellenix.bookread.presenter.callback;

import com.wellenix.bookread.entity.NovelList;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.entity.bean.BookChapterContent;
import com.wellenix.bookread.entity.bean.BookDetails;
import com.wellenix.bookread.entity.bean.BookList;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.entity.bean.ClassifyList;
import com.wellenix.bookread.entity.bean.LatestVersion;
import com.wellenix.bookread.entity.bean.Newest;
import com.wellenix.bookread.entity.bean.NovelRecommend;
import com.wellenix.bookread.entity.bean.Promtion;
import com.wellenix.bookread.entity.bean.RevolvingDoor;
import com.wellenix.bookread.entity.bean.SeekList;
import com.wellenix.bookread.entity.bean.Slideshow;
import com.wellenix.bookread.entity.bean.Source;
import com.wellenix.bookread.entity.bean.Spider;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {
    //获取版本更新信息
    @GET("android/releases/latest")
    Observable<LatestVersion> fetchAppVersion();

    //频道内推书
    @GET("v1/channelbooks/{channelid}")
    Observable<NovelRecommend> fetchRecommend(@Path("channelid") int channelid);

    //获取小说章节内容 网络
    @GET("v1/books/{book_no}/chapters/{chapter_index}/{fromWebId}.json")
    @Headers("Cache-Control:public ,max-age=43200000")
    Observable<BookChapterContent> fetchChapterContent(@Path("book_no") int book_no, @Path("chapter_index") int chapter_index, @Path("fromWebId") int fromWebId);

    //获取章节列表 网络
    @GET("v1/books/{book_no}/chapters")
    Observable<BookChapter> fetchChapters(@Path("book_no") int book_no, @Query("order") String order, @Query("page_index") int page_index, @Query("page_size") int page_size);

    //获取广播文章
    @GET("android/article/{article_type}")
    @Headers("Cache-Control:public ,max-age=20")
    Observable<RevolvingDoor> fetchArticle(@Path("article_type") String article_type);

    //本地搜索
    @GET("v2/search/books")
    Observable<SeekList> searchBooks(@Query("keyword") String keyword, @Query("page_index") int page_index, @Query("page_size") int page_size);

    //分类小说列表
    @GET("v1/books")
    Observable<BookList> fetchBookList(@QueryMap Map<String, Integer> options);

    //检测书籍的更新
    @POST("v1/books/check-update")
    Observable<Newest> checkUpdate(@Body RequestBody body);

    //幻灯片轮播图 数据
    @GET("android/banners")
    @Headers("Cache-Control:public ,max-age=20")
    Observable<Slideshow> fetchBanners();

    //获取小说章节来源 网络
    @GET("v1/books/{book_no}/from-webs")
    Observable<Source> fetchBookSource(@Path("book_no") int book_no);

    //获取频道小说 网络
    @GET("v1/book-channels/{channel_id}")
    Observable<BookList> fetchBookChannel(@Path("channel_id") int channel_id, @Query("page_index") int page_index, @Query("page_size") int page_size);


    //获取活动和公告
    @GET("android/promotion-info")
    Observable<Promtion> fetchPromotion(@Query("type") String type);

    //网络搜索小说
    @GET("v2/network-search/books")
    Observable<SeekList> searchNetworkBooks(@Query("keyword") String keyword, @Query("page_index") int page_index, @Query("page_size") int page_size);

    //添加网络书籍任务
    @POST("v1/books/add_book_spider_task")
    Observable<Spider> addSpiderTask(@Body RequestBody body);

    //获取书籍频道
    @GET("v1/book-channels")
    Observable<BookTypes> fetchBookTypes();

    //获取小说详情
    @Headers("Cache-Control:public ,max-age=12800")//加入请求头标,缓存3.5小时
    @GET("v1/books/{book_no}")
    Observable<BookDetails> fetchBookDetails(@Path("book_no") int book_no);

    //根据书号推荐小说
    @GET("v1/books/recommend")
    @Headers("Cache-Control:public ,max-age=43200")//加入请求头标,缓存12小时
    Observable<NovelRecommend> fetchRecommendBooks(@Query("book_no") int book_no, @Query("page_index") int page_index, @Query("page_size") int page_size);


    //获取小说类别列表
    @Headers("Cache-Control:public ,max-age=43200")//加入请求头标,缓存12小时
    @GET("v1/book-types")
    Observable<ClassifyList> fetchClassifyList();

    //获取频道
    @GET("v1/channels")
    Observable<NovelList> fetchChannels();


}
