/*
 * Tests NetworkManager's loads against test book servers, using a Result callback that records
 * either a value or a failure. They cover three cases: an answer cached while online being served
 * when offline, a finished request letting its callback be collected, and an HTTP error reaching
 * onFailure. The api base URL is switched through the bookread.api system property and set back to
 * the shared server afterwards.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.entity.bean.BookDetails;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;

import bookserver.BookServer;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;

public class NetworkManagerTest extends AppTest {

    /**
     * Keeps the last success value or failure. onComplete is ignored, and the tests wait until one
     * of the two fields is set.
     */
    static class Result<T> implements ResponseCallback<T> {
        T value;
        Throwable failure;

        @Override
        public void onSuccess(T response) {
            value = response;
        }

        @Override
        public void onFailure(Throwable throwable) {
            failure = throwable;
        }

        @Override
        public void onComplete() {
        }
    }

    @Test
    public void offlineServesTheCachedAnswer() throws Exception {
        // A private server on port 0 gets any free port, so it can be stopped without affecting
        // the shared server.
        BookServer own = BookServer.start(0);
        System.setProperty("bookread.api", own.baseUrl());
        Result<BookChapter> online = new Result<>();
        NetworkManager.getInstance().loadChapters(1002, "asc", 0, 0, online);
        idleUntil(() -> online.value != null || online.failure != null);
        // The online answer for book 1002 has five chapters; this call also fills the cache.
        assertEquals(5, online.value.getData().size());

        own.stop();
        ConnectivityManager manager = (ConnectivityManager) AppContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the server stopped and no active network, the manager sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Result<BookChapter> offline = new Result<>();
        NetworkManager.getInstance().loadChapters(1002, "asc", 0, 0, offline);
        idleUntil(() -> offline.value != null || offline.failure != null);
        // Matching the fifth chapter name shows that the offline answer came from the cache.
        assertEquals(online.value.getData().get(4).getChapter_name(), offline.value.getData().get(4).getChapter_name());
        // The base URL is pointed back at the shared server, which is still running for the
        // uncached request below.
        System.setProperty("bookread.api", server.baseUrl());
        // Nothing cached for this one: still offline, it goes to the server and the toast shows.
        Result<BookDetails> uncached = new Result<>();
        NetworkManager.getInstance().loadBookDetails(1002, uncached);
        idleUntil(() -> uncached.value != null || uncached.failure != null);
        // The request succeeds, since the server is reachable, yet the offline toast is still
        // shown.
        assertEquals(null, uncached.failure);
        assertEquals("\u8bf7\u68c0\u6d4b\u7f51\u7edc\uff01", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedRequestKeepsNoHoldOfItsCallback() {
        // The reference is made in a separate method, so no local variable in this frame keeps the
        // callback strongly reachable.
        WeakReference<Result<BookDetails>> callback = finishedRequest();
        idleUntil(() -> {
            // System.gc is only a request, so the wait repeats it until the weak reference clears.
            System.gc();
            return callback.get() == null;
        });
    }

    private static WeakReference<Result<BookDetails>> finishedRequest() {
        Result<BookDetails> result = new Result<>();
        NetworkManager.getInstance().loadBookDetails(1002, result);
        idleUntil(() -> result.value != null || result.failure != null);
        return new WeakReference<>(result);
    }

    @Test
    public void serverErrorReachesOnFailure() {
        Result<BookDetails> result = new Result<>();
        // A book number the server does not know is answered with 404, delivered as a retrofit
        // HttpException.
        NetworkManager.getInstance().loadBookDetails(999999, result);
        idleUntil(() -> result.value != null || result.failure != null);
        assertTrue(result.failure instanceof HttpException);
        assertEquals(404, ((HttpException) result.failure).code());
    }
}
