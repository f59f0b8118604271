/*
 * Steps through a list of signer roles one at a time. A role's state is 0 when untouched, 1 when
 * cancelled and 2 when confirmed. startSign marks signing as active and shows the first role still
 * at 0 through the shared MsxfChatSignatureV3 dialog, passing its HTML prompt and its name as
 * characters. The dialog callbacks set the role's state and forward it to OnSignListener, but
 * nothing advances until the caller calls triggerNextSign. When no role at state 0 is left,
 * signing ends and onSignComplete fires.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;

import com.pelnerex.ai.commonlib.module.MsxfSignInfoInterf;
import com.pelnerex.ai.commonlib.utils.MsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约控制类
 */
public class MsxfChatSignatureWrapper<T extends MsxfSignInfoInterf> {
    private static final String TAG = MsxfChatSignatureWrapper.class.getSimpleName();
    /**
     * Stored as an Activity and cast back when showing the dialog; release sets it to null.
     */
    private Context mContext;
    private int layoutResId;
    /**
     * Never null after construction; a non-null caller list is used directly, so
     * refreshSignRoleList appends to the caller's own list.
     */
    private List<T> roles;

    /**
     * Set by startSign and cleared only when no role at state 0 remains; it blocks a second
     * startSign while signing.
     */
    private boolean isSigning;
    /**
     * Latches false after any cancel; neither cleanState nor startSign sets it back to true.
     */
    private boolean isAllSigned = true;

    /**
     * 构造方法
     *
     * @param c  继承于Activity的上下文
     * @param id 签名布局的id
     * @param l  签名列表
     */
    public MsxfChatSignatureWrapper(Activity c, int id, List<T> l) {
        this.mContext = c;
        this.layoutResId = id;
        this.roles = l == null ? new ArrayList<T>() : l;
    }

    public boolean isSigning() {
        return isSigning;
    }

    public boolean isAllSigned() {
        return isAllSigned;
    }

    private OnSignListener mOnSignListener;

    public void setOnSignListener(OnSignListener onSignListener) {
        mOnSignListener = onSignListener;
    }

    public void startSign() {
        if (isSigning) {
            return;
        }
        isSigning = true;
        startSignInner();
    }

    /**
     * Returns false once the role list is finished or was never started, so the caller can stop
     * asking for more roles.
     */
    public boolean triggerNextSign() {
        if (!isSigning) {
            MsLog.d(TAG, "没开始签或者签完了");
            return false;
        }
        startSignInner();
        return true;
    }

    /**
     * A cancelled role (state 1) counts as handled. For example, states [2, 1, 0] show the third
     * role, while [2, 1] end signing and fire onSignComplete.
     */
    private void startSignInner() {
        //需要哪些人签名
        final T signRoleInfo = tryObtainSignRole();
        //判断签名是否已经完成
        if (signRoleInfo == null) {
            isSigning = false;
            if (mOnSignListener != null) {
                mOnSignListener.onSignComplete();
            }
            return;
        }
        // With an empty prompt an empty string is passed; a null or empty name becomes a null char
        // array.
        CharSequence msgClick = !TextUtils.isEmpty(signRoleInfo.getHtmlPromptMessage()) ? Html.fromHtml(signRoleInfo.getHtmlPromptMessage()) : "";
        //ps当前签名人姓名的字符
        char[] ps = !TextUtils.isEmpty(signRoleInfo.getSign()) ? signRoleInfo.getSign().toCharArray() : null;
        //开始签名
        MsxfChatSignatureV3.getInstance().showSignatureDialog(
                (Activity) mContext,
                layoutResId,
                msgClick,
                ps,
                new MsxfChatSignatureV3.SignatureListener() {
                    // Confirming marks the role but does not move to the next one; the listener is
                    // expected to call triggerNextSign.
                    @Override
                    public void onSignatureDone(Bitmap signBitmap) {
                        //保存签名
                        signRoleInfo.setSignState(2);
                        if (mOnSignListener != null) {
                            mOnSignListener.onSingleRoleConfirm(signRoleInfo, signBitmap);
                        }
                    }

                    @Override
                    public void onBackListener() {
                        //放弃签名
                        isAllSigned = false;
                        signRoleInfo.setSignState(1);
                        if (mOnSignListener != null) {
                            mOnSignListener.onSingleRoleCancel(signRoleInfo);
                        }
                    }
                });
    }

    /**
     * 获取需要签名的用户
     */
    private T tryObtainSignRole() {
        // Returns the first role at state 0 in list order, or null for an empty list.
        T t = null;
        if (roles != null && roles.size() > 0) {
            for (T item : roles) {
                //找到未操作的角色，则下一步
                if (item.getSignState() == 0) {
                    t = item;
                    break;
                }
            }
        }
        return t;
    }

    /**
     * 刷新roleList列表
     */
    public void refreshSignRoleList(List<T> l) {
        /**
         * 与roles按roleNum合并：已存在相同num的对象则同步其信息，否则追加到roles。
         */
        if (l != null && l.size() > 0) {
            // Merges by role number. An existing match gets copyFrom, and anything unmatched is
            // appended with its own state. Two incoming items with the same new number: the first
            // is appended and the second is copied into it.
            for (T item : l) {
                boolean isSame = false;
                for (T myItem : roles) {
                    // Assumes getRoleNum() is non-null on stored roles, since equals is called on
                    // it.
                    if (myItem.getRoleNum().equals(item.getRoleNum())) {
                        isSame = true;
                        myItem.copyFrom(item);
                        break;
                    }
                }
                if (!isSame) {
                    roles.add(item);
                }
            }
        }
    }

    //释放空间
    public void release() {
        // Also clears the shared dialog instance and its timer, not just this wrapper's context.
        MsxfChatSignatureV3.getInstance().destorySignatureDialog();
        mContext = null;
    }

    //清除所有的状态
    public void cleanState() {
        // Puts every role back to 0 so the next startSign begins at the first role; the isSigning
        // and isAllSigned flags are not changed.
        if (roles != null && roles.size() > 0) {
            for (T item : roles) {
                item.setSignState(0);
            }
        }
    }


    /**
     * The listener field is held as a raw type, so the role arrives typed as T only if the caller
     * declares it that way.
     */
    public interface OnSignListener<T> {
        void onSignComplete();

        void onSingleRoleCancel(T t);

        void onSingleRoleConfirm(T t, Bitmap signBitmap);
    }
}
