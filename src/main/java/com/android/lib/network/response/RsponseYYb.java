package com.android.lib.network.response;

import java.util.List;

public class RsponseYYb extends BaseResponse {
    /**
     * Hides BaseResponse.code; transient, so parsing fills the inherited field that isSucess() reads.
     */
    public transient String code;
    public List<App> app;

    /**
     * Inner, not static, so each App is tied to an enclosing response.
     */
    public class App {
        public String versionName; // 最新版本的版本名称
        public String url; // 更新包下载路径
        public String versionCode; // 最新版本的版本号
    }
}
