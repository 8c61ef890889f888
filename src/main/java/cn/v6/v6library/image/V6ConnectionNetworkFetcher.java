/*
 * Fetches images for Fresco with an OkHttp GET on NetworkManager's shared client. fetch builds the
 * request and ties the image request's cancellation to the OkHttp call. It then enqueues the call,
 * and OkHttp's callback thread reports the outcome to Fresco's callback as a stream, a failure or
 * a cancellation.
 */
package cn.v6.v6library.image;

import cn.v6.v6library.net.NetworkManager;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fresco's network fetcher over the app's OkHttp client (NetworkManager). A cancelled image
 * request cancels its call.
 */
public class V6ConnectionNetworkFetcher extends BaseNetworkFetcher<FetchState> {

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(final FetchState fetchState, final Callback callback) {
        Request request = new Request.Builder().url(fetchState.getUri().toString()).get().build();
        final Call call = NetworkManager.getInstance().getmOkClient().newCall(request);
        // Registered before enqueue so that a cancel from Fresco stops the network call. The
        // IOException that follows is reported as a cancellation below.
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                call.cancel();
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    // Non-2xx replies and missing bodies fail with the HTTP code, e.g. "Unexpected
                    // HTTP code 404".
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure(new IOException("Unexpected HTTP code " + response.code()));
                        return;
                    }
                    long contentLength = body.contentLength();
                    // contentLength is -1 when the length is unknown, and that is passed on as 0.
                    callback.onResponse(body.byteStream(), contentLength < 0 ? 0 : (int) contentLength);
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    // The body is closed after Fresco's onResponse returns, so the stream can only
                    // be read within that call.
                    if (body != null) {
                        body.close();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failure on a cancelled call is reported as a cancellation, not an error.
                if (call.isCanceled()) {
                    callback.onCancellation();
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }
}
