// Stand-in for Tencent XG push (com.tencent.android.tpush, not served on Maven Central): the
// receiver base and message types the app's XGMessageReceiver uses. Messages arrive as broadcasts
// (action XGPushBaseReceiver.ACTION_PUSH_MESSAGE, extras title/content/custom_content); no push
// service runs here.
package com.tencent.android.tpush;

/** A message delivered to the app: title, content and the custom JSON. */
public class XGPushTextMessage {
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
