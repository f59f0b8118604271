package com.pelnerex.localrec.lib;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int progress = com.pelnerex.dr.bundle_module.R.attr.progress;
        public static int progress_fill_mode = com.pelnerex.dr.bundle_module.R.attr.progress_fill_mode;
        public static int progress_text_color = com.pelnerex.dr.bundle_module.R.attr.progress_text_color;
        public static int progress_text_visibility = com.pelnerex.dr.bundle_module.R.attr.progress_text_visibility;
        public static int progress_circle_radius = com.pelnerex.dr.bundle_module.R.attr.progress_circle_radius;
        public static int progress_text_size = com.pelnerex.dr.bundle_module.R.attr.progress_text_size;
        public static int max = com.pelnerex.dr.bundle_module.R.attr.max;
        public static int progress_reached_color = com.pelnerex.dr.bundle_module.R.attr.progress_reached_color;
        public static int progress_unreached_color = com.pelnerex.dr.bundle_module.R.attr.progress_unreached_color;
        public static int numberProgressBarStyle = com.pelnerex.dr.bundle_module.R.attr.numberProgressBarStyle;
    }

    public static final class color {
        private color() {
        }

        public static int local_rec_blue = com.pelnerex.dr.bundle_module.R.color.local_rec_blue;
        public static int local_rec_dddddd = com.pelnerex.dr.bundle_module.R.color.local_rec_dddddd;

    }

    public static final class drawable {
        private drawable() {
        }

        public static int local_rec_collect_view_bg = com.pelnerex.dr.bundle_module.R.drawable.local_rec_collect_view_bg;
        public static int local_rec_collect_ing_view_bg = com.pelnerex.dr.bundle_module.R.drawable.local_rec_collect_ing_view_bg;
        public static int local_rec_collect_done_icon = com.pelnerex.dr.bundle_module.R.drawable.local_rec_collect_done_icon;
        public static int local_rec_collect_done_view_bg = com.pelnerex.dr.bundle_module.R.drawable.local_rec_collect_done_view_bg;
        public static int local_rec_sdk_bg_btn_round_style_nomal = com.pelnerex.dr.bundle_module.R.drawable.local_rec_sdk_bg_btn_round_style_nomal;
        public static int local_rec_icon_failure = com.pelnerex.dr.bundle_module.R.drawable.local_rec_icon_failure;
        public static int local_rec_progress_bar = com.pelnerex.dr.bundle_module.R.drawable.local_rec_progress_bar;
        public static int local_rec_shape_progressbar_bg = com.pelnerex.dr.bundle_module.R.drawable.local_rec_shape_progressbar_bg;
        public static int local_rec_shape_progressbar_progress = com.pelnerex.dr.bundle_module.R.drawable.local_rec_shape_progressbar_progress;
        public static int local_rec_back = com.pelnerex.dr.bundle_module.R.drawable.local_rec_back;
        public static int local_rec_ic_not_net = com.pelnerex.dr.bundle_module.R.drawable.local_rec_ic_not_net;
        public static int local_rec_reconnect_bg_dialog = com.pelnerex.dr.bundle_module.R.drawable.local_rec_reconnect_bg_dialog;
        public static int local_rec_sdk_tts_loading = com.pelnerex.dr.bundle_module.R.drawable.local_rec_sdk_tts_loading;
        public static int local_rec_white_bg_with_corner = com.pelnerex.dr.bundle_module.R.drawable.local_rec_white_bg_with_corner;
        public static int local_rec_blue_btn_bg = com.pelnerex.dr.bundle_module.R.drawable.local_rec_blue_btn_bg;
        public static int local_rec_blue_white_btn_bg = com.pelnerex.dr.bundle_module.R.drawable.local_rec_blue_white_btn_bg;
        public static int local_rec_collect_ok_icon = com.pelnerex.dr.bundle_module.R.drawable.local_rec_collect_ok_icon;

    }

    public static final class id {
        private id() {
        }

        public static int visible = com.pelnerex.dr.bundle_module.R.id.visible;
        public static int iv_dialog_reconnect = com.pelnerex.dr.bundle_module.R.id.iv_dialog_reconnect;
        public static int tv_content = com.pelnerex.dr.bundle_module.R.id.tv_content;
        public static int invisible = com.pelnerex.dr.bundle_module.R.id.invisible;
        public static int tv_error_tip = com.pelnerex.dr.bundle_module.R.id.tv_error_tip;
        public static int tv_doing_tip = com.pelnerex.dr.bundle_module.R.id.tv_doing_tip;
        public static int pbDownload = com.pelnerex.dr.bundle_module.R.id.pbDownload;
        public static int llProgress = com.pelnerex.dr.bundle_module.R.id.llProgress;
        public static int tv_progress = com.pelnerex.dr.bundle_module.R.id.tv_progress;
        public static int tv_tip = com.pelnerex.dr.bundle_module.R.id.tv_tip;
        public static int tv_try_again = com.pelnerex.dr.bundle_module.R.id.tv_try_again;
        public static int tv_commit = com.pelnerex.dr.bundle_module.R.id.tv_commit;
        public static int sdk_level_view = com.pelnerex.dr.bundle_module.R.id.sdk_level_view;
        public static int tv_result = com.pelnerex.dr.bundle_module.R.id.tv_result;
        public static int rl_result = com.pelnerex.dr.bundle_module.R.id.rl_result;
        public static int ziv = com.pelnerex.dr.bundle_module.R.id.ziv;
        public static int btn_restart = com.pelnerex.dr.bundle_module.R.id.btn_restart;
        public static int btn_next = com.pelnerex.dr.bundle_module.R.id.btn_next;
        public static int btn_start = com.pelnerex.dr.bundle_module.R.id.btn_start;
        public static int rising_water = com.pelnerex.dr.bundle_module.R.id.rising_water;
        public static int fl_doing = com.pelnerex.dr.bundle_module.R.id.fl_doing;
        public static int btn_next2 = com.pelnerex.dr.bundle_module.R.id.btn_next2;
        public static int rotate = com.pelnerex.dr.bundle_module.R.id.rotate;
        public static int tv_node_name = com.pelnerex.dr.bundle_module.R.id.tv_node_name;
        public static int ll_done_btn = com.pelnerex.dr.bundle_module.R.id.ll_done_btn;
        public static int btn_restart2 = com.pelnerex.dr.bundle_module.R.id.btn_restart2;
        public static int pdfView = com.pelnerex.dr.bundle_module.R.id.pdfView;
        public static int ll_start = com.pelnerex.dr.bundle_module.R.id.ll_start;
        public static int ll_collect_ok = com.pelnerex.dr.bundle_module.R.id.ll_collect_ok;
        public static int ll_result_error = com.pelnerex.dr.bundle_module.R.id.ll_result_error;
        public static int ll_done_tv = com.pelnerex.dr.bundle_module.R.id.ll_done_tv;
        public static int ll_error = com.pelnerex.dr.bundle_module.R.id.ll_error;

    }

    public static final class layout {
        private layout() {
        }

        public static int local_rec_dialog_reconnect = com.pelnerex.dr.bundle_module.R.layout.local_rec_dialog_reconnect;
        public static int local_rec_collect_info_horizonal_layout = com.pelnerex.dr.bundle_module.R.layout.local_rec_collect_info_horizonal_layout;
        public static int local_rec_collect_info_layout = com.pelnerex.dr.bundle_module.R.layout.local_rec_collect_info_layout;
        public static int local_rec_activity_pdf_preview = com.pelnerex.dr.bundle_module.R.layout.local_rec_activity_pdf_preview;
        public static int local_rec_dialog_not_net = com.pelnerex.dr.bundle_module.R.layout.local_rec_dialog_not_net;

    }

    public static final class style {
        private style() {
        }

        public static int local_rec_title_view_title_text = com.pelnerex.dr.bundle_module.R.style.local_rec_title_view_title_text;
        public static int local_rec_title_view_left_img_btn = com.pelnerex.dr.bundle_module.R.style.local_rec_title_view_left_img_btn;
        public static int sdk_local_rec_record_dialog_style = com.pelnerex.dr.bundle_module.R.style.sdk_local_rec_record_dialog_style;

    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] LocRecThemes = com.pelnerex.dr.bundle_module.R.styleable.LocRecThemes;
        public static int[] LocRecNumberCircleProgressBar = com.pelnerex.dr.bundle_module.R.styleable.LocRecNumberCircleProgressBar;
        public static int LocRecNumberCircleProgressBar_progress_text_visibility = com.pelnerex.dr.bundle_module.R.styleable.LocRecNumberCircleProgressBar_progress_text_visibility;
        public static int LocRecNumberCircleProgressBar_progress_fill_mode = com.pelnerex.dr.bundle_module.R.styleable.LocRecNumberCircleProgressBar_progress_fill_mode;
        public static int LocRecThemes_numberProgressBarStyle = com.pelnerex.dr.bundle_module.R.styleable.LocRecThemes_numberProgressBarStyle;
        public static int LocRecNumberCircleProgressBar_progress = com.pelnerex.dr.bundle_module.R.styleable.LocRecNumberCircleProgressBar_progress;
        public static int LocRecNumberCircleProgressBar_progress_text_color = com.pelnerex.dr.bundle_module.R.styleable.LocRecNumberCircleProgressBar_progress_text_color;
        public static int LocRecNumberCircleProgressBar_progress_circle_radius = com.pelnerex.dr.bundle_module.R.styleable.LocRecNumberCircleProgressBar_progress_circle_radius;
        public static int LocRecNumberCircleProgressBar_progress_text_size = com.pelnerex.dr.bundle_module.R.styleable.LocRecNumberCircleProgressBar_progress_text_size;
        public static int LocRecNumberCircleProgressBar_max = com.pelnerex.dr.bundle_module.R.styleable.LocRecNumberCircleProgressBar_max;
        public static int LocRecNumberCircleProgressBar_progress_reached_color = com.pelnerex.dr.bundle_module.R.styleable.LocRecNumberCircleProgressBar_progress_reached_color;
        public static int LocRecNumberCircleProgressBar_progress_unreached_color = com.pelnerex.dr.bundle_module.R.styleable.LocRecNumberCircleProgressBar_progress_unreached_color;
    }
}
