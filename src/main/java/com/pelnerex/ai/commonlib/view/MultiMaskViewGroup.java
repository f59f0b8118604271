/*
 * Wraps a MultiMaskView and an upload view, both inflated from one layout into this FrameLayout,
 * and passes every public method except setOnClickListener straight to the MultiMaskView.
 * setOnClickListener gives the listener to the upload view rather than to this group. It then
 * sizes and places that view over the upload icon of a matching mode config. Because it reads the
 * MultiMaskView's mode list only when it is called, the placement reflects only the configs that
 * exist at that moment.
 */
package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnerex.ai.commonlib.R;

import java.util.List;

public class MultiMaskViewGroup extends FrameLayout {
    /**
     * Set in init, which every constructor calls, so both fields are filled before any other
     * method can run.
     */
    MultiMaskView multiMaskView;
    View viewUpload;

    public MultiMaskViewGroup(Context context) {
        super(context);
        init(context);
    }

    public MultiMaskViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiMaskViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With a root and attachToRoot true, inflate adds the layout's children to this group and
        // returns this group, so the two lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.sdk_ms_multi_mask_view_group_layout, this, true);
        multiMaskView = (MultiMaskView) view.findViewById(R.id.mask_view);
        viewUpload = (View) view.findViewById(R.id.view_upload);
    }

    /**
     * Clicks elsewhere on this group do not reach the listener. The loop visits each config with
     * MODE_DRAW 3 and a non-null upload icon. If several match, the last one decides where the
     * upload view sits. If none match, the view keeps the layout its XML gives it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        viewUpload.setOnClickListener(l);
        List<MultiMaskView.ModeConfig> listMode = multiMaskView.getListMode();
        if (listMode != null && listMode.size() > 0) {
            for (MultiMaskView.ModeConfig item : listMode) {
                // 上传图标所在的绘制模式
                if (item.MODE_DRAW == 3) {
                    if (item.mIconUpload != null) {
                        int icon_width = item.mIconUpload.getWidth();
                        int icon_height = item.mIconUpload.getHeight();
                        // These margins center the icon inside mRect. For left 100, right 300 and
                        // an icon 40 wide, x = (300 + 100 - 40) / 2 = 180, so the view spans 180
                        // to 220 around the center 200. Integer division drops the half pixel when
                        // the sum is odd.
                        int x = (item.mRect.right + item.mRect.left - icon_width) / 2;
                        int y = (item.mRect.bottom + item.mRect.top - icon_height) / 2;

                        // The cast holds only while the upload view's parent supplies
                        // FrameLayout.LayoutParams. Width and height are set to the bitmap's size
                        // so the view's bounds match the icon.
                        FrameLayout.LayoutParams layoutParams = (LayoutParams) viewUpload.getLayoutParams();
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        layoutParams.width = icon_width;
                        layoutParams.height = icon_height;
                        // Passing the params back requests a new layout, so the new margins and
                        // size take effect.
                        viewUpload.setLayoutParams(layoutParams);


                    }
                }
            }
        }
    }

    /**
     * From here on, each method hands its arguments to the MultiMaskView unchanged and returns its
     * result, so their rules are the MultiMaskView's.
     */
    public void initCanvas(int debugColor, int mode) {
        multiMaskView.initCanvas(debugColor, mode);
    }

    public void startScan(int pre) {
        multiMaskView.startScan(pre);
    }

    /**
     * 停止扫描动画
     */
    public void stopScan() {
        multiMaskView.stopScan();
    }

    /**
     * 仅用于预留比例的截取方式
     */
    public void showFloatRectBySize(int nPreviewWidth, int nPreviewHeigth, int preWidth, int preHeight, int bgWidth, int bgHeight, int cutWidth, int cutHeight) {
        multiMaskView.showFloatRectBySize(nPreviewWidth, nPreviewHeigth, preWidth, preHeight, bgWidth, bgHeight, cutWidth, cutHeight);
    }

    /**
     * 设置提示文字size
     */
    public void setTextSize(float size) {
        multiMaskView.setTextSize(size);
    }

    public float getTextSize() {
        return multiMaskView.getTextSize();
    }

    /**
     * 通过 预览 bitmap来识别二要素
     */
    public void showFloatRectBySize(final boolean isHorizontal,
                                    int nPreviewWidth, int nPreviewHeigth, int preWidth, int preHeight, int bgWidth, int bgHeight,
                                    int cutWidth, int cutHeight, Bitmap ImgData, Bitmap bmpData) {
        multiMaskView.showFloatRectBySize(isHorizontal, nPreviewWidth, nPreviewHeigth, preWidth, preHeight, bgWidth, bgHeight, cutWidth, cutHeight, ImgData, bmpData);
    }

    /**
     * 通过 预览 bitmap识别身份证/银行卡
     */
    public void showFloatRectBySize(final boolean isHorizontal, int nPreviewWidth, int nPreviewHeigth, int preWidth, int preHeight, int bgWidth, int bgHeight, int cutWidth, int cutHeight) {
        multiMaskView.showFloatRectBySize(isHorizontal, nPreviewWidth, nPreviewHeigth, preWidth, preHeight, bgWidth, bgHeight, cutWidth, cutHeight);
    }


    /**
     * 仅用于预留 营业执照的截取方式
     */
    public void showFloatRectBySizeBusinessLicense(int nPreviewWidth, int nPreviewHeigth, int preWidth, int preHeight, int bgWidth, int bgHeight, int cutWidth, int cutHeight) {
        multiMaskView.showFloatRectBySizeBusinessLicense(nPreviewWidth, nPreviewHeigth, preWidth, preHeight, bgWidth, bgHeight, cutWidth, cutHeight);
    }


    /**
     * 仅用于预留 银行卡的截取方式
     */
    public void showFloatRectBySizeBank(int nPreviewWidth, int nPreviewHeigth, int preWidth, int preHeight, int bgWidth, int bgHeight, int cutWidth, int cutHeight) {
        multiMaskView.showFloatRectBySizeBank(nPreviewWidth, nPreviewHeigth, preWidth, preHeight, bgWidth, bgHeight, cutWidth, cutHeight);

    }

    public void showRectResult(int nPreviewWidth, int nPreviewHeigth, int cutpoint_x, int cutpoint_y, int cutWidth, String strInfo, int type, float font_size, int mode) {
        multiMaskView.showRectResult(nPreviewWidth, nPreviewHeigth, cutpoint_x, cutpoint_y, cutWidth, strInfo, type, font_size, mode);
    }

    public void showRectResult(boolean isHorizontal, int nPreviewWidth, int nPreviewHeigth, boolean enable, int cutpoint_x, int cutpoint_y, String strInfo, int type, float font_size, int mode) {
        multiMaskView.showRectResult(isHorizontal, nPreviewWidth, nPreviewHeigth, enable, cutpoint_x, cutpoint_y, strInfo, type, font_size, mode);
    }

    public void showRectResult(int nPreviewWidth, int nPreviewHeigth, boolean isHorizontal, int cutpoint_x, int cutpoint_y, String strInfo, int type, float font_size, int mode) {
        multiMaskView.showRectResult(nPreviewWidth, nPreviewHeigth, isHorizontal, cutpoint_x, cutpoint_y, strInfo, type, font_size, mode);
    }

    public void showUpload(int mode, boolean isShow, int index) {
        multiMaskView.showUpload(mode, isShow, index);
    }

    public void dissmissFloatRec(int mode) {
        multiMaskView.dissmissFloatRec(mode);
    }

    public boolean getIsShow() {
        return multiMaskView.getIsShow();
    }

    public int getMODE_DRAW(int index) {
        return multiMaskView.getMODE_DRAW(index);
    }
}
