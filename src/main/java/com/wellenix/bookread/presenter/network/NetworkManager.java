/*
 * Builds the OkHttp client and the Retrofit ApiService, then wraps each endpoint in a method that
 * runs the request on the RxJava io scheduler and delivers the result on the Android main thread.
 * getInstance must be called first: it copies AppContext.appContext into appContext, which
 * createApi needs for the cache directory and both interceptors need for the connectivity check,
 * and it rebuilds apiService on every call. A request passes the offline interceptor, then the
 * shared disk cache, then the network interceptor, but only if it actually goes to the network.
 * That last step rewrites the response's Cache-Control from the request, so ApiService's header
 * values decide how long replies are reused.
 */
package com.wellenix.bookread.presenter.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.wellenix.bookread.AppContext;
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
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.presenter.callback.ApiService;
import com.wellenix.bookread.presenter.callback.PagedCallback;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shared entry point for all ApiService calls. Each load method starts one request and reports to
 * the callback it is given; nothing is kept once the request ends.
 */
public class NetworkManager {

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static NetworkManager instance = null;
    /**
     * Null until the first getInstance call, and every load method dereferences it. Each createApi
     * call replaces it, and the load methods use whichever instance is current.
     */
    private static ApiService apiService;
    /**
     * Static so that it survives the client rebuilds in createApi; null until createApi first
     * runs.
     */
    private static Cache cache;
    /**
     * Refreshed from AppContext.appContext on each getInstance call. Both interceptors read it on
     * I/O threads for the connectivity check and the toast, and createApi reads it for
     * getCacheDir.
     */
    public static   Context   appContext;
    //离线缓存拦截器
    static Interceptor offlineCacheInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // As an application interceptor this runs before the cache lookup, so a change made to
            // the request here decides whether the cache may answer it.
            Request request = chain.request();
            //判断是否联网
            if (!ScreenUtils.isNetworkAvailable(appContext)) {
                //离线时从缓存中获取
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxStale(365, TimeUnit.DAYS)
                        .build();

                // With a max-stale of 365 days, the cache may serve a stored response up to a year
                // past its expiry. If nothing is cached, the network attempt still goes ahead, and
                // its failure reaches the caller's onFailure or onError.
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }
            // While online, the request passes through unchanged and keeps any Cache-Control
            // header that ApiService added.
            return chain.proceed(request);
        }
    };

    //网络拦截器，改写响应的缓存头
    static Interceptor networkCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request;
            // This interceptor runs only for requests that OkHttp actually sends to the network,
            // that is, requests the cache could not answer.
            if (!ScreenUtils.isNetworkAvailable(appContext)) {
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxStale(30, TimeUnit.DAYS)
                        .build();
                // Shown for every request that reaches the network step while the device reports
                // no connection. This runs on the request's I/O thread, so the toast is posted to
                // the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext,"\u8bf7\u68c0\u6d4b\u7f51\u7edc\uff01",Toast.LENGTH_LONG).show();
                    }
                });

                // The 30-day max-stale replaces the request's own Cache-Control. The request is
                // still sent, and the response below then gets this directive instead of the
                // ApiService header.
                request = chain.request().newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            } else {
                request = chain.request();
            }
            // A connection failure throws IOException here and ends the call with an error, so the
            // header rewrite after this line does not run.
            Response response = chain.proceed(request);
            // Reads the request's Cache-Control as text, for example "public ,max-age=20" from
            // fetchBanners, or the max-stale directive set above when offline.
            String cacheControl = request.cacheControl().toString();
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl)
                    .build();
        }
    };

    /**
     * Creates the shared instance under a class lock on first use. On every call it also rebuilds
     * the client and apiService.
     */
    public static NetworkManager getInstance() {
        // This must run before createApi, which calls getCacheDir on appContext; a null
        // AppContext.appContext would throw there.
        appContext = AppContext.appContext;
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        // Runs on every call, not only the first, so each getInstance builds a new OkHttpClient
        // and ApiService. A caller that keeps the returned instance uses whichever apiService was
        // set last.
        createApi();
        return instance;
    }

    //创建api,这里不仅实例化ApiService ,还要加入缓存目录
    private static void createApi() {
        //过滤器用到了 addInterceptor
        File cacheFile = new File(appContext.getCacheDir(), "Novel");
        // 1024 * 1024 * 10 = 10,485,760 bytes, stored under the app cache directory in "Novel".
        // Opened once for its folder; every client rebuilt here shares it.
        if (cache == null || !cache.directory().equals(cacheFile)) {
            cache = new Cache(cacheFile, 1024 * 1024 * 10);
        }

        // Order matters here. The offline interceptor sees each request before the cache, and the
        // network interceptor sees it only after a cache miss. Each timeout is 10 seconds, after
        // which the call ends in the subscriber's onError.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(offlineCacheInterceptor)
                .followRedirects(true)//重定向
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(networkCacheInterceptor)
                .cache(cache)
                .build();

        // validateEagerly makes Retrofit check every ApiService annotation here, so a bad
        // declaration throws from getInstance rather than on first use. Gson parses replies into
        // the bean types, and the RxJava adapter returns each call as an Observable. The base URL
        // comes from the system property bookread.api when it is set, and from the built-in
        // default otherwise.
        apiService = new Retrofit.Builder()
                .client(client)
                .validateEagerly(true)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("bookread.api", "http://api.reader-service.example/"))//基本服务器地址
                .build()
                .create(ApiService.class);
    }

    /**
     * 获取频道可以按分类 获取小说列表
     */
    public void loadBookList(int channel_id, int conform, int word_count, int page_index, int page_size, ResponseCallback<BookList> callback) {
        // Builds the query for fetchBookList: channel_id is sent as type_id, conform as states and
        // word_count as word_type. For example, loadBookList(3, 1, 2, 1, 20, cb) sends type_id=3,
        // states=1, word_type=2, page_index=1 and page_size=20, in whatever order the HashMap
        // yields.
        Map<String, Integer> map = new HashMap<>();
        map.put("type_id", channel_id);
        map.put("states", conform);
        map.put("word_type", word_count);
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        // Every load method uses this pattern. subscribeOn(io) runs the HTTP call off the main
        // thread, and observeOn(mainThread) delivers onNext, onCompleted and onError on the UI
        // thread, so callbacks may touch views. A success gives one onNext and then onCompleted. A
        // failure gives only onError, and that includes a non-2xx status, a timeout or a parse
        // error, so onComplete never follows onFailure.
        apiService.fetchBookList(map)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<BookList>() {
            @Override
            public void onNext(BookList bookList) {
                callback.onSuccess(bookList);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    /**
     * 获取内容
     *
     * @param book_no       书号
     * @param chapter_index 章节
     * @param callback      回调
     */
    public void loadChapterContentPaged(int book_no, int chapter_index, int page, int size, PagedCallback<BookChapterContent> callback) {
        // The source id in the path is read from ReadState.currentWebId at the time of the call,
        // so it must be set beforehand. The page number is not sent to the server.
        apiService.fetchChapterContent(book_no, chapter_index, ReadState.currentWebId)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<BookChapterContent>() {
            @Override
            public void onNext(BookChapterContent bookChapterContent) {
                // page is handed back unchanged with the response, so the caller can tell which of
                // its requested pages this reply fills.
                callback.onPage(bookChapterContent, page);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public void loadChapterContent(int book_no, int chapter_index, int webId, final ResponseCallback<BookChapterContent> callback) {
        // Uses the same endpoint as loadChapterContentPaged, with ReadState.currentWebId as the
        // last path segment. For example, book 12, chapter 5 and currentWebId 3 request
        // v1/books/12/chapters/5/3.json, which is cached for 43200000 seconds, or 500 days.
        apiService.fetchChapterContent(book_no, chapter_index, ReadState.currentWebId)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<BookChapterContent>() {
            @Override
            public void onNext(BookChapterContent bookChapterContent) {
                callback.onSuccess(bookChapterContent);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //获取书籍详情
    public void loadBookDetails(int book_no, final ResponseCallback<BookDetails> callback) {
        // fetchBookDetails carries max-age=12800, so a repeat request for the same book_no within
        // that time can come from the disk cache. The callback sequence is the same whether the
        // reply came from the cache or the network.
        apiService.fetchBookDetails(book_no)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<BookDetails>() {
            @Override
            public void onNext(BookDetails bookDetails) {
                callback.onSuccess(bookDetails);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    //获取章节
    public void loadChapters(int book_no, String order, int page_index, int page_size, final ResponseCallback<BookChapter> callback) {
        // order and the page fields are put into the query as given. For example, book 12, page 2
        // and size 50 request v1/books/12/chapters with page_index=2, page_size=50 and the given
        // order string.
        apiService.fetchChapters(book_no, order, page_index, page_size)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<BookChapter>() {
            @Override
            public void onNext(BookChapter bookChapter) {
                callback.onSuccess(bookChapter);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    //获取频道列表
    public void loadNovelList(final ResponseCallback<NovelList> callback) {
        // Fetches v1/channels. The result type is entity.NovelList, not the bean BookList that
        // loadBookList and loadBookChannel return.
        apiService.fetchChannels()
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<NovelList>() {
            @Override
            public void onNext(NovelList novelList) {
                callback.onSuccess(novelList);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    //搜索小说,本地搜索
    public void searchBooks(String keyWord, int page_index, int page_size, final ResponseCallback<SeekList> callback) {
        // Sends keyWord as the keyword query parameter, which Retrofit URL-encodes, so spaces and
        // non-ASCII text can be passed as they are.
        apiService.searchBooks(keyWord, page_index, page_size)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<SeekList>() {
            @Override
            public void onNext(SeekList seekList) {
                callback.onSuccess(seekList);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //网络搜索
    public void searchNetworkBooks(String keyWord, int page_index, int page_size, final ResponseCallback<SeekList> callback) {
        // Takes the same parameters and returns the same SeekList type as searchBooks, but sends
        // them to v2/network-search/books.
        apiService.searchNetworkBooks(keyWord, page_index, page_size)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<SeekList>() {
            @Override
            public void onNext(SeekList seekList) {
                callback.onSuccess(seekList);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //小说请求服务
    public void loadBookChannel(int channel_id, int page_index, int page_size, final ResponseCallback<BookList> callback) {
        // Pages through one channel at v1/book-channels/{channel_id} using page_index and
        // page_size, and returns the same BookList type as loadBookList.
        apiService.fetchBookChannel(channel_id, page_index, page_size)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<BookList>() {
            @Override
            public void onNext(BookList bookList) {
                callback.onSuccess(bookList);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //添加爬虫任务,post  网络书籍
    public void addSpiderTask(String json, final ResponseCallback<Spider> callback) {
        // json is sent word for word as an application/json body. It is not parsed or checked
        // here, so any problem with its content shows up only in the server's reply or in
        // onFailure.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        apiService.addSpiderTask(body)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<Spider>() {
            @Override
            public void onNext(Spider spider) {
                callback.onSuccess(spider);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //获取小说类别列表
    public void loadClassifyList(final ResponseCallback<ClassifyList> callback) {
        // fetchClassifyList is cached for 43200 seconds, so a type list fetched within that time
        // may come from the disk cache.
        apiService.fetchClassifyList()
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<ClassifyList>() {
            @Override
            public void onNext(ClassifyList classifyList) {
                callback.onSuccess(classifyList);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //获取活动和公告
    public void loadPromotion(String promotion_type, final ResponseCallback<Promtion> callback) {
        // promotion_type becomes the type query parameter of android/promotion-info.
        apiService.fetchPromotion(promotion_type)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<Promtion>() {
            @Override
            public void onNext(Promtion promtion) {
                callback.onSuccess(promtion);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //获取书籍来源 网络
    public void loadBookSources(int book_no, final ResponseCallback<Source> callback) {
        // Lists the sources for book_no from v1/books/{book_no}/from-webs.
        apiService.fetchBookSource(book_no)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<Source>() {
            @Override
            public void onNext(Source source) {
                callback.onSuccess(source);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //获取幻灯片
    public void loadBanners(final ResponseCallback<Slideshow> callback) {
        // fetchBanners has max-age=20, so while online, banner data may be reused from the cache
        // for 20 seconds. While offline, a cached copy can be served up to 365 days stale.
        apiService.fetchBanners()
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<Slideshow>() {
            @Override
            public void onNext(Slideshow slideshow) {
                callback.onSuccess(slideshow);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    //获取文章
    public void loadArticle(String article_type, final ResponseCallback<RevolvingDoor> callback) {
        // article_type fills the path segment after android/article, and, as with banners, the
        // reply is cached for 20 seconds.
        apiService.fetchArticle(article_type)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<RevolvingDoor>() {
            @Override
            public void onNext(RevolvingDoor revolvingDoor) {
                callback.onSuccess(revolvingDoor);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    //频道内推书
    public void loadRecommend(int channelid, final ResponseCallback<NovelRecommend> callback) {
        // Fetches channel recommendations from v1/channelbooks/{channelid}. It returns the same
        // NovelRecommend type as loadRecommendBooks, which works per book instead of per channel.
        apiService.fetchRecommend(channelid)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<NovelRecommend>() {
            @Override
            public void onNext(NovelRecommend novelRecommend) {
                callback.onSuccess(novelRecommend);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //获取版本
    public void loadLatestVersion(final ResponseCallback<LatestVersion> callback) {
        // Takes no parameters, and fetchAppVersion declares no cache header, unlike the banner and
        // book-details endpoints.
        apiService.fetchAppVersion()
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<LatestVersion>() {
            @Override
            public void onNext(LatestVersion latestVersion) {
                callback.onSuccess(latestVersion);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //获取书籍频道分类
    public void loadBookTypes(final ResponseCallback<BookTypes> callback) {
        // Reads v1/book-channels into BookTypes, whereas loadClassifyList reads v1/book-types into
        // ClassifyList; the two names are easy to confuse.
        apiService.fetchBookTypes()
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<BookTypes>() {
            @Override
            public void onNext(BookTypes bookTypes) {
                callback.onSuccess(bookTypes);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    //检测更新
    public void checkUpdate(String json, final ResponseCallback<Newest> callback) {
        // Handles the body the same way as addSpiderTask: json is wrapped unchanged as
        // application/json and POSTed to v1/books/check-update, and the Newest reply comes back
        // through onSuccess.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        apiService.checkUpdate(body)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<Newest>() {
            @Override
            public void onNext(Newest newest) {
                callback.onSuccess(newest);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }


    //根据书号获取推荐小说
    public void loadRecommendBooks(int book_no, int page_index, int page_size, final ResponseCallback<NovelRecommend> callback) {
        // fetchRecommendBooks carries max-age=43200, so a repeat of the same book_no, page_index
        // and page_size within that time may be answered from the cache. A different page is a
        // different URL, and so a separate cache entry.
        apiService.fetchRecommendBooks(book_no, page_index, page_size)
                .subscribeOn(Schedulers.io())//请求 异步
                .observeOn(AndroidSchedulers.mainThread())//返回
                .subscribe(new Subscriber<NovelRecommend>() {
            @Override
            public void onNext(NovelRecommend novelRecommend) {
                callback.onSuccess(novelRecommend);
            }

            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }
        });
    }
}
