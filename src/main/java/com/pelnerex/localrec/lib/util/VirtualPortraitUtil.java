/*
 * Positions a camera preview view and an animated GIF avatar view inside a RelativeLayout as a
 * recording flow moves from step to step. A caller fills the public fields on the shared instance:
 * context, both views, title id, screen size and avatar parameters. It then calls init(), which
 * decides whether the avatar is enabled, loads its animation files and applies the starting
 * layout. After that, refreshVirtualPortraitView() picks a layout for each node or component,
 * restoreVirtualPortrait() reapplies the starting one, and startVP()/stopVP() drive the animation.
 * The refresh, restore, left-layout and start/stop entry points post their work to the UI thread
 * through context, and the private layout helpers run inside those posts or inside init().
 */
package com.pelnerex.localrec.lib.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnerex.ai.commonlib.utils.AIUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.ScreenUtils;
import com.pelnerex.ai.commonlib.view.MsGifView2;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureV3Self;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.ProcessNodeV3;

import java.io.File;
import java.math.BigDecimal;

/**
 * Keeps all layout state in one shared instance, so every caller sees the same enabled flag,
 * layout type and window size state.
 */
public final class VirtualPortraitUtil {


    /**
     * Created on the first getInstance() call and returned unchanged afterwards, so fields set by
     * one caller persist for the next.
     */
    private static VirtualPortraitUtil mInstance;
    /**
     * Used both to post work to the UI thread and for dp conversion in dp2px, so it must be set
     * before init() is called.
     */
    public Activity context;
    /**
     * 虚拟人Gif视图对象
     */
    public MsGifView2 mGifVirtualPortrait;
    /**
     * 设置虚拟形象原始宽度
     */
    private int virtualPortraitOriginalWidth;
    /**
     * 设置虚拟形象原始高度
     */
    public int virtualPortraitOriginalHeight;
    /**
     * 设置虚拟形象摄像头间隔
     */
    private int virtualPortraitCommonMargin;
    /**
     * 设置虚拟形象原始宽度(左边)
     */
    private int virtualPortraitOriginalWidthLeft;
    /**
     * 设置虚拟形象原始高度(左边)
     */
    private int virtualPortraitOriginalHeightLeft;
    /**
     * 最外层LLyBottom Id
     */
    public int mLlyBottomId;
    /**
     * [标题id]
     */
    public int mTitleId;
    /**
     * 监控外部预览控制
     */
    public View mTextureView;
    /**
     * [虚拟人需要的参数]
     */
    public ProcessNodeV3.VirtualPortrait mVirtualPortrait;
    /**
     * [是否开启了虚拟人功能]
     */
    private boolean mIsEnableVP = false;
    /**
     * 虚拟形象 布局类型
     */
    public int mVirtualSeatLayoutType = 1;
    /**
     * 虚拟形象布局比例
     */
    public String mVirtualSeatLayoutRatio = "4:6";
    /**
     * 虚拟形象布局比例
     */
    private double mScale = 0.4;
    /**
     * 是否支持 画中画开关
     */
    private boolean mIsSwitchWindowEnable = false;
    /**
     * 是否画中画效果 小窗 大窗 标示
     */
    private boolean mIsVirtualPortraitBig = false;
    /**
     * 屏幕宽度
     */
    public int mScreenWith;
    /**
     * 屏幕高度
     */
    public int mScreenHeight;

    private VirtualPortraitUtil() {
    }

    /**
     * Lazily creates the single instance on the first call; the private constructor leaves every
     * field at its default until the caller assigns it and calls init().
     */
    public static VirtualPortraitUtil getInstance() {
        if (mInstance == null) {
            mInstance = new VirtualPortraitUtil();
        }

        return mInstance;
    }

    /**
     * 初始化虚拟人
     */
    public void init() {
        // These dp sizes become pixel sizes through context, and every layout helper below reads
        // them, so init() must run before any layout method.
        virtualPortraitOriginalWidth = dp2px(105);
        virtualPortraitOriginalHeight = dp2px(140);
        virtualPortraitCommonMargin = dp2px(9);
        virtualPortraitOriginalWidthLeft = dp2px(160);
        virtualPortraitOriginalHeightLeft = dp2px(120);
        // Pushes the left-layout width and the standard tile height into static fields of the
        // signature view, so that view sizes its avatar from the same values.
        MsxfChatSignatureV3Self.virtualPortraitOriginalWidth = virtualPortraitOriginalWidthLeft;//设置自定义签名-虚拟人 大小
        MsxfChatSignatureV3Self.virtualPortraitOriginalHeight = virtualPortraitOriginalHeight;

        // The avatar is enabled only when its parameters exist, status is 0, the file list is
        // either absent or non-empty, and both the start and stop animation files are on disk. If
        // any check fails, the layout type and ratio keep their defaults.
        if (null != mVirtualPortrait
                && mVirtualPortrait.status == 0                //开始和停止动画文件都存在时才开启虚拟人
                && (null == mVirtualPortrait.fileList || mVirtualPortrait.fileList.size() != 0)
                && new File(MsFileUtils.getImgFolder() + File.separator + MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_START_NAME).exists()
                && new File(MsFileUtils.getImgFolder() + File.separator + MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_STOP_NAME).exists()
        ) {
            mIsEnableVP = true;
            mVirtualSeatLayoutType = mVirtualPortrait.virtualSeatLayoutType;
            mVirtualSeatLayoutRatio = mVirtualPortrait.virtualSeatLayoutRatio;
            // Runs after the type and ratio are copied, because initScale reads both and only acts
            // for layout type 2.
            initScale();
        } else {
            mIsEnableVP = false;
        }
        if (mIsEnableVP) {

            //播放和停止动画文件
            mGifVirtualPortrait.setPlayAndStopFilePath(MsFileUtils.getImgFolder() + File.separator + MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_START_NAME,
                    MsFileUtils.getImgFolder() + File.separator + MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_STOP_NAME);
            //背景文件
            mGifVirtualPortrait.setBackgroundFilePath(MsFileUtils.getImgFolder() + File.separator + MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_BACKGROUND_NAME);
            // Stops any running animation and makes the avatar view visible before the first
            // layout is applied.
            stopVP(View.VISIBLE);
            // Tapping the camera preview while the avatar fills the screen shrinks the avatar back
            // to the corner. This only works while mIsSwitchWindowEnable is set, which happens
            // just for TTS and ASR steps in picture-in-picture mode.
            mTextureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsSwitchWindowEnable && mIsVirtualPortraitBig) {
                        mIsVirtualPortraitBig = false;
                        initVirtualPortraitLayoutHuaZhongHua();
                    }
                }
            });

            // Tapping the avatar while it is small swaps it into the full-screen position, under
            // the same switch flag as the preview listener.
            mGifVirtualPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsSwitchWindowEnable && !mIsVirtualPortraitBig) {
                        mIsVirtualPortraitBig = true;
                        initVirtualPortraitLayoutHuaZhongHua();
                    }
                }
            });

            /**
             * [虚拟形象已开通]
             */
            if (mIsEnableVP) {
                // Type 1 is picture-in-picture and type 2 is the grid; any other type value leaves
                // the views with whatever layout parameters they already had.
                if (mVirtualSeatLayoutType == 1) {
                    //虚拟形象 画中画
                    initVirtualPortraitLayoutHuaZhongHua();
                } else if (mVirtualSeatLayoutType == 2) {
                    //虚拟形象 九宫格
                    initVirtualPortraitLayoutJiuGongGe();
                }
            } else {
                //虚拟形象-开关未开启 不显示在顶部
                initVirtualPortraitLayoutNotEnable();
            }
        }
    }

    /**
     * [刷新虚拟人状态]
     */
    public void refreshVirtualPortraitView(final Node.Component component, final Node node) {
        // The check and the layout change run together on the UI thread, because views may only be
        // resized there.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null node makes the refresh a no-op. The method acts only for nType 2 or when
                // a component is given, which guarantees component is non-null in the per-mode
                // methods whenever nType is not 2.
                if (node == null) return;
                if(node.nType == 2 || component != null) {


                    // Resets window switching on every refresh, so a tap can only swap windows
                    // while the current step re-enables it.
                    mIsSwitchWindowEnable = false;//默认关闭画中画切换
                    if (mIsEnableVP) {
                        if (mVirtualSeatLayoutType == 1) {
                            //虚拟形象 画中画
                            refreshHuaZhongHua(component, node);
                        } else if (mVirtualSeatLayoutType == 2) {
                            //虚拟形象 九宫格
                            refreshJiuGongGe(component, node);
                        }
                    } else {
                        //虚拟形象-开关未开启 不显示在顶部
                        refreshNotEnable(component, node);
                    }
                }

            }
        });
    }

    /**
     * [恢复默认 虚拟形象状态]
     */
    public void restoreVirtualPortrait() {
        // Reapplies the same starting layout that init() chose, using the current enabled flag and
        // layout type.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /**
                 * [虚拟形象已开通]
                 */
                if (mIsEnableVP) {
                    if (mVirtualSeatLayoutType == 1) {
                        //虚拟形象 画中画
                        initVirtualPortraitLayoutHuaZhongHua();
                    } else if (mVirtualSeatLayoutType == 2) {
                        //虚拟形象 九宫格
                        initVirtualPortraitLayoutJiuGongGe();
                    }
                } else {
                    //虚拟形象-开关未开启 不显示在顶部
                    initVirtualPortraitLayoutNotEnable();
                }
            }
        });
    }

    /**
     * [虚拟形象未开启时 刷新布局]
     *
     * @param component
     * @param node
     */
    private void refreshNotEnable(Node.Component component, Node node) {
        // Node type 2 always puts the preview at the top, below the title, without inspecting the
        // component.
        if (node.nType == 2) {
            initVirtualPortraitLayoutOnTopNotEnable();
            return;
        }

        String ccode = component.ccode;
        // Each component code maps to a layout, and branches marked as not adjusting keep the
        // layout the previous step left. The order matters because the first matching AIUtils
        // check wins.
        if (AIUtils.isTTS(ccode)) {
            initVirtualPortraitLayoutNotEnable();
        } else if (AIUtils.isASR(ccode)) {
            initVirtualPortraitLayoutNotEnable();
        } else if (AIUtils.isBLCard(ccode)) {
            //不调整布局
        } else if (AIUtils.isFaceCompare(ccode)) {
            //不调整布局
        } else if (AIUtils.isAntiCheat(ccode)) {
            //不调整布局
        } else if (AIUtils.isFaceDetect(ccode)) {
            //不调整布局
        } else if (AIUtils.isIdCardFront(ccode)) {
            initVirtualPortraitLayoutNotEnable();
        } else if (AIUtils.isIdCardBack(ccode)) {
            initVirtualPortraitLayoutNotEnable();
        } else if (AIUtils.isDownloadAllFile(ccode)) {
            // Media type 11 keeps the full-screen preview; any other media type, or missing media
            // details, moves the preview to the top tile.
            if (component.periodData != null &&
                    component.periodData.mediaNodeDetail != null &&
                    component.periodData.mediaNodeDetail.mediaType == 11) {
                initVirtualPortraitLayoutNotEnable();
            } else {
                initVirtualPortraitLayoutOnTopNotEnable();
            }

        } else if (AIUtils.isCAUserSignatureCode(ccode)) {

            // This branch reads periodData and contractSignNodeDetail directly, so a signature
            // component reaching here is expected to carry both. A signContent other than 1 or 2
            // changes nothing.
            if (1 == component.periodData.contractSignNodeDetail.signContent) {
                initVirtualPortraitLayoutOnTopNotEnable();
            } else if (2 == component.periodData.contractSignNodeDetail.signContent) {
                initVirtualPortraitLayoutNotEnable();
            }
        } else if (AIUtils.isSendSignature(ccode)) {
            //不调整布局
        } else if (AIUtils.isQA(ccode)) {
            initVirtualPortraitLayoutNotEnable();
        } else if (AIUtils.isTouchLight(ccode)) {
            //不调整布局
        } else if (AIUtils.isSignatureTouch(ccode)) {
            //不调整布局
        } else if (AIUtils.isReadText(ccode)) {
            //不调整布局
        }
    }

    /**
     * [画中画模式 刷新虚拟人状态]
     *
     * @param component
     * @param node
     */
    private void refreshHuaZhongHua(Node.Component component, Node node) {
        // With the avatar enabled, node type 2 shows the preview and the avatar side by side under
        // the title.
        if (node.nType == 2) {
            initVirtualPortraitLayoutOnTop();
            return;
        }

        String ccode = component.ccode;
        if (AIUtils.isTTS(ccode)) {
            //允许切换画中画大小窗
            mIsSwitchWindowEnable = true;
            // Only TTS and ASR turn window switching on, and they keep the current big or small
            // state when re-laying out.
            initVirtualPortraitLayoutHuaZhongHua();
        } else if (AIUtils.isASR(ccode)) {
            //允许切换画中画大小窗
            mIsSwitchWindowEnable = true;
            initVirtualPortraitLayoutHuaZhongHua();
        } else if (AIUtils.isBLCard(ccode)) {
            //不调整布局
        } else if (AIUtils.isFaceCompare(ccode)) {
            //不调整布局
        } else if (AIUtils.isAntiCheat(ccode)) {
            //不调整布局
        } else if (AIUtils.isFaceDetect(ccode)) {
            //不调整布局
        } else if (AIUtils.isIdCardFront(ccode)) {
            //虚拟人回到小窗
            mIsVirtualPortraitBig = false;
            // ID card steps force the avatar back to the small corner window, so the preview is
            // full screen for capture.
            initVirtualPortraitLayoutHuaZhongHua();
        } else if (AIUtils.isIdCardBack(ccode)) {
            //虚拟人回到小窗
            mIsVirtualPortraitBig = false;
            initVirtualPortraitLayoutHuaZhongHua();
        } else if (AIUtils.isDownloadAllFile(ccode)) {
            if (component.periodData != null &&
                    component.periodData.mediaNodeDetail != null &&
                    component.periodData.mediaNodeDetail.mediaType == 11) {
                // Media type 11 returns to the picture-in-picture layout; other media shows the
                // two tiles at the top.
                initVirtualPortraitLayoutHuaZhongHua();
            } else {
                initVirtualPortraitLayoutOnTop();
            }

        } else if (AIUtils.isCAUserSignatureCode(ccode)) {

            if (1 == component.periodData.contractSignNodeDetail.signContent) {
                initVirtualPortraitLayoutOnTop();

            } else if (2 == component.periodData.contractSignNodeDetail.signContent) {
                initVirtualPortraitLayoutHuaZhongHua();
            }

        } else if (AIUtils.isSendSignature(ccode)) {
            //不调整布局
        } else if (AIUtils.isQA(ccode)) {
            initVirtualPortraitLayoutOnTop();
        } else if (AIUtils.isTouchLight(ccode)) {
            //不调整布局
        } else if (AIUtils.isSignatureTouch(ccode)) {
            //不调整布局
        } else if (AIUtils.isReadText(ccode)) {
            //不调整布局
        }

    }

    /**
     * [九宫格模式 刷新虚拟人状态]
     *
     * @param component
     * @param node
     */
    private void refreshJiuGongGe(Node.Component component, Node node) {
        // The grid mode follows the same code-to-layout mapping as picture-in-picture, but it
        // never enables window switching and uses the grid split where picture-in-picture would.
        if (node.nType == 2) {
            initVirtualPortraitLayoutOnTop();
            return;
        }

        String ccode = component.ccode;
        if (AIUtils.isTTS(ccode)) {
            initVirtualPortraitLayoutJiuGongGe();
        } else if (AIUtils.isASR(ccode)) {
            initVirtualPortraitLayoutJiuGongGe();
        } else if (AIUtils.isBLCard(ccode)) {
            //不调整布局
        } else if (AIUtils.isFaceCompare(ccode)) {
            //不调整布局
        } else if (AIUtils.isAntiCheat(ccode)) {
            //不调整布局
        } else if (AIUtils.isFaceDetect(ccode)) {
            //不调整布局
        } else if (AIUtils.isIdCardFront(ccode)) {
            initVirtualPortraitLayoutJiuGongGe();
        } else if (AIUtils.isIdCardBack(ccode)) {
            initVirtualPortraitLayoutJiuGongGe();
        } else if (AIUtils.isDownloadAllFile(ccode)) {
            if (component.periodData != null &&
                    component.periodData.mediaNodeDetail != null &&
                    component.periodData.mediaNodeDetail.mediaType == 11) {
                initVirtualPortraitLayoutJiuGongGe();
            } else {
                initVirtualPortraitLayoutOnTop();
            }

        } else if (AIUtils.isCAUserSignatureCode(ccode)) {

            if (1 == component.periodData.contractSignNodeDetail.signContent) {
                initVirtualPortraitLayoutOnTop();
            } else if (2 == component.periodData.contractSignNodeDetail.signContent) {
                initVirtualPortraitLayoutJiuGongGe();
            }
        } else if (AIUtils.isSendSignature(ccode)) {
            //不调整布局
        } else if (AIUtils.isQA(ccode)) {
            initVirtualPortraitLayoutOnTop();
        } else if (AIUtils.isTouchLight(ccode)) {
            //不调整布局
        } else if (AIUtils.isSignatureTouch(ccode)) {
            //不调整布局
        } else if (AIUtils.isReadText(ccode)) {
            //不调整布局
        }
    }

    /**
     * 虚拟形象-开关未开启 在顶部
     */
    private void initVirtualPortraitLayoutOnTopNotEnable() {
        // Only the preview is moved here, centred horizontally under the title at the standard
        // tile size; the avatar view is left untouched because it is not enabled.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                virtualPortraitOriginalWidth, virtualPortraitOriginalHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, mTitleId);
        mTextureView.setLayoutParams(layoutParams);
    }

    /**
     * 虚拟形象-开关已开启 在顶部
     */
    private void initVirtualPortraitLayoutOnTop() {
        // Centres two tiles and their inner margins on the screen. If dp2px maps 105 to 315 and 9
        // to 27 on a 1080-pixel-wide screen, left is (1080 - 630 - 54) / 2 = 198, which leaves 198
        // on each outer edge and 54 between the tiles.
        int left = (mScreenWith - (virtualPortraitOriginalWidth * 2) - (virtualPortraitCommonMargin * 2)) / 2;
        RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(
                virtualPortraitOriginalWidth, virtualPortraitOriginalHeight);
        tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvLayoutParams.addRule(RelativeLayout.BELOW, mTitleId);

        // Preview goes on the left with the computed outer margin and the common margin toward the
        // avatar; the avatar mirrors this on the right.
        tvLayoutParams.setMargins(left, 0, virtualPortraitCommonMargin, 0);
        mTextureView.setLayoutParams(tvLayoutParams);


        RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(
                virtualPortraitOriginalWidth, virtualPortraitOriginalHeight);
        ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivLayoutParams.addRule(RelativeLayout.BELOW, mTitleId);

        ivLayoutParams.setMargins(virtualPortraitCommonMargin, 0, left, 0);
        mGifVirtualPortrait.setLayoutParams(ivLayoutParams);

        // The top-tile layout puts the flash box back at the bottom edge by clearing any margin
        // the grid layout gave it.
        resetFlashBoxUI();


    }

    /**
     * Optional view that the grid layout lifts above the avatar area; when it is null, both flash
     * box helpers do nothing.
     */
    private View flashBoxParent;

    public void setFlashBoxParent(View flashBoxParent) {
        this.flashBoxParent = flashBoxParent;
    }

    private void resetFlashBoxUI() {
        if (flashBoxParent == null) return;
        // The cast requires the flash box's parent to be a RelativeLayout, so its layout
        // parameters are RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flashBoxParent.getLayoutParams();
        layoutParams.bottomMargin = 0;
        flashBoxParent.setLayoutParams(layoutParams);
    }

    private void jiuGongGeFlashBoxUI(int bottomMargin) {
        if (flashBoxParent == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flashBoxParent.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        flashBoxParent.setLayoutParams(layoutParams);
    }

    /**
     * 虚拟形象-开关已开启 在顶部（左边）
     */
    public void initVirtualPortraitLayoutOnLeft() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sizes the preview with the left-side dimensions, 160 by 120 dp, pinned to the
                // left with no margins, even when the avatar is disabled.
                RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(
                        virtualPortraitOriginalWidthLeft, virtualPortraitOriginalHeightLeft);
                tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tvLayoutParams.setMargins(0, 0, 0, 0);
                mTextureView.setLayoutParams(tvLayoutParams);
                if (mIsEnableVP) {
                    RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(
                            virtualPortraitOriginalWidthLeft, virtualPortraitOriginalHeightLeft);
                    ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // The top margin equal to the preview height stacks the avatar directly under
                    // the preview in the same left column.
                    ivLayoutParams.setMargins(0, virtualPortraitOriginalHeightLeft, 0, 0);
                    mGifVirtualPortrait.setLayoutParams(ivLayoutParams);
                }
            }
        });

    }


    /**
     * 设置画中画布局的显示
     */
    private void initVirtualPortraitLayoutHuaZhongHua() {
        // The preview's parent must be a RelativeLayout. Removing the avatar and re-adding it is
        // what changes the drawing order of the two views.
        RelativeLayout vgOut = (RelativeLayout) mTextureView.getParent();
        if (mIsVirtualPortraitBig) {
            //虚拟人在大窗
            mTextureView.setLayoutParams(getTopRightLayoutParams());
            mGifVirtualPortrait.setLayoutParams(getFullScreenLayoutParams());
            vgOut.removeView(mGifVirtualPortrait);
            // Inserting at index 0 draws the full-screen avatar first, so the small preview in the
            // corner is drawn over it.
            vgOut.addView(mGifVirtualPortrait, 0, getFullScreenLayoutParams());
        } else {
            //回到原点时
            mGifVirtualPortrait.setLayoutParams(getTopRightLayoutParams());
            mTextureView.setLayoutParams(getFullScreenLayoutParams());
            vgOut.removeView(mGifVirtualPortrait);
            // Appending the avatar last draws the small corner avatar over the full-screen
            // preview.
            vgOut.addView(mGifVirtualPortrait, getTopRightLayoutParams());
        }
    }

    /**
     * 设置九宫格布局的显示
     */
    private void initVirtualPortraitLayoutJiuGongGe() {
        // Reads the title's measured height, which View.getHeight reports as 0 until the title has
        // been laid out. The rest of the screen is then split by mScale: the preview takes the top
        // share, and the avatar takes the remainder through a top margin of the same size.
        int mTitleHeight = context.findViewById(mTitleId).getHeight();
        int lyBottomHeight = mScreenHeight - mTitleHeight;
        // Example: with a 2000-pixel screen, a 200-pixel title and mScale 0.4, the area is 1800,
        // the preview is about 720 high and the avatar about 1080, each truncated by the int cast.
        int ivHeight = (int) (lyBottomHeight * mScale);
        int ivWidth = mScreenWith;
        RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(ivWidth, ivHeight);
        mTextureView.setLayoutParams(tvLayoutParams);
        int ivBottomHeight = (int) (lyBottomHeight * (1 - mScale));
        int tvWidth = mScreenWith;
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(tvWidth, ivBottomHeight);
        llParams.topMargin = (int) (lyBottomHeight * mScale);
        mGifVirtualPortrait.setLayoutParams(llParams);

        // Lifts the flash box by the avatar's height, so it sits just above the avatar area
        // instead of over it.
        jiuGongGeFlashBoxUI(ivBottomHeight);
    }

    /**
     * [虚拟形象 未激活]
     */
    private void initVirtualPortraitLayoutNotEnable() {
        mTextureView.setLayoutParams(getFullScreenLayoutParams());
    }

    /**
     * 获得全屏布局
     */
    private RelativeLayout.LayoutParams getFullScreenLayoutParams() {
        // Builds a fresh object on every call, so one view's parameters are never shared with
        // another view.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 获得右上角虚拟摄像头布局
     */
    private RelativeLayout.LayoutParams getTopRightLayoutParams() {
        // Standard tile size pinned to the parent's top-right corner, inset by the common margin
        // on the right and top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(virtualPortraitOriginalWidth, virtualPortraitOriginalHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = virtualPortraitCommonMargin;
        layoutParams.topMargin = virtualPortraitCommonMargin;
        return layoutParams;
    }

    /**
     * 获取ocr取景框的顶部位置
     */
    public int getOCRMaskViewTop(int mask_margin_bottom) {
        int maskViewTop;
        // Only the grid layout with the avatar enabled places the OCR frame a fixed 120 pixels
        // under the title. Every other case measures up from the bottom: a 2000-pixel screen, a
        // margin of 100 and dp2px(130) = 390 give 1510.
        if (mIsEnableVP && mVirtualSeatLayoutType != 1) {
            if (mVirtualSeatLayoutType == 2) {
                maskViewTop = context.findViewById(mTitleId).getHeight() + 120;
            } else {
                maskViewTop = mScreenHeight - mask_margin_bottom - dp2px(130);
            }

        } else {
            maskViewTop = mScreenHeight - mask_margin_bottom - dp2px(130);
        }

        return maskViewTop;
    }

    /**
     * 初始化宽度比例 和 高度比例
     */
    private void initScale() {
        // The ratio only matters for the grid layout, so other types and an empty ratio keep the
        // current mScale, which defaults to 0.4.
        if (mVirtualSeatLayoutType != 2 || TextUtils.isEmpty(mVirtualSeatLayoutRatio)) {
            return;
        }
        // Anything other than exactly two colon-separated parts leaves mScale unchanged.
        // Non-numeric parts make Integer.valueOf throw NumberFormatException, and parts summing to
        // zero make the BigDecimal division throw ArithmeticException.
        String[] ratios = mVirtualSeatLayoutRatio.split(":");
        if (null == ratios || ratios.length != 2) {
            return;
        }
        int pre = Integer.valueOf(ratios[0]);
        int suf = Integer.valueOf(ratios[1]);
        // Worked example: with ratio "4:6", pre=4 and suf=6, so 4/10 = 0.4 and mScale becomes
        // 0.40; with "1:2" the division 1/3 has no exact decimal form, so it is rounded half up
        // to two places, giving 0.33.
        mScale = BigDecimal.valueOf(pre).
                divide(BigDecimal.valueOf(pre + suf), 2, BigDecimal.ROUND_HALF_UP).
                setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * [播放虚拟人]
     */
    public void startVP() {
        // The animation starts on the UI thread, and only when the avatar was enabled by init().
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsEnableVP) {
                    mGifVirtualPortrait.playAnimation();
                }
            }
        });
    }

    /**
     * @param visibility 虚拟人的显隐状态
     */
    private void startVP(int visibility) {
        // Visibility is set on the calling thread right away, while the animation start is posted
        // to the UI thread and runs later.
        if (mIsEnableVP) {
            startVP();
            mGifVirtualPortrait.setVisibility(visibility);
        }
    }

    /**
     * 停止播放虚拟人
     */
    public void stopVP() {
        // Mirrors startVP(): posted to the UI thread and ignored while the avatar is disabled.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsEnableVP) {
                    mGifVirtualPortrait.stopAnimation();
                }
            }
        });
    }

    /**
     * 停止播放虚拟人
     */
    private void stopVP(int visibility) {
        // Called from init() with VISIBLE, so the avatar appears in its stopped state before any
        // layout runs.
        if (mIsEnableVP) {
            stopVP();
            mGifVirtualPortrait.setVisibility(visibility);
        }
    }

    private int dp2px(float value) {
        // Depends on context being set; calling it before context is assigned passes null to the
        // screen utility.
        return ScreenUtils.dip2px(context, value);
    }

    /**
     * [是否开启了虚拟人]
     */
    public boolean isEnableVP() {
        // Reflects the result of the last init() call and stays false until init() succeeds.
        return mIsEnableVP;
    }
}
