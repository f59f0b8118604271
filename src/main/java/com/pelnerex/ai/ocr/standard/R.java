package com.pelnerex.ai.ocr.standard;

public final class R {
    private R() {
    }

    /**
     * attr definitions for custom components.
     */
    public static final class attr {
        private attr() {
        }

        public static int ms_ocr_hollowViewId = com.pelnerex.ai.selfai.R.attr.ms_ocr_hollowViewId;
    }

    public static final class color {
        private color() {
        }

        public static int ms_ocr_card_too_far_hint = com.pelnerex.ai.selfai.R.color.ms_ocr_card_too_far_hint;
        public static int ms_ocr_mask_bg = com.pelnerex.ai.selfai.R.color.ms_ocr_mask_bg;
        public static int ms_ocr_mask_bg_un_transparent = com.pelnerex.ai.selfai.R.color.ms_ocr_mask_bg_un_transparent;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ms_ocr_auto_normal = com.pelnerex.ai.selfai.R.drawable.ms_ocr_auto_normal;
        public static int ms_ocr_auto_selected = com.pelnerex.ai.selfai.R.drawable.ms_ocr_auto_selected;
        public static int ms_ocr_auto_selector = com.pelnerex.ai.selfai.R.drawable.ms_ocr_auto_selector;
        public static int ms_ocr_bg_dialog = com.pelnerex.ai.selfai.R.drawable.ms_ocr_bg_dialog;
        public static int ms_ocr_delete = com.pelnerex.ai.selfai.R.drawable.ms_ocr_delete;
        public static int ms_ocr_guohui = com.pelnerex.ai.selfai.R.drawable.ms_ocr_guohui;
        public static int ms_ocr_ic_back = com.pelnerex.ai.selfai.R.drawable.ms_ocr_ic_back;
        public static int ms_ocr_ic_error = com.pelnerex.ai.selfai.R.drawable.ms_ocr_ic_error;
        public static int ms_ocr_img_album = com.pelnerex.ai.selfai.R.drawable.ms_ocr_img_album;
        public static int ms_ocr_light_off = com.pelnerex.ai.selfai.R.drawable.ms_ocr_light_off;
        public static int ms_ocr_light_on = com.pelnerex.ai.selfai.R.drawable.ms_ocr_light_on;
        public static int ms_ocr_light_selector = com.pelnerex.ai.selfai.R.drawable.ms_ocr_light_selector;
        public static int ms_ocr_ok = com.pelnerex.ai.selfai.R.drawable.ms_ocr_ok;
        public static int ms_ocr_record = com.pelnerex.ai.selfai.R.drawable.ms_ocr_record;
        public static int ms_ocr_rotate = com.pelnerex.ai.selfai.R.drawable.ms_ocr_rotate;
        public static int ms_ocr_touxiang = com.pelnerex.ai.selfai.R.drawable.ms_ocr_touxiang;
    }

    public static final class id {
        private id() {
        }

        public static int cropView = com.pelnerex.ai.selfai.R.id.cropView;
        public static int groupTakeResult = com.pelnerex.ai.selfai.R.id.groupTakeResult;
        public static int imgAlbum = com.pelnerex.ai.selfai.R.id.imgAlbum;
        public static int imgBack = com.pelnerex.ai.selfai.R.id.imgBack;
        public static int imgBgTake = com.pelnerex.ai.selfai.R.id.imgBgTake;
        public static int imgFlashLight = com.pelnerex.ai.selfai.R.id.imgFlashLight;
        public static int imgPhotoCancel = com.pelnerex.ai.selfai.R.id.imgPhotoCancel;
        public static int imgPhotoOk = com.pelnerex.ai.selfai.R.id.imgPhotoOk;
        public static int imgSelectCancel = com.pelnerex.ai.selfai.R.id.imgSelectCancel;
        public static int imgSelectOk = com.pelnerex.ai.selfai.R.id.imgSelectOk;
        public static int imgSelectRotate = com.pelnerex.ai.selfai.R.id.imgSelectRotate;
        public static int imgShowTakeView = com.pelnerex.ai.selfai.R.id.imgShowTakeView;
        public static int imgTakePhoto = com.pelnerex.ai.selfai.R.id.imgTakePhoto;
        public static int imgTopLayout = com.pelnerex.ai.selfai.R.id.imgTopLayout;
        public static int llOperatorArea = com.pelnerex.ai.selfai.R.id.llOperatorArea;
        public static int ms_ocr_save_log_job_id = com.pelnerex.ai.selfai.R.id.ms_ocr_save_log_job_id;
        public static int ocrMaskView = com.pelnerex.ai.selfai.R.id.ocrMaskView;
        public static int ocrMaskViewFrg = com.pelnerex.ai.selfai.R.id.ocrMaskViewFrg;
        public static int ocrWindowView = com.pelnerex.ai.selfai.R.id.ocrWindowView;
        public static int ocrWindowViewFrg = com.pelnerex.ai.selfai.R.id.ocrWindowViewFrg;
        public static int surfaceView = com.pelnerex.ai.selfai.R.id.surfaceView;
        public static int tvCardHint = com.pelnerex.ai.selfai.R.id.tvCardHint;
        public static int txtDialogConfirm = com.pelnerex.ai.selfai.R.id.txtDialogConfirm;
        public static int txtDialogMessage = com.pelnerex.ai.selfai.R.id.txtDialogMessage;
        public static int txtTip = com.pelnerex.ai.selfai.R.id.txtTip;
        public static int txtTip2 = com.pelnerex.ai.selfai.R.id.txtTip2;
        public static int txtTipCardTooFar = com.pelnerex.ai.selfai.R.id.txtTipCardTooFar;
        public static int txtTitle = com.pelnerex.ai.selfai.R.id.txtTitle;
        public static int viewBg = com.pelnerex.ai.selfai.R.id.viewBg;
        public static int viewBlack = com.pelnerex.ai.selfai.R.id.viewBlack;
    }

    public static final class layout {
        private layout() {
        }

        public static int ms_ocr_activity_ms_ocr = com.pelnerex.ai.selfai.R.layout.ms_ocr_activity_ms_ocr;
        public static int ms_ocr_activity_ms_ocr_net = com.pelnerex.ai.selfai.R.layout.ms_ocr_activity_ms_ocr_net;
        public static int ms_ocr_dialog_error = com.pelnerex.ai.selfai.R.layout.ms_ocr_dialog_error;
        public static int ms_ocr_fragment_ms_select_album = com.pelnerex.ai.selfai.R.layout.ms_ocr_fragment_ms_select_album;
        public static int ms_ocr_include_take_result = com.pelnerex.ai.selfai.R.layout.ms_ocr_include_take_result;
    }

    public static final class string {
        private string() {
        }

        public static int ms_ocr_bank_card_tip = com.pelnerex.ai.selfai.R.string.ms_ocr_bank_card_tip;
        public static int ms_ocr_bank_card_title = com.pelnerex.ai.selfai.R.string.ms_ocr_bank_card_title;
        public static int ms_ocr_bank_card_too_far = com.pelnerex.ai.selfai.R.string.ms_ocr_bank_card_too_far;
        public static int ms_ocr_id_card_back_title = com.pelnerex.ai.selfai.R.string.ms_ocr_id_card_back_title;
        public static int ms_ocr_id_card_tip = com.pelnerex.ai.selfai.R.string.ms_ocr_id_card_tip;
        public static int ms_ocr_id_card_title = com.pelnerex.ai.selfai.R.string.ms_ocr_id_card_title;
        public static int ms_ocr_id_card_too_far = com.pelnerex.ai.selfai.R.string.ms_ocr_id_card_too_far;
    }

    public static final class style {
        private style() {
        }

        public static int ms_ocr_Album = com.pelnerex.ai.selfai.R.style.ms_ocr_Album;
        public static int ms_ocr_AppTheme = com.pelnerex.ai.selfai.R.style.ms_ocr_AppTheme;
    }

    public static final class styleable {
        private styleable() {
        }

        /**
         * @see #ms_ocr_OCRMaskView_ms_ocr_hollowViewId
         */
        public static int[] ms_ocr_OCRMaskView = com.pelnerex.ai.selfai.R.styleable.ms_ocr_OCRMaskView;
        /**
         * 当前mask镂空区域根据对应的view id确定
         */
        public static int ms_ocr_OCRMaskView_ms_ocr_hollowViewId = com.pelnerex.ai.selfai.R.styleable.ms_ocr_OCRMaskView_ms_ocr_hollowViewId;
    }
}
