package com.chat.selfmsxflib;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int sel_rec_in_from_right = com.pelnerex.dr.bundle_module.R.anim.sel_rec_in_from_right;
        public static int sel_rec_out_to_right = com.pelnerex.dr.bundle_module.R.anim.sel_rec_out_to_right;

        private anim() {
        }
    }

    public static final class attr {
        public static int drawableBottom = com.pelnerex.dr.bundle_module.R.attr.drawableBottom;
        public static int drawableLeft = com.pelnerex.dr.bundle_module.R.attr.drawableLeft;
        public static int drawableRight = com.pelnerex.dr.bundle_module.R.attr.drawableRight;
        public static int drawableSizes = com.pelnerex.dr.bundle_module.R.attr.drawableSizes;
        public static int drawableTop = com.pelnerex.dr.bundle_module.R.attr.drawableTop;
        public static int sel_rec_bigCircular_bg = com.pelnerex.dr.bundle_module.R.attr.sel_rec_bigCircular_bg;
        public static int sel_rec_finish_height = com.pelnerex.dr.bundle_module.R.attr.sel_rec_finish_height;
        public static int sel_rec_finish_width = com.pelnerex.dr.bundle_module.R.attr.sel_rec_finish_width;
        public static int sel_rec_margin_edge = com.pelnerex.dr.bundle_module.R.attr.sel_rec_margin_edge;
        public static int sel_rec_matrix_bg = com.pelnerex.dr.bundle_module.R.attr.sel_rec_matrix_bg;
        public static int sel_rec_matrix_height = com.pelnerex.dr.bundle_module.R.attr.sel_rec_matrix_height;
        public static int sel_rec_sector_bg = com.pelnerex.dr.bundle_module.R.attr.sel_rec_sector_bg;
        public static int sel_rec_smallCircular_bg = com.pelnerex.dr.bundle_module.R.attr.sel_rec_smallCircular_bg;
        public static int sel_rec_text_color = com.pelnerex.dr.bundle_module.R.attr.sel_rec_text_color;
        public static int sel_rec_text_size = com.pelnerex.dr.bundle_module.R.attr.sel_rec_text_size;
        public static int sel_rec_unfinish_height = com.pelnerex.dr.bundle_module.R.attr.sel_rec_unfinish_height;
        public static int sel_rec_unfinish_width = com.pelnerex.dr.bundle_module.R.attr.sel_rec_unfinish_width;

        private attr() {
        }
    }

    public static final class color {
        public static int sel_rec_bg_btn_normal_color = com.pelnerex.dr.bundle_module.R.color.sel_rec_bg_btn_normal_color;
        public static int sel_rec_bg_btn_press_color = com.pelnerex.dr.bundle_module.R.color.sel_rec_bg_btn_press_color;
        public static int sel_rec_blue = com.pelnerex.dr.bundle_module.R.color.sel_rec_blue;
        public static int sel_rec_blue_press = com.pelnerex.dr.bundle_module.R.color.sel_rec_blue_press;
        public static int sel_rec_button_color = com.pelnerex.dr.bundle_module.R.color.sel_rec_button_color;
        public static int sel_rec_color_27314a = com.pelnerex.dr.bundle_module.R.color.sel_rec_color_27314a;
        public static int sel_rec_color_dadada = com.pelnerex.dr.bundle_module.R.color.sel_rec_color_dadada;
        public static int sel_rec_left_color = com.pelnerex.dr.bundle_module.R.color.sel_rec_left_color;
        public static int sel_rec_menu_bg_end = com.pelnerex.dr.bundle_module.R.color.sel_rec_menu_bg_end;
        public static int sel_rec_menu_bg_start = com.pelnerex.dr.bundle_module.R.color.sel_rec_menu_bg_start;
        public static int sel_rec_menu_btn_color = com.pelnerex.dr.bundle_module.R.color.sel_rec_menu_btn_color;
        public static int sel_rec_progress_done_bg = com.pelnerex.dr.bundle_module.R.color.sel_rec_progress_done_bg;
        public static int sel_rec_progress_ready_bg = com.pelnerex.dr.bundle_module.R.color.sel_rec_progress_ready_bg;
        public static int sel_rec_right_color = com.pelnerex.dr.bundle_module.R.color.sel_rec_right_color;
        public static int sel_rec_sdk_blue = com.pelnerex.dr.bundle_module.R.color.sel_rec_sdk_blue;
        public static int sel_rec_text_color = com.pelnerex.dr.bundle_module.R.color.sel_rec_text_color;
        public static int sel_rec_text_color_white = com.pelnerex.dr.bundle_module.R.color.sel_rec_text_color_white;
        public static int sel_rec_trans_grey = com.pelnerex.dr.bundle_module.R.color.sel_rec_trans_grey;
        public static int sel_rec_translucent_50 = com.pelnerex.dr.bundle_module.R.color.sel_rec_translucent_50;

        private color() {
        }
    }

    public static final class drawable {
        public static int sel_rec_back_circle_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_back_circle_bg;
        public static int sel_rec_bg_black_alpha_00_ff = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_bg_black_alpha_00_ff;
        public static int sel_rec_bg_btn_round_style = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_bg_btn_round_style;
        public static int sel_rec_bg_btn_round_style_nomal = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_bg_btn_round_style_nomal;
        public static int sel_rec_bg_btn_round_style_pressed = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_bg_btn_round_style_pressed;
        public static int sel_rec_btn_blue_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_btn_blue_bg;
        public static int sel_rec_btn_enable_false = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_btn_enable_false;
        public static int sel_rec_btn_enable_true = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_btn_enable_true;
        public static int sel_rec_button_frame_shape = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_button_frame_shape;
        public static int sel_rec_debug_error = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_debug_error;
        public static int sel_rec_debug_ok = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_debug_ok;
        public static int sel_rec_detecting = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_detecting;
        public static int sel_rec_dialog_loading = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_dialog_loading;
        public static int sel_rec_dialog_loading_img = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_dialog_loading_img;
        public static int sel_rec_dot_shape = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_dot_shape;
        public static int sel_rec_dot_shape_blue = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_dot_shape_blue;
        public static int sel_rec_dot_shape_red = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_dot_shape_red;
        public static int sel_rec_finish_node = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_finish_node;
        public static int sel_rec_gif_asr_read_text = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_gif_asr_read_text;
        public static int sel_rec_gif_collect_read_text = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_gif_collect_read_text;
        public static int sel_rec_gif_loading = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_gif_loading;
        public static int sel_rec_gif_loading_transport = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_gif_loading_transport;
        public static int sel_rec_ic_success = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_ic_success;
        public static int sel_rec_icon_back = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_back;
        public static int sel_rec_icon_camera = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_camera;
        public static int sel_rec_icon_camera_selected = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_camera_selected;
        public static int sel_rec_icon_failure = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_failure;
        public static int sel_rec_icon_file = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_file;
        public static int sel_rec_icon_file_selected = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_file_selected;
        public static int sel_rec_icon_location = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_location;
        public static int sel_rec_icon_mute = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_mute;
        public static int sel_rec_icon_pen = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_pen;
        public static int sel_rec_icon_pen_selected = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_pen_selected;
        public static int sel_rec_icon_sfsb_error = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_sfsb_error;
        public static int sel_rec_icon_sfsb_ok = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_sfsb_ok;
        public static int sel_rec_icon_sfsb_tx = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_sfsb_tx;
        public static int sel_rec_icon_text = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_text;
        public static int sel_rec_icon_text_selected = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_text_selected;
        public static int sel_rec_icon_tips_orange = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_tips_orange;
        public static int sel_rec_icon_tts_play_pause = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_tts_play_pause;
        public static int sel_rec_icon_tts_play_playz = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_tts_play_playz;
        public static int sel_rec_icon_zoom = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_zoom;
        public static int sel_rec_icon_zoom_selected = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_icon_zoom_selected;
        public static int sel_rec_img_fail = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_img_fail;
        public static int sel_rec_img_succeed = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_img_succeed;
        public static int sel_rec_layer_list_progress_drawable_1 = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_layer_list_progress_drawable_1;
        public static int sel_rec_loading = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_loading;
        public static int sel_rec_loading_back = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_loading_back;
        public static int sel_rec_loading_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_loading_bg;
        public static int sel_rec_logo = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_logo;
        public static int sel_rec_menu_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_menu_bg;
        public static int sel_rec_node_coming = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_node_coming;
        public static int sel_rec_node_error = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_node_error;
        public static int sel_rec_node_no_select = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_node_no_select;
        public static int sel_rec_node_ok = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_node_ok;
        public static int sel_rec_node_ready = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_node_ready;
        public static int sel_rec_node_select = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_node_select;
        public static int sel_rec_node_view_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_node_view_bg;
        public static int sel_rec_ocr_shape = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_ocr_shape;
        public static int sel_rec_pdf_audio_pause = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_pdf_audio_pause;
        public static int sel_rec_pdf_audio_play = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_pdf_audio_play;
        public static int sel_rec_pdf_play_pause = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_pdf_play_pause;
        public static int sel_rec_progress_loading_style = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_progress_loading_style;
        public static int sel_rec_radius10_soliddadada = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_radius10_soliddadada;
        public static int sel_rec_radius23_solidffffff_stroke176cff = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_radius23_solidffffff_stroke176cff;
        public static int sel_rec_radius4_solid00_strokefff = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_radius4_solid00_strokefff;
        public static int sel_rec_radius4_solid176cff = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_radius4_solid176cff;
        public static int sel_rec_risk_facsimile_clear_normal = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_risk_facsimile_clear_normal;
        public static int sel_rec_risk_facsimile_confirm_activated = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_risk_facsimile_confirm_activated;
        public static int sel_rec_risk_facsimile_confirm_normal = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_risk_facsimile_confirm_normal;
        public static int sel_rec_risk_facsimile_finish_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_risk_facsimile_finish_bg;
        public static int sel_rec_risk_facsimile_opera_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_risk_facsimile_opera_bg;
        public static int sel_rec_risk_facsimile_opera_clear = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_risk_facsimile_opera_clear;
        public static int sel_rec_risk_facsimile_opera_confirm = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_risk_facsimile_opera_confirm;
        public static int sel_rec_risk_facsimile_reset_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_risk_facsimile_reset_bg;
        public static int sel_rec_scan_line_down = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_scan_line_down;
        public static int sel_rec_scan_line_up = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_scan_line_up;
        public static int sel_rec_shape_bar_progress = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_shape_bar_progress;
        public static int sel_rec_shape_progressbar_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_shape_progressbar_bg;
        public static int sel_rec_shape_progressbar_progress = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_shape_progressbar_progress;
        public static int sel_rec_sign_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_sign_bg;
        public static int sel_rec_sign_clean = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_sign_clean;
        public static int sel_rec_signature_back = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_signature_back;
        public static int sel_rec_signature_clear = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_signature_clear;
        public static int sel_rec_signatureing = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_signatureing;
        public static int sel_rec_stroke = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_stroke;
        public static int sel_rec_text_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_text_bg;
        public static int sel_rec_to_remote = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_to_remote;
        public static int sel_rec_tts_bg = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_tts_bg;
        public static int sel_rec_tts_pdf_check = com.pelnerex.dr.bundle_module.R.drawable.sel_rec_tts_pdf_check;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottom_tts_layout = com.pelnerex.dr.bundle_module.R.id.bottom_tts_layout;
        public static int btn_back = com.pelnerex.dr.bundle_module.R.id.btn_back;
        public static int btn_business = com.pelnerex.dr.bundle_module.R.id.btn_business;
        public static int btn_close_pdf = com.pelnerex.dr.bundle_module.R.id.btn_close_pdf;
        public static int btn_signature_back = com.pelnerex.dr.bundle_module.R.id.btn_signature_back;
        public static int btn_signature_ok = com.pelnerex.dr.bundle_module.R.id.btn_signature_ok;
        public static int flRiskFacsimile = com.pelnerex.dr.bundle_module.R.id.flRiskFacsimile;
        public static int fl_collect_info = com.pelnerex.dr.bundle_module.R.id.fl_collect_info;
        public static int fl_container_qa = com.pelnerex.dr.bundle_module.R.id.fl_container_qa;
        public static int flashBox = com.pelnerex.dr.bundle_module.R.id.flashBox;
        public static int flash_view_parent = com.pelnerex.dr.bundle_module.R.id.flash_view_parent;
        public static int gif_collect_read_text = com.pelnerex.dr.bundle_module.R.id.gif_collect_read_text;
        public static int gif_loading = com.pelnerex.dr.bundle_module.R.id.gif_loading;
        public static int gif_loading_read_text = com.pelnerex.dr.bundle_module.R.id.gif_loading_read_text;
        public static int gif_virtual_portrait = com.pelnerex.dr.bundle_module.R.id.gif_virtual_portrait;
        public static int id_rl_tts_bg = com.pelnerex.dr.bundle_module.R.id.id_rl_tts_bg;
        public static int id_self_start_btn = com.pelnerex.dr.bundle_module.R.id.id_self_start_btn;
        public static int id_tts_play_bt_iv = com.pelnerex.dr.bundle_module.R.id.id_tts_play_bt_iv;
        public static int id_tts_play_tv = com.pelnerex.dr.bundle_module.R.id.id_tts_play_tv;
        public static int img_countdown = com.pelnerex.dr.bundle_module.R.id.img_countdown;
        public static int img_cross = com.pelnerex.dr.bundle_module.R.id.img_cross;
        public static int img_logo = com.pelnerex.dr.bundle_module.R.id.img_logo;
        public static int img_signature_clear = com.pelnerex.dr.bundle_module.R.id.img_signature_clear;
        public static int item_node_btn_reload = com.pelnerex.dr.bundle_module.R.id.item_node_btn_reload;
        public static int item_node_name = com.pelnerex.dr.bundle_module.R.id.item_node_name;
        public static int item_status = com.pelnerex.dr.bundle_module.R.id.item_status;
        public static int iv_pdf = com.pelnerex.dr.bundle_module.R.id.iv_pdf;
        public static int iv_pdf_tts_close = com.pelnerex.dr.bundle_module.R.id.iv_pdf_tts_close;
        public static int iv_pdf_tts_open = com.pelnerex.dr.bundle_module.R.id.iv_pdf_tts_open;
        public static int iv_success = com.pelnerex.dr.bundle_module.R.id.iv_success;
        public static int llBack = com.pelnerex.dr.bundle_module.R.id.llBack;
        public static int llProgress = com.pelnerex.dr.bundle_module.R.id.llProgress;
        public static int llToRemote = com.pelnerex.dr.bundle_module.R.id.llToRemote;
        public static int ll_success_view = com.pelnerex.dr.bundle_module.R.id.ll_success_view;
        public static int lly_bottom = com.pelnerex.dr.bundle_module.R.id.lly_bottom;
        public static int lly_pdf = com.pelnerex.dr.bundle_module.R.id.lly_pdf;
        public static int lv_volume = com.pelnerex.dr.bundle_module.R.id.lv_volume;
        public static int maskView = com.pelnerex.dr.bundle_module.R.id.maskView;
        public static int pbUpload = com.pelnerex.dr.bundle_module.R.id.pbUpload;
        public static int pdfView = com.pelnerex.dr.bundle_module.R.id.pdfView;
        public static int pdf_audio_btn = com.pelnerex.dr.bundle_module.R.id.pdf_audio_btn;
        public static int pdf_audio_root = com.pelnerex.dr.bundle_module.R.id.pdf_audio_root;
        public static int pdf_audio_time = com.pelnerex.dr.bundle_module.R.id.pdf_audio_time;
        public static int pdf_root_view = com.pelnerex.dr.bundle_module.R.id.pdf_root_view;
        public static int progress_bar_loading = com.pelnerex.dr.bundle_module.R.id.progress_bar_loading;
        public static int progress_node_status = com.pelnerex.dr.bundle_module.R.id.progress_node_status;
        public static int pv_node = com.pelnerex.dr.bundle_module.R.id.pv_node;
        public static int rly_ans = com.pelnerex.dr.bundle_module.R.id.rly_ans;
        public static int rly_countdown = com.pelnerex.dr.bundle_module.R.id.rly_countdown;
        public static int rly_error_prompt = com.pelnerex.dr.bundle_module.R.id.rly_error_prompt;
        public static int rly_loading = com.pelnerex.dr.bundle_module.R.id.rly_loading;
        public static int rly_volume = com.pelnerex.dr.bundle_module.R.id.rly_volume;
        public static int rrl_ans = com.pelnerex.dr.bundle_module.R.id.rrl_ans;
        public static int scrollView_node = com.pelnerex.dr.bundle_module.R.id.scrollView_node;
        public static int sdk_progressBar = com.pelnerex.dr.bundle_module.R.id.sdk_progressBar;
        public static int sdk_tip_view = com.pelnerex.dr.bundle_module.R.id.sdk_tip_view;
        public static int self_sdk_img_back = com.pelnerex.dr.bundle_module.R.id.self_sdk_img_back;
        public static int self_sdk_ll_loading = com.pelnerex.dr.bundle_module.R.id.self_sdk_ll_loading;
        public static int self_sdk_rl = com.pelnerex.dr.bundle_module.R.id.self_sdk_rl;
        public static int signature_bottom = com.pelnerex.dr.bundle_module.R.id.signature_bottom;
        public static int signature_fr = com.pelnerex.dr.bundle_module.R.id.signature_fr;
        public static int signature_title = com.pelnerex.dr.bundle_module.R.id.signature_title;
        public static int svTTS = com.pelnerex.dr.bundle_module.R.id.svTTS;
        public static int svTTS_pdf = com.pelnerex.dr.bundle_module.R.id.svTTS_pdf;
        public static int text_title = com.pelnerex.dr.bundle_module.R.id.text_title;
        public static int texture = com.pelnerex.dr.bundle_module.R.id.texture;
        public static int texture_server = com.pelnerex.dr.bundle_module.R.id.texture_server;
        public static int title_bar_view = com.pelnerex.dr.bundle_module.R.id.title_bar_view;
        public static int tts_answer = com.pelnerex.dr.bundle_module.R.id.tts_answer;
        public static int tts_content = com.pelnerex.dr.bundle_module.R.id.tts_content;
        public static int tts_content_pdf = com.pelnerex.dr.bundle_module.R.id.tts_content_pdf;
        public static int tv_ans_title = com.pelnerex.dr.bundle_module.R.id.tv_ans_title;
        public static int tv_asr_content_read_text = com.pelnerex.dr.bundle_module.R.id.tv_asr_content_read_text;
        public static int tv_asr_error_read_text = com.pelnerex.dr.bundle_module.R.id.tv_asr_error_read_text;
        public static int tv_call_again = com.pelnerex.dr.bundle_module.R.id.tv_call_again;
        public static int tv_cancel = com.pelnerex.dr.bundle_module.R.id.tv_cancel;
        public static int tv_content = com.pelnerex.dr.bundle_module.R.id.tv_content;
        public static int tv_content2_read_text = com.pelnerex.dr.bundle_module.R.id.tv_content2_read_text;
        public static int tv_content_read_text = com.pelnerex.dr.bundle_module.R.id.tv_content_read_text;
        public static int tv_countdown = com.pelnerex.dr.bundle_module.R.id.tv_countdown;
        public static int tv_done_read_text = com.pelnerex.dr.bundle_module.R.id.tv_done_read_text;
        public static int tv_error_prompt = com.pelnerex.dr.bundle_module.R.id.tv_error_prompt;
        public static int tv_loading = com.pelnerex.dr.bundle_module.R.id.tv_loading;
        public static int tv_progress = com.pelnerex.dr.bundle_module.R.id.tv_progress;
        public static int tv_re_asr_read_text = com.pelnerex.dr.bundle_module.R.id.tv_re_asr_read_text;
        public static int tv_start_asr_read_text = com.pelnerex.dr.bundle_module.R.id.tv_start_asr_read_text;
        public static int tv_success_tip = com.pelnerex.dr.bundle_module.R.id.tv_success_tip;
        public static int tv_text = com.pelnerex.dr.bundle_module.R.id.tv_text;
        public static int tv_title2 = com.pelnerex.dr.bundle_module.R.id.tv_title2;
        public static int tv_to_remote = com.pelnerex.dr.bundle_module.R.id.tv_to_remote;
        public static int view_asr_read_text = com.pelnerex.dr.bundle_module.R.id.view_asr_read_text;
        public static int view_collect_read_text = com.pelnerex.dr.bundle_module.R.id.view_collect_read_text;
        public static int view_read_text = com.pelnerex.dr.bundle_module.R.id.view_read_text;
        public static int view_result_read_text = com.pelnerex.dr.bundle_module.R.id.view_result_read_text;
        public static int view_upload = com.pelnerex.dr.bundle_module.R.id.view_upload;
        public static int view_vertical_inflate = com.pelnerex.dr.bundle_module.R.id.view_vertical_inflate;
        public static int vp_title = com.pelnerex.dr.bundle_module.R.id.vp_title;
        public static int watermark_root_view = com.pelnerex.dr.bundle_module.R.id.watermark_root_view;

        private id() {
        }
    }

    public static final class layout {
        public static int sel_rec_activity_failure = com.pelnerex.dr.bundle_module.R.layout.sel_rec_activity_failure;
        public static int sel_rec_activity_failure_landscape = com.pelnerex.dr.bundle_module.R.layout.sel_rec_activity_failure_landscape;
        public static int sel_rec_activity_finish = com.pelnerex.dr.bundle_module.R.layout.sel_rec_activity_finish;
        public static int sel_rec_activity_loading = com.pelnerex.dr.bundle_module.R.layout.sel_rec_activity_loading;
        public static int sel_rec_activity_self_record = com.pelnerex.dr.bundle_module.R.layout.sel_rec_activity_self_record;
        public static int sel_rec_activity_self_record_many_people = com.pelnerex.dr.bundle_module.R.layout.sel_rec_activity_self_record_many_people;
        public static int sel_rec_custom_round_dialog = com.pelnerex.dr.bundle_module.R.layout.sel_rec_custom_round_dialog;
        public static int sel_rec_item_pdf = com.pelnerex.dr.bundle_module.R.layout.sel_rec_item_pdf;
        public static int sel_rec_node_list_item = com.pelnerex.dr.bundle_module.R.layout.sel_rec_node_list_item;
        public static int sel_rec_pdf_layout = com.pelnerex.dr.bundle_module.R.layout.sel_rec_pdf_layout;
        public static int sel_rec_progress_node_list_item = com.pelnerex.dr.bundle_module.R.layout.sel_rec_progress_node_list_item;
        public static int sel_rec_read_text_layout = com.pelnerex.dr.bundle_module.R.layout.sel_rec_read_text_layout;
        public static int sel_rec_self_signature_landscape_layout = com.pelnerex.dr.bundle_module.R.layout.sel_rec_self_signature_landscape_layout;
        public static int sel_rec_self_signature_layout = com.pelnerex.dr.bundle_module.R.layout.sel_rec_self_signature_layout;
        public static int sel_rec_tts_asr_layout = com.pelnerex.dr.bundle_module.R.layout.sel_rec_tts_asr_layout;

        private layout() {
        }
    }

    public static final class string {
        public static int file_not_countersign = com.pelnerex.dr.bundle_module.R.string.file_not_countersign;
        public static int sel_rec_asr_failed = com.pelnerex.dr.bundle_module.R.string.sel_rec_asr_failed;
        public static int sel_rec_business_faild = com.pelnerex.dr.bundle_module.R.string.sel_rec_business_faild;
        public static int sel_rec_business_faild_no_face = com.pelnerex.dr.bundle_module.R.string.sel_rec_business_faild_no_face;
        public static int sel_rec_business_failed_face_compare = com.pelnerex.dr.bundle_module.R.string.sel_rec_business_failed_face_compare;
        public static int sel_rec_compare_face_fail = com.pelnerex.dr.bundle_module.R.string.sel_rec_compare_face_fail;
        public static int sel_rec_compare_remark_fail = com.pelnerex.dr.bundle_module.R.string.sel_rec_compare_remark_fail;
        public static int sel_rec_debug_faild = com.pelnerex.dr.bundle_module.R.string.sel_rec_debug_faild;
        public static int sel_rec_debug_no_face_faild = com.pelnerex.dr.bundle_module.R.string.sel_rec_debug_no_face_faild;
        public static int sel_rec_debug_succ = com.pelnerex.dr.bundle_module.R.string.sel_rec_debug_succ;
        public static int sel_rec_down_failed = com.pelnerex.dr.bundle_module.R.string.sel_rec_down_failed;
        public static int sel_rec_id_card_failed = com.pelnerex.dr.bundle_module.R.string.sel_rec_id_card_failed;
        public static int sel_rec_play_tts_failed = com.pelnerex.dr.bundle_module.R.string.sel_rec_play_tts_failed;
        public static int sel_rec_sign_btn_cancel = com.pelnerex.dr.bundle_module.R.string.sel_rec_sign_btn_cancel;
        public static int sel_rec_sign_btn_ensure = com.pelnerex.dr.bundle_module.R.string.sel_rec_sign_btn_ensure;
        public static int sel_rec_sign_cancel_dlg_btn_left = com.pelnerex.dr.bundle_module.R.string.sel_rec_sign_cancel_dlg_btn_left;
        public static int sel_rec_sign_cancel_dlg_btn_right = com.pelnerex.dr.bundle_module.R.string.sel_rec_sign_cancel_dlg_btn_right;
        public static int sel_rec_sign_cancel_dlg_title = com.pelnerex.dr.bundle_module.R.string.sel_rec_sign_cancel_dlg_title;
        public static int sel_rec_sign_cancel_message = com.pelnerex.dr.bundle_module.R.string.sel_rec_sign_cancel_message;
        public static int sel_rec_sign_failed = com.pelnerex.dr.bundle_module.R.string.sel_rec_sign_failed;
        public static int sel_rec_tts_loading = com.pelnerex.dr.bundle_module.R.string.sel_rec_tts_loading;
        public static int sel_rec_upload_loading = com.pelnerex.dr.bundle_module.R.string.sel_rec_upload_loading;

        private string() {
        }
    }

    public static final class style {
        public static int sel_rec_full_dialog = com.pelnerex.dr.bundle_module.R.style.sel_rec_full_dialog;
        public static int sel_rec_round_dialog_style = com.pelnerex.dr.bundle_module.R.style.sel_rec_round_dialog_style;
        public static int sel_rec_transparent_theme = com.pelnerex.dr.bundle_module.R.style.sel_rec_transparent_theme;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CheckRadioButton = com.pelnerex.dr.bundle_module.R.styleable.CheckRadioButton;
        public static int CheckRadioButton_drawableBottom = com.pelnerex.dr.bundle_module.R.styleable.CheckRadioButton_drawableBottom;
        public static int CheckRadioButton_drawableLeft = com.pelnerex.dr.bundle_module.R.styleable.CheckRadioButton_drawableLeft;
        public static int CheckRadioButton_drawableRight = com.pelnerex.dr.bundle_module.R.styleable.CheckRadioButton_drawableRight;
        public static int CheckRadioButton_drawableSizes = com.pelnerex.dr.bundle_module.R.styleable.CheckRadioButton_drawableSizes;
        public static int CheckRadioButton_drawableTop = com.pelnerex.dr.bundle_module.R.styleable.CheckRadioButton_drawableTop;
        public static int[] sel_rec_ProgressView = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView;
        public static int sel_rec_ProgressView_sel_rec_bigCircular_bg = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_bigCircular_bg;
        public static int sel_rec_ProgressView_sel_rec_finish_height = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_finish_height;
        public static int sel_rec_ProgressView_sel_rec_finish_width = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_finish_width;
        public static int sel_rec_ProgressView_sel_rec_margin_edge = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_margin_edge;
        public static int sel_rec_ProgressView_sel_rec_matrix_bg = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_matrix_bg;
        public static int sel_rec_ProgressView_sel_rec_matrix_height = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_matrix_height;
        public static int sel_rec_ProgressView_sel_rec_sector_bg = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_sector_bg;
        public static int sel_rec_ProgressView_sel_rec_smallCircular_bg = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_smallCircular_bg;
        public static int sel_rec_ProgressView_sel_rec_text_color = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_text_color;
        public static int sel_rec_ProgressView_sel_rec_text_size = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_text_size;
        public static int sel_rec_ProgressView_sel_rec_unfinish_height = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_unfinish_height;
        public static int sel_rec_ProgressView_sel_rec_unfinish_width = com.pelnerex.dr.bundle_module.R.styleable.sel_rec_ProgressView_sel_rec_unfinish_width;

        private styleable() {
        }
    }
}
