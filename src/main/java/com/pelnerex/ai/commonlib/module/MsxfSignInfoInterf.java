/*
 * Declares the operations a sign-info object must offer: copy, signing state, role number, sign
 * and prompt text.
 */
package com.pelnerex.ai.commonlib.module;

public interface MsxfSignInfoInterf {
    public void copyFrom(MsxfSignInfoInterf signinfo);//从另一个对象copy 内容

    public int getSignState();
    public void setSignState(int status);

    public String getRoleNum();
    public String getSign();

    public String getHtmlPromptMessage();
}
