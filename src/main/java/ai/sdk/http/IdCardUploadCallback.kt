/*
 * Finishes an ID-card upload: it deletes the encrypted face and ID-card temp copies, then sends
 * the caller the response code and message with the data decrypted by the action's session.
 */
package ai.sdk.http

import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse

/**
 * 身份证上传回调类
 *
 * 处理身份证上传的网络请求结果回调，解密返回数据并传递给上层。
 * 同时负责清理临时加密文件。
 *
 * @param action 身份证上传动作实例，包含会话信息和文件引用
 */
class IdCardUploadCallback(val action: IdCardUploadAction2) :
        (DataResponse) -> Unit {
    /**
     * 处理身份证上传响应结果
     *
     * 清理临时文件并解密服务器返回的数据，将结果回调给调用方。
     *
     * @param response 服务器返回的响应数据
     */
    override fun invoke(response: DataResponse) {
        // 清理临时加密文件
        action.liveFile.delete()
        // The copies are deleted before decryption, whatever the server answered. Data that cannot
        // be decrypted is passed on as null.
        action.idCardFile.delete()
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
