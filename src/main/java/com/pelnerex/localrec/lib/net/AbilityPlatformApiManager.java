/*
 * Talks to the upload and synthesis service. It fetches a token, uploads files in three
 * synchronous steps (create a task, send the chunks the server lacks, merge), and asks the server
 * to combine the uploaded camera video, screen video, recording and TTS audio into one video.
 * batchUploadFile runs the upload path on its own thread, converts PCM recordings to WAV first and
 * posts the final result to the main thread. obtainToken does not store the token: the caller must
 * take it from the TokenResult and call setToken before uploading, because every later request
 * sends mToken in a tokenId header.
 */
package com.pelnerex.localrec.lib.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.net.Md5Utils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.PcmToWavUtil;
import com.pelnerex.localrec.lib.model.ChunkBean;
import com.pelnerex.localrec.lib.model.CreateChunkBean;
import com.pelnerex.localrec.lib.model.SynthesisResult;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.localrec.lib.model.TokenResult;
import com.pelnerex.localrec.lib.model.UploadFileResult;
import com.pelnerex.localrec.lib.util.AudioRecorderUtils;
import com.pelnerex.localrec.lib.util.BreakpointUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 能力平台（音视频上传与合成服务）接口：获取token、分片上传（创建任务、上传分片、合并）、批量上传、音视频合成。
 * 服务地址、appId、appSecret、sysCode 由宿主通过 DoubleRecordConfig.setAVServiceInfo 设置；
 * 未设置地址时使用 BASE_URl（系统属性 pelnerex.av.url，默认本机）。
 * 请求用 appSecret 签名：sign = md5(按key排序的“参数=值”以&拼接 + "&key=" + appSecret)。
 */
public class AbilityPlatformApiManager {

    public static final String TAG = "AbilityPlatformApiManager";
    public static final String BASE_URl = System.getProperty("pelnerex.av.url", "http://127.0.0.1:8090/");

    private static final String PATH_TOKEN = "auth/token";
    private static final String PATH_CREATE = "file/create";
    private static final String PATH_CHUNK = "file/chunk";
    private static final String PATH_MERGE = "file/merge";
    private static final String PATH_SYNTHESIS = "media/synthesis";
    /**
     * 分片大小，与上传服务切分文件时一致
     */
    public static final long CHUNK_SIZE = 4 * 1024 * 1024L;

    /**
     * Static so that the static sign method can reach it; every constructor call replaces it, and
     * only the application context is kept.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private final String mBaseUrl;
    private final OKHttpWrapper mOKHttpWrapper;
    /**
     * Bound to the main looper; batch success and failure are posted through it, while progress is
     * reported directly on the upload thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mUserId;
    private String mSerialNumber;
    /**
     * Set only through setToken; while it is null, requests send an empty tokenId header.
     */
    private String mToken;

    public AbilityPlatformApiManager(Context context, String baseUrl) {
        sContext = context.getApplicationContext();
        // A configured service address wins over the baseUrl argument, and the chosen url gets a
        // trailing "/" if it lacks one so paths can be appended directly.
        String avUrl = DoubleRecordConfig.getAVServiceUrl(sContext);
        String url = TextUtils.isEmpty(avUrl) ? baseUrl : avUrl;
        mBaseUrl = url.endsWith("/") ? url : url + "/";
        mOKHttpWrapper = new OKHttpWrapper();
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * 获取上传token
     *
     * @param url 为空时用默认地址
     */
    public void obtainToken(String url, ResponseCallback<TokenResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", DoubleRecordConfig.getAppId(sContext));
        params.put("sysCode", DoubleRecordConfig.getSysCode(sContext));
        // A null user id or serial number is sent as an empty string rather than null.
        params.put("userId", mUserId == null ? "" : mUserId);
        params.put("serialNumber", mSerialNumber == null ? "" : mSerialNumber);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The sign is computed before it is put into the map, so it covers the other five
        // parameters but not itself; the millisecond timestamp makes each call sign a new string.
        params.put("sign", sign(params));
        mOKHttpWrapper.postJson(urlOf(url, PATH_TOKEN), null, params, callback);
    }

    /**
     * 创建上传任务，返回任务ID和服务端还缺的分片序号；在调用线程同步执行
     */
    public void uploadFileInfo(String url, File file, UploadFileCallback<CreateChunkBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("serialNumber", mSerialNumber == null ? "" : mSerialNumber);
        params.put("fileName", file.getName());
        params.put("fileSize", String.valueOf(file.length()));
        // The whole file is read to hash it; if reading fails, the hash is sent as an empty string
        // and the request still goes out.
        params.put("fileMd5", fileMd5(file));
        // 4 * 1024 * 1024 = 4194304 bytes; the same constant is used later to split the file
        // locally, so the size the server is told always matches the pieces sent.
        params.put("chunkSize", String.valueOf(CHUNK_SIZE));
        mOKHttpWrapper.postJson(urlOf(url, PATH_CREATE), tokenHeader(), params, callback, false, false);
    }

    /**
     * 上传一个分片；在调用线程同步执行
     */
    public void uploadFilePiece(String url, File chunkFile, String taskId, String chunk, UploadFileCallback<ChunkBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("chunk", chunk);
        Map<String, File> files = new HashMap<>();
        files.put("file", chunkFile);
        mOKHttpWrapper.multipartUploadFile(urlOf(url, PATH_CHUNK), tokenHeader(), params, files, callback, false, false);
    }

    /**
     * 通知分片已传完，服务端合并并返回文件信息；在调用线程同步执行
     */
    public void uploadFileSuccess(String url, String taskId, UploadFileCallback<UploadFileResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        mOKHttpWrapper.postJson(urlOf(url, PATH_MERGE), tokenHeader(), params, callback, false, false);
    }

    /**
     * 把摄像头视频、屏幕视频、录音和TTS音频合成为一个视频
     */
    public void mediaSynthesis(String serialNumber, int style, UploadFileResult video, UploadFileResult screen,
                               UploadFileResult audio, UploadFileResult ttsAudio, ResponseCallback<SynthesisResult> callback) {
        // Object values let Gson write style as a JSON number while the ids stay strings.
        Map<String, Object> params = new HashMap<>();
        params.put("serialNumber", serialNumber);
        params.put("style", style);
        // fileIdOf sends an empty string for any file that was not uploaded, so the request always
        // carries all four ids.
        params.put("videoFileId", fileIdOf(video));
        params.put("screenFileId", fileIdOf(screen));
        params.put("audioFileId", fileIdOf(audio));
        params.put("ttsFileId", fileIdOf(ttsAudio));
        // Always posts to the base address, since urlOf receives null here.
        mOKHttpWrapper.postJson(urlOf(null, PATH_SYNTHESIS), tokenHeader(), new Gson().toJson(params), callback);
    }

    /**
     * PCM（单声道16位）转WAV
     */
    public void copyWaveFile(String pcmPath, String wavPath, int sampleRate) {
        new PcmToWavUtil(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT).copyWaveFile(pcmPath, wavPath);
    }

    /**
     * 在后台线程依次上传摄像头视频、屏幕视频、录音（PCM转WAV）和TTS音频（PCM转WAV）；
     * 不存在的文件跳过，摄像头视频必须上传成功。结果在主线程回调，进度在上传线程回调。
     */
    public void batchUploadFile(final String url, final File video, final File screen, final File audioPcm, final File ttsPcm,
                                final OnBatchUploadProgressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BatchUploadResult result = new BatchUploadResult();
                // Conversion happens before the sizes are totalled, so the total counts the WAV
                // files that are actually uploaded; a missing PCM yields null and that slot is
                // skipped.
                File audioWav = toWav(audioPcm, AudioRecorderUtils.FREQUENCY);
                File ttsWav = toWav(ttsPcm, TTSBean2.sCurrentTTSSample);
                // The position in this array decides both the failure rule (index 0, the camera
                // video, is required) and which result field receives the upload.
                File[] files = {video, screen, audioWav, ttsWav};
                long total = 0;
                for (File f : files) {
                    if (f != null && f.exists()) {
                        total += f.length();
                    }
                }
                // A one-element array, so uploadOne can add to a byte count that runs across all
                // files. Example: with only a 6 MB video and a 2 MB screen file, total is 8 MB and
                // progress reads 0.75 once the video's chunks are sent.
                long[] done = {0};
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if (f == null || !f.exists()) {
                        // Only a missing camera video aborts the batch, with 1001; any other
                        // missing file just leaves its result null.
                        if (i == 0) {
                            postFailure(listener, 1001, "视频文件不存在");
                            return;
                        }
                        continue;
                    }
                    UploadFileResult fileResult = uploadOne(url, f, total, done, listener);
                    if (fileResult == null) {
                        // A failed camera video upload ends the batch with 1002 and the file name,
                        // and no success is posted.
                        if (i == 0) {
                            postFailure(listener, 1002, f.getName() + "上传失败");
                            return;
                        }
                        continue;
                    }
                    switch (i) {
                        case 0:
                            result.video1UploadFileResult = fileResult;
                            break;
                        case 1:
                            result.video2UploadFileResult = fileResult;
                            break;
                        case 2:
                            result.audioUploadFileResult = fileResult;
                            break;
                        default:
                            result.ttsAudioUploadFileResult = fileResult;
                            break;
                    }
                }
                // Reached only when the camera video succeeded; the result is delivered on the
                // main thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }
        }).start();
    }

    private File toWav(File pcm, int sampleRate) {
        if (pcm == null || !pcm.exists()) {
            return null;
        }
        String path = pcm.getAbsolutePath();
        // Swaps the extension, so "rec.pcm" becomes "rec.wav"; a path with no dot simply gets
        // ".wav" appended.
        int dot = path.lastIndexOf(".");
        File wav = new File((dot > 0 ? path.substring(0, dot) : path) + ".wav");
        copyWaveFile(pcm.getAbsolutePath(), wav.getAbsolutePath(), sampleRate);
        return wav;
    }

    /**
     * 创建任务、上传缺少的分片并合并；失败返回null
     */
    private UploadFileResult uploadOne(String url, File file, final long total, final long[] done,
                                       final OnBatchUploadProgressListener listener) {
        // Single-slot arrays carry each response out of its anonymous callback; they are read as
        // soon as the call returns, so these calls must run their callback on this thread before
        // returning.
        final CreateChunkBean[] created = new CreateChunkBean[1];
        // endpointOf appends the path to a given base, so a base of "svc/api" sends the request to
        // "svc/api/file/create"; an empty url stays empty and urlOf falls back to the default
        // address.
        uploadFileInfo(endpointOf(url, PATH_CREATE), file, new SyncCallback<CreateChunkBean>(CreateChunkBean.class) {
            @Override
            public void onResponse(CreateChunkBean response) {
                created[0] = response;
            }
        });
        // A null reply, a non-zero code, missing data or an empty task id all fail this file.
        if (created[0] == null || created[0].getCode() != 0 || created[0].getData() == null
                || TextUtils.isEmpty(created[0].getData().getTaskId())) {
            MsLog.e(TAG, "create upload task failed:" + created[0]);
            return null;
        }
        String taskId = created[0].getData().getTaskId();
        int[] chunks = created[0].getData().getChunks();
        // An empty list of missing chunks skips splitting and uploading and goes straight to the
        // merge.
        if (chunks != null && chunks.length > 0) {
            if (!BreakpointUtils.getSplitFile(file, CHUNK_SIZE)) {
                return null;
            }
            String path = file.getAbsolutePath();
            int dot = path.lastIndexOf(".");
            String prefix = dot > 0 ? path.substring(0, dot) : path;
            for (int chunk : chunks) {
                // Each piece is looked up at the file's path minus its extension, plus "_" and the
                // chunk number: chunk 3 of "rec.mp4" is "rec_3.tmp".
                final File chunkFile = new File(prefix + "_" + chunk + ".tmp");
                final ChunkBean[] uploaded = new ChunkBean[1];
                // Read before the piece is deleted, since a deleted file reports length 0.
                final long chunkLength = chunkFile.length();
                uploadFilePiece(endpointOf(url, PATH_CHUNK), chunkFile, taskId, String.valueOf(chunk), new SyncCallback<ChunkBean>(ChunkBean.class) {
                    @Override
                    public void onResponse(ChunkBean response) {
                        uploaded[0] = response;
                    }
                });
                // The piece is removed whether or not its upload succeeded, so a later attempt
                // splits the file again.
                chunkFile.delete();
                if (uploaded[0] == null || uploaded[0].getCode() != 0) {
                    MsLog.e(TAG, "upload chunk " + chunk + " failed:" + uploaded[0]);
                    return null;
                }
                // Progress counts only bytes sent in this run; the check on total avoids dividing
                // by zero when every file is empty.
                done[0] += chunkLength;
                if (total > 0) {
                    listener.onProgress(done[0] * 1.0 / total);
                }
            }
        }
        final UploadFileResult[] merged = new UploadFileResult[1];
        uploadFileSuccess(endpointOf(url, PATH_MERGE), taskId, new SyncCallback<UploadFileResult>(UploadFileResult.class) {
            @Override
            public void onResponse(UploadFileResult response) {
                merged[0] = response;
            }
        });
        // The merge must return code 0 with data; otherwise the file fails even though every chunk
        // went up.
        if (merged[0] == null || merged[0].getCode() != 0 || merged[0].getData() == null) {
            MsLog.e(TAG, "merge failed:" + merged[0]);
            return null;
        }
        return merged[0];
    }

    private void postFailure(final OnBatchUploadProgressListener listener, final int code, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, msg);
            }
        });
    }

    private String urlOf(String url, String path) {
        // An empty url means the base address plus the path; a non-empty url is taken as the full
        // endpoint.
        return TextUtils.isEmpty(url) ? mBaseUrl + path : url;
    }

    private String endpointOf(String url, String path) {
        // Together with urlOf this resolves to either "base/path" for a given base or the default
        // address plus the path for an empty one.
        return TextUtils.isEmpty(url) ? url : (url.endsWith("/") ? url : url + "/") + path;
    }

    private Map<String, String> tokenHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("tokenId", mToken == null ? "" : mToken);
        return header;
    }

    private static String fileIdOf(UploadFileResult result) {
        return result == null || result.getData() == null || result.getData().getFileId() == null ? "" : result.getData().getFileId();
    }

    private static String sign(Map<String, String> params) {
        // Reads the app secret through the static sContext, so a constructor or setContext call
        // must come first.
        return Md5Utils.md5(SignUtil.createLinkString(params, "&") + "&key=" + DoubleRecordConfig.getAppSecret(sContext));
    }

    private static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            MsLog.e(TAG, "md5 error:" + e.getMessage());
            // Any failure, including a missing file, yields an empty hash instead of an exception.
            return "";
        }
    }

    /**
     * 批量上传的回调；onProgress 为0到1之间的比例
     */
    public interface OnBatchUploadProgressListener {
        void onSuccess(BatchUploadResult batchUploadResult);

        void onFailure(int code, String msg);

        /**
         * Called on the upload thread, not the main thread, with the share of bytes sent so far.
         */
        void onProgress(double percent);
    }

    /**
     * 批量上传的各文件结果，没有上传的为null
     */
    public static class BatchUploadResult {
        /**
         * Filled in file order by batchUploadFile; video1 is always set when onSuccess runs.
         */
        private UploadFileResult video1UploadFileResult;
        private UploadFileResult video2UploadFileResult;
        private UploadFileResult audioUploadFileResult;
        private UploadFileResult ttsAudioUploadFileResult;

        public UploadFileResult getVideo1UploadFileResult() {
            return video1UploadFileResult;
        }

        public UploadFileResult getVideo2UploadFileResult() {
            return video2UploadFileResult;
        }

        public UploadFileResult getAudioUploadFileResult() {
            return audioUploadFileResult;
        }

        public UploadFileResult getTtsAudioUploadFileResult() {
            return ttsAudioUploadFileResult;
        }

        @Override
        public String toString() {
            return "BatchUploadResult{video1=" + video1UploadFileResult + ", video2=" + video2UploadFileResult
                    + ", audio=" + audioUploadFileResult + ", tts=" + ttsAudioUploadFileResult + '}';
        }
    }

    /**
     * 同步请求的回调，错误只记日志
     */
    private abstract static class SyncCallback<T> implements UploadFileCallback<T> {
        /**
         * Lets uploadOne use one pattern for create, chunk and merge; an error leaves the caller's
         * holder null, which uploadOne reads as failure, and per-request progress is ignored.
         */
        private final Class<T> mType;

        SyncCallback(Class<T> type) {
            mType = type;
        }

        @Override
        public Class<T> getReturnType() {
            return mType;
        }

        @Override
        public void onError(Throwable e) {
            MsLog.e(TAG, "request error:" + e.getMessage());
        }

        @Override
        public void onProgress(long current, long total) {
        }
    }
}
