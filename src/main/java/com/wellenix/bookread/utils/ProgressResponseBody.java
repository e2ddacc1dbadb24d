/*
 * Wraps an OkHttp ResponseBody, passing contentType and contentLength straight through while
 * routing reads through a forwarding source that adds up how many bytes have passed. The first
 * call to source() builds and caches the buffered wrapper, so every later read of the body goes
 * through the same counter.
 */
package com.wellenix.bookread.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 包装Response中的Body，读取时累计已读取的字节数。
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private okio.BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public okio.BufferedSource source() {
        // Built lazily and cached, so repeated source() calls share one buffer and one running
        // total instead of restarting the count.
        if (bufferedSource == null) {
            bufferedSource = okio.Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private okio.Source wrapSource(okio.Source source){
        return new okio.ForwardingSource(source){
            long totalBytes = 0;
            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                long chunksize = super.read(sink, byteCount);
                // A read of -1 marks end of stream; it adds 0 to the total, yet is still returned
                // unchanged so the caller sees the end.
                long bytesCount = chunksize != -1 ? chunksize : 0;
                totalBytes += bytesCount;
                return chunksize;
            }
        };
    }

}
