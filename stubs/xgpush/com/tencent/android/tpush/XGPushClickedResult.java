// Stand-in for Tencent XG push (com.tencent.android.tpush, not served on Maven Central): the
// receiver base and message types the app's XGMessageReceiver uses. Messages arrive as broadcasts
// (action XGPushBaseReceiver.ACTION_PUSH_MESSAGE, extras title/content/custom_content); no push
// service runs here.
package com.tencent.android.tpush;

/** A notification the user clicked or cleared. */
public class XGPushClickedResult {
    private final long actionType;
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushClickedResult(long actionType, String title, String content, String customContent) {
        this.actionType = actionType;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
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
}
