package com.pelnerex.localrec.lib.net;

/**
 * Description：上传文件回调
 */
public interface UploadFileCallback <T> extends ResponseCallback<T>,ProgressRequestBody.onProgressListener{
}
