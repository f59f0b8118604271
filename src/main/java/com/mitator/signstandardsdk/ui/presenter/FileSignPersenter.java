/*
 * Signs a single file and reads a user's signing configuration for the FileSignContract view. On
 * any failure, signFile reports code 1 to Base.callBackListener and posts a FinishAcitivtyEvent on
 * RxBus so that subscribers to that event can react. A result without a file id is reported with
 * code 2 and never reaches the view. getUserConifg reduces the server's map to three values for
 * the view.
 */
package com.mitator.signstandardsdk.ui.presenter;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.ui.contract.FileSignContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.HashMap;

public class FileSignPersenter extends AbstractBasePresenter<FileSignContract.IView> implements FileSignContract.IPresenter<FileSignContract.IView> {

    @Override
    public void signFile(String fileId, String signType, String signPictureBase64, String userNo, String name, String idCard, String mobile, String sealId) {

        // Signer details go to the request as given, and the picture as Base64; the third and last
        // arguments are empty strings.
        RetrofitSerciveFactory.provideComService().signFile(fileId, signType, "", signPictureBase64, userNo, name, idCard, mobile, "")
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<FileInfo>applySchedulersForRetrofit())
                .map(new HttpEntityFun<FileInfo>())
                .subscribe(new BaseSubscriber<FileInfo>(mView) {
                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        Base.callBackListener.onError(1,t.getMessage());
                        // The event is posted after the SDK listener has been told, so listeners
                        // learn of the failure before anything reacts to the event.
                        RxBus.get().post(new FinishAcitivtyEvent());
                    }

                    @Override
                    public void onNext(FileInfo data) {
                        super.onNext(data);
                        // Success needs both a non-null entity and a non-empty file id; otherwise
                        // only the SDK listener hears of it, with code 2.
                        if (data == null || TextUtils.isEmpty(data.getFileId())) {
                            Base.callBackListener.onError(2, "文件签署返回的数据为空");
                        } else {
                            mView.saveFileSuccess(data);
                        }
                    }
                });
    }

    /**
     * 获取用户配置的信息
     *
     * @param userNo
     */
    @Override
    public void getUserConifg(String userNo) {
        RetrofitSerciveFactory.provideComService().getUserConfig(userNo)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<HashMap<String, Object>>applySchedulersForRetrofit())
                .map(new HttpEntityFun<HashMap<String, Object>>())
                .subscribe(new BaseSubscriber<HashMap<String, Object>>(mView) {
                    @Override
                    public void onNext(HashMap<String, Object> data) {
                        super.onNext(data);
                        // The map must hold a Boolean under isOrg, because the cast unboxes it and
                        // a missing key would throw. The password itself never reaches the view,
                        // only whether it is non-empty: null or "" gives false, and any text gives
                        // true.
                        final boolean isOrg = (boolean) data.get("isOrg");
                        String signPwd = (String) data.get("signPassword");
                        String signPic = (String) data.get("signatureImage");
                        mView.setUserConfig(isOrg, signPic, !TextUtils.isEmpty(signPwd));
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.onError();
                    }
                });
    }
}
