/*
 * create returns a Fresco pipeline builder, not a built config, so the caller can still change it.
 * Network images go through OkHttpFetcher, which sends each image URI as a GET on the given OkHttp
 * client. Fresco is told of either the response stream or a failure. Buffer memory chunks and the
 * Java transcoder are chosen on the same builder.
 */
package unnamed;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fresco configuration whose network images are fetched with the app's OkHttp client; encoded
 * images are kept in Java heap buffers and resized or rotated by the Java transcoder, which need
 * no native library.
 */
public class FrescoConfigFactory {

    public static ImagePipelineConfig.Builder create(Context context, OkHttpClient client) {
        return ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new OkHttpFetcher(client))
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
    }

    static class OkHttpFetcher extends BaseNetworkFetcher<FetchState> {
        private final OkHttpClient client;

        OkHttpFetcher(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            // A plain FetchState is enough, since the fetcher keeps no extra state per request.
            return new FetchState(consumer, producerContext);
        }

        @Override
        public void fetch(FetchState fetchState, final Callback callback) {
            // The URI string is used as-is and no headers are added, so the client's own
            // interceptors and settings apply.
            Request request = new Request.Builder().url(fetchState.getUri().toString()).get().build();
            // enqueue runs the call on OkHttp's dispatcher threads, so both Fresco callbacks are
            // invoked from there.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The try-with-resources closes the body when the block ends, so the stream
                    // passed on can only be read during the callback.onResponse call.
                    try (ResponseBody body = response.body()) {
                        // A non-2xx status or a missing body is reported as an IOException
                        // carrying the HTTP code, and no stream is handed on.
                        if (!response.isSuccessful() || body == null) {
                            callback.onFailure(new IOException("unexpected HTTP code " + response.code()));
                            return;
                        }
                        // contentLength is -1 when the server sends no length, and that -1 is
                        // passed on as the int length.
                        callback.onResponse(body.byteStream(), (int) body.contentLength());
                    } catch (IOException e) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }
}
