/*
 * Builds each xlog upload request and runs it through the one private post method. The JSON calls
 * send a small JsonObject; the chunk call sends a multipart form that holds one byte slice of a
 * file. post joins the looked-up domain with the path and executes the call on the shared client.
 * It then parses the reply body with Gson into the requested type and passes it to the listener.
 * One instance, with one OkHttpClient and one Gson, serves every caller.
 */
package api;

import com.dalveren.xlog.interfaces.ResponseListener;
import com.dalveren.xlog.storage.entity.UploadObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;

import app.xlog.XlogDomainProvider;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The xlog server's upload calls, made at once on the calling thread (the upload worker), so the
 * listener runs before the call returns. Each reply's JSON goes to onSuccess; a failed call or a
 * status other than 2xx goes to onFailure with the status or the error.
 */
public final class LogUploadApi {
    /**
     * Created when the class loads; getInstance returns this one object, so every upload shares
     * the client below and its connection pool.
     */
    private static final LogUploadApi INSTANCE = new LogUploadApi();
    /**
     * RequestBody.create encodes the JSON strings below with the charset named in this media type.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    private LogUploadApi() {
    }

    public static LogUploadApi getInstance() {
        return INSTANCE;
    }

    public void addTrace(int configId, int action, String error, ResponseListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("config_id", configId);
        body.addProperty("action", action);
        body.addProperty("error", error);
        post("/xlog/v1/trace", RequestBody.create(JSON, body.toString()), JsonObject.class, listener);
    }

    public void uploadInfo(int configId, int downloadId, String downloadUrl, ResponseListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("config_id", configId);
        body.addProperty("download_id", downloadId);
        body.addProperty("download_url", downloadUrl);
        post("/xlog/v1/info", RequestBody.create(JSON, body.toString()), JsonObject.class, listener);
    }

    /**
     * Only the chunk bytes are sent; the file supplies just the part's file name. Index and count
     * travel as text fields, e.g. chunkIndex 2 of chunkCount 5 is sent as "2" and "5".
     */
    public void uploadChunk(int uploadId, File file, byte[] chunk, int chunkIndex, int chunkCount, ResponseListener<UploadObject> listener) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("upload_id", String.valueOf(uploadId))
                .addFormDataPart("chunk_index", String.valueOf(chunkIndex))
                .addFormDataPart("chunk_count", String.valueOf(chunkCount))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), chunk))
                .build();
        post("/xlog/v1/chunk", body, UploadObject.class, listener);
    }

    @SuppressWarnings("unchecked")
    private <T> void post(String path, RequestBody body, Class<T> replyType, ResponseListener listener) {
        T reply;
        Request request;
        try {
            // The domain is looked up again on each call. A malformed URL makes the builder throw
            // IllegalArgumentException, which goes to onFailure before any network call.
            request = new Request.Builder().url(new XlogDomainProvider().getDomain() + path).post(body).build();
        } catch (IllegalArgumentException e) {
            listener.onFailure(e);
            return;
        }
        // try-with-resources closes the response and its body before the listener runs.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                listener.onFailure(response.code());
                return;
            }
            // A body that isn't valid JSON throws JsonSyntaxException, a RuntimeException, so it
            // reaches onFailure just as an I/O error does.
            reply = gson.fromJson(response.body().string(), replyType);
        } catch (IOException | RuntimeException e) {
            listener.onFailure(e);
            return;
        }
        // onSuccess sits outside the try, so an exception thrown by the listener itself reaches
        // the caller and is not turned into an onFailure call.
        listener.onSuccess(reply);
    }
}
