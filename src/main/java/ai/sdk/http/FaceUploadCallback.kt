/*
 * Finishes a face upload: it deletes the action's two encrypted temp images, then sends the caller
 * the response code and message with the data decrypted by the action's session.
 */
package ai.sdk.http

import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse

/**
 * 人脸上传回调类
 *
 * 处理人脸识别上传的网络请求结果回调，解密返回数据并传递给上层。
 * 同时负责清理临时加密文件。
 *
 * @param action 人脸上传动作实例，包含会话信息和文件引用
 */
class FaceUploadCallback(val action: FaceUploadAction) :
        (DataResponse) -> Unit {
    /**
     * 处理人脸上传响应结果
     *
     * 清理临时文件并解密服务器返回的数据，将结果回调给调用方。
     *
     * @param response 服务器返回的响应数据
     */
    override fun invoke(response: DataResponse) {
        // 清理临时加密文件
        action.liveFile.delete()
        // The copies are deleted before decryption and whatever the response code is. Data that
        // cannot be decrypted reaches the caller as null.
        action.faceFile.delete()
        // 解密返回数据并回调给上层
        action.callback(
                DataResponse(
                        response.code,
                        response.message,
                        action.session.decryptResult(response.data)
                )
        )
    }
}
