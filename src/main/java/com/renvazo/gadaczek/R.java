package com.renvazo.gadaczek;

public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int fade=0x7f040001;
        public static final int fade_in=0x7f040002;
        public static final int fade_out=0x7f040003;
        public static final int grow_from_bottom=0x7f040004;
        public static final int grow_from_top=0x7f040005;
        public static final int grow_from_topleft_to_bottomright=0x7f040006;
        public static final int hold=0x7f040007;
        public static final int hyperspace_in=0x7f040008;
        public static final int hyperspace_out=0x7f040009;
        public static final int layout_animation_row_left_slide=0x7f04000a;
        public static final int layout_animation_row_right_slide=0x7f04000b;
        public static final int layout_animation_table=0x7f04000c;
        public static final int layout_bottom_to_top_slide=0x7f04000d;
        public static final int layout_fade_hide=0x7f04000e;
        public static final int layout_fade_show=0x7f04000f;
        public static final int layout_grid_fade=0x7f040010;
        public static final int layout_grid_inverse_fade=0x7f040011;
        public static final int layout_wave_scale=0x7f040012;
        public static final int move_left=0x7f040013;
        public static final int push_left_in=0x7f040014;
        public static final int push_left_out=0x7f040015;
        public static final int push_right_in=0x7f040016;
        public static final int push_right_out=0x7f040017;
        public static final int push_up_in=0x7f040018;
        public static final int push_up_out=0x7f040019;
        public static final int shake=0x7f04001a;
        public static final int shrink_from_bottom=0x7f04001b;
        public static final int shrink_from_bottomright_to_topleft=0x7f04001c;
        public static final int shrink_from_top=0x7f04001d;
        public static final int sides=0x7f04001e;
        public static final int slide_left=0x7f04001f;
        public static final int slide_right=0x7f040020;
        public static final int slide_top_to_bottom=0x7f040021;
        public static final int wave_scale=0x7f040022;
        public static final int wobble=0x7f040023;
        public static final int zoom_enter_less=0x7f040024;
        public static final int zoom_enter_more=0x7f040025;
        public static final int zoom_exit_less=0x7f040026;
        public static final int zoom_exit_more=0x7f040027;
    }
    public static final class attr {
        /**  Ads specific attributes.
         */
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        /**  Maps specific attributes.
         */
        public static final int mapType=0x7f010003;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
        public static final int animationDuration=0x7f010011;
        public static final int position=0x7f010012;
        public static final int handle=0x7f010013;
        public static final int content=0x7f010014;
        public static final int linearFlying=0x7f010015;
        public static final int weight=0x7f010016;
        public static final int openedHandle=0x7f010017;
        public static final int closedHandle=0x7f010018;
        public static final int transitionDrawable=0x7f010019;
        public static final int transitionDrawableLength=0x7f01001a;
        public static final int transitionTextColorUp=0x7f01001b;
        public static final int transitionTextColorDown=0x7f01001c;
        public static final int idleTimeout=0x7f01001d;
        public static final int decreaseButton=0x7f01001e;
        public static final int increaseButton=0x7f01001f;
        /**  Wallet fragment attributes.
         */
        public static final int theme=0x7f010020;
        public static final int environment=0x7f010021;
        public static final int fragmentStyle=0x7f010022;
        public static final int fragmentMode=0x7f010023;
        /**  Wallet fragment style attributes.
         */
        public static final int buyButtonHeight=0x7f010024;
        public static final int buyButtonWidth=0x7f010025;
        public static final int buyButtonText=0x7f010026;
        public static final int buyButtonAppearance=0x7f010027;
        public static final int maskedWalletDetailsTextAppearance=0x7f010028;
        public static final int maskedWalletDetailsHeaderTextAppearance=0x7f010029;
        public static final int maskedWalletDetailsBackground=0x7f01002a;
        public static final int maskedWalletDetailsButtonTextAppearance=0x7f01002b;
        public static final int maskedWalletDetailsButtonBackground=0x7f01002c;
        public static final int maskedWalletDetailsLogoTextColor=0x7f01002d;
        public static final int maskedWalletDetailsLogoImageType=0x7f01002e;
    }
    public static final class color {
        public static final int actions_text_color=0x7f080000;
        public static final int app_bkg_color=0x7f080001;
        public static final int app_text_color=0x7f080002;
        public static final int black_text_color=0x7f080003;
        public static final int box_solid=0x7f080004;
        public static final int box_stroke=0x7f080005;
        public static final int common_action_bar_splitter=0x7f080006;
        public static final int common_signin_btn_dark_text_default=0x7f080007;
        public static final int common_signin_btn_dark_text_disabled=0x7f080008;
        public static final int common_signin_btn_dark_text_focused=0x7f080009;
        public static final int common_signin_btn_dark_text_pressed=0x7f08000a;
        public static final int common_signin_btn_default_background=0x7f08000b;
        public static final int common_signin_btn_light_text_default=0x7f08000c;
        public static final int common_signin_btn_light_text_disabled=0x7f08000d;
        public static final int common_signin_btn_light_text_focused=0x7f08000e;
        public static final int common_signin_btn_light_text_pressed=0x7f08000f;
        public static final int gallery_item_desc_color=0x7f080010;
        public static final int gallery_item_title_color=0x7f080011;
        public static final int gallery_shade=0x7f080012;
        public static final int gallery_title_color=0x7f080013;
        public static final int light_box_solid=0x7f080014;
        public static final int light_box_stroke=0x7f080015;
        public static final int light_dark_bkg=0x7f080016;
        public static final int light_text_color=0x7f080017;
        public static final int regular_text_color=0x7f080018;
        public static final int settings_text_color=0x7f080019;
        public static final int text_on_bkg_top=0x7f08001a;
        public static final int wallet_bright_foreground_disabled_holo_light=0x7f08001b;
        public static final int wallet_bright_foreground_holo_dark=0x7f08001c;
        public static final int wallet_bright_foreground_holo_light=0x7f08001d;
        public static final int wallet_dim_foreground_disabled_holo_dark=0x7f08001e;
        public static final int wallet_dim_foreground_holo_dark=0x7f08001f;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f080020;
        public static final int wallet_dim_foreground_inverse_holo_dark=0x7f080021;
        public static final int wallet_highlighted_text_holo_dark=0x7f080022;
        public static final int wallet_highlighted_text_holo_light=0x7f080023;
        public static final int wallet_hint_foreground_holo_dark=0x7f080024;
        public static final int wallet_hint_foreground_holo_light=0x7f080025;
        public static final int wallet_holo_blue_light=0x7f080026;
        public static final int wallet_link_text_light=0x7f080027;
        public static final int white_bkg=0x7f080028;
        public static final int common_signin_btn_text_dark=0x7f080029;
        public static final int common_signin_btn_text_light=0x7f08002a;
        public static final int wallet_primary_text_holo_light=0x7f08002b;
        public static final int wallet_secondary_text_holo_dark=0x7f08002c;
    }
    public static final class drawable {
        public static final int belt_h_close=0x7f020000;
        public static final int belt_h_open=0x7f020001;
        public static final int belt_v_close=0x7f020002;
        public static final int belt_v_open=0x7f020003;
        public static final int big_header_bkg=0x7f020004;
        public static final int bkg_h=0x7f020005;
        public static final int bkg_h_dark=0x7f020006;
        public static final int bkg_v=0x7f020007;
        public static final int bkg_v_dark=0x7f020008;
        public static final int btn_menu=0x7f020009;
        public static final int btn_x_1_d=0x7f02000a;
        public static final int btn_x_1_u=0x7f02000b;
        public static final int btn_x_2_d=0x7f02000c;
        public static final int btn_x_2_u=0x7f02000d;
        public static final int btn_x_3_d=0x7f02000e;
        public static final int btn_x_3_u=0x7f02000f;
        public static final int btn_x_4_d=0x7f020010;
        public static final int btn_x_4_u=0x7f020011;
        public static final int button_box=0x7f020012;
        public static final int bw_bg_box=0x7f020013;
        public static final int common_signin_btn_icon_dark=0x7f020014;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020015;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020016;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020017;
        public static final int common_signin_btn_icon_disabled_light=0x7f020018;
        public static final int common_signin_btn_icon_focus_dark=0x7f020019;
        public static final int common_signin_btn_icon_focus_light=0x7f02001a;
        public static final int common_signin_btn_icon_light=0x7f02001b;
        public static final int common_signin_btn_icon_normal_dark=0x7f02001c;
        public static final int common_signin_btn_icon_normal_light=0x7f02001d;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02001e;
        public static final int common_signin_btn_icon_pressed_light=0x7f02001f;
        public static final int common_signin_btn_text_dark=0x7f020020;
        public static final int common_signin_btn_text_disabled_dark=0x7f020021;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020022;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020023;
        public static final int common_signin_btn_text_disabled_light=0x7f020024;
        public static final int common_signin_btn_text_focus_dark=0x7f020025;
        public static final int common_signin_btn_text_focus_light=0x7f020026;
        public static final int common_signin_btn_text_light=0x7f020027;
        public static final int common_signin_btn_text_normal_dark=0x7f020028;
        public static final int common_signin_btn_text_normal_light=0x7f020029;
        public static final int common_signin_btn_text_pressed_dark=0x7f02002a;
        public static final int common_signin_btn_text_pressed_light=0x7f02002b;
        public static final int envy_blue_button=0x7f02002c;
        public static final int envy_green_button=0x7f02002d;
        public static final int envy_red_button=0x7f02002e;
        public static final int folder=0x7f02002f;
        public static final int header_bkg=0x7f020030;
        public static final int ic_launcher=0x7f020031;
        public static final int ic_plusone_medium_off_client=0x7f020032;
        public static final int ic_plusone_small_off_client=0x7f020033;
        public static final int ic_plusone_standard_off_client=0x7f020034;
        public static final int ic_plusone_tall_off_client=0x7f020035;
        public static final int info_item_box=0x7f020036;
        public static final int item_bg_normal=0x7f020037;
        public static final int light_group=0x7f020038;
        public static final int logo2=0x7f020039;
        public static final int menu=0x7f02003a;
        public static final int microphone=0x7f02003b;
        public static final int microphone_green=0x7f02003c;
        public static final int microphone_red=0x7f02003d;
        public static final int powered_by_google_dark=0x7f02003e;
        public static final int powered_by_google_light=0x7f02003f;
        public static final int rec_ok=0x7f020040;
        public static final int rec_ok_green=0x7f020041;
        public static final int remove_small=0x7f020042;
        public static final int speaker=0x7f020043;
        public static final int speaker_green=0x7f020044;
        public static final int trash=0x7f020045;
        public static final int trash_red=0x7f020046;
        public static final int v3_refresh_icon=0x7f020047;
    }
    public static final class id {
        public static final int CSColor0=0x7f0b002f;
        public static final int CSColor1=0x7f0b0030;
        public static final int CSColor2=0x7f0b0031;
        public static final int CSColor3=0x7f0b0032;
        public static final int CSColor4=0x7f0b0046;
        public static final int CSColor5=0x7f0b0047;
        public static final int CSColor7=0x7f0b0049;
        public static final int CSColor8=0x7f0b004a;
        public static final int CSColor9=0x7f0b0048;
        public static final int HeaderText=0x7f0b007f;
        public static final int MediaAva=0x7f0b0044;
        public static final int MediaUna=0x7f0b0043;
        public static final int NBButtonBkg=0x7f0b001e;
        public static final int NBButtonColor=0x7f0b0022;
        public static final int NBButtonColorAll=0x7f0b0023;
        public static final int NBButtonColorFrame=0x7f0b0021;
        public static final int NBButtonDigit=0x7f0b0027;
        public static final int NBButtonImage=0x7f0b001f;
        public static final int NBButtonPkgGraph=0x7f0b0024;
        public static final int NBButtonSave=0x7f0b002b;
        public static final int NBButtonSdGraph=0x7f0b0026;
        public static final int NBButtonTakePhoto=0x7f0b0025;
        public static final int NBButtonText=0x7f0b0020;
        public static final int NBPlayerCover=0x7f0b002c;
        public static final int NBPlayerCoverBar=0x7f0b002e;
        public static final int NBPlayerCoverButton=0x7f0b002d;
        public static final int NBRecords=0x7f0b0028;
        public static final int NBRemRecords=0x7f0b0029;
        public static final int NBTrashView=0x7f0b002a;
        public static final int OFButtonText=0x7f0b004f;
        public static final int OFButtonsHolder=0x7f0b004b;
        public static final int OFClearFilter=0x7f0b004d;
        public static final int OFFilter=0x7f0b004c;
        public static final int OFIImage=0x7f0b0050;
        public static final int OFIPath=0x7f0b0070;
        public static final int OFIText=0x7f0b0051;
        public static final int OFList=0x7f0b004e;
        public static final int OFSearchBar=0x7f0b0052;
        public static final int PinpadBtn0=0x7f0b0060;
        public static final int PinpadBtn1=0x7f0b0056;
        public static final int PinpadBtn2=0x7f0b0057;
        public static final int PinpadBtn3=0x7f0b0058;
        public static final int PinpadBtn4=0x7f0b0059;
        public static final int PinpadBtn5=0x7f0b005a;
        public static final int PinpadBtn6=0x7f0b005b;
        public static final int PinpadBtn7=0x7f0b005c;
        public static final int PinpadBtn8=0x7f0b005d;
        public static final int PinpadBtn9=0x7f0b005e;
        public static final int PinpadBtnExit=0x7f0b0061;
        public static final int PinpadBtnOK=0x7f0b005f;
        public static final int PinpadMsg=0x7f0b0053;
        public static final int PinpadPin=0x7f0b0054;
        public static final int RecordItemDelete=0x7f0b0064;
        public static final int RecordItemPlay=0x7f0b006e;
        public static final int RecordItemRecord=0x7f0b006c;
        public static final int RecordItemText=0x7f0b006d;
        public static final int RecorderCancel=0x7f0b0063;
        public static final int RecorderPlay=0x7f0b0067;
        public static final int RecorderRecStop=0x7f0b006f;
        public static final int RecorderSave=0x7f0b0068;
        public static final int RecorderSaveImage=0x7f0b0069;
        public static final int RecorderText=0x7f0b0066;
        public static final int RecorderTodo=0x7f0b0062;
        public static final int SelPkgItemText=0x7f0b0071;
        public static final int SelPkgList=0x7f0b0072;
        public static final int SettChLayout=0x7f0b0074;
        public static final int SettChLayoutFrame=0x7f0b0073;
        public static final int SettCheckAU=0x7f0b0077;
        public static final int SettDbgError=0x7f0b007e;
        public static final int SettDbgReset=0x7f0b007d;
        public static final int SettLicence=0x7f0b007a;
        public static final int SettPinForEdit=0x7f0b0078;
        public static final int SettUserData=0x7f0b0079;
        public static final int SettVolBar=0x7f0b0075;
        public static final int SettVolTestButton=0x7f0b0076;
        public static final int SettingsDebug=0x7f0b007c;
        public static final int SettingsVersion=0x7f0b007b;
        public static final int TermsAgree=0x7f0b0082;
        public static final int TermsDisagree=0x7f0b0083;
        public static final int TermsQuestion=0x7f0b0081;
        public static final int TermsWebHolder=0x7f0b0080;
        public static final int UserFormCancel=0x7f0b0038;
        public static final int UserFormEmail=0x7f0b0037;
        public static final int UserFormName=0x7f0b0034;
        public static final int UserFormSave=0x7f0b0039;
        public static final int UserFormText=0x7f0b0033;
        public static final int background_h=0x7f0b0042;
        public static final int background_v=0x7f0b003f;
        public static final int book_now=0x7f0b0012;
        public static final int bottom=0x7f0b0005;
        public static final int button1=0x7f0b0045;
        public static final int buttonFrame=0x7f0b0018;
        public static final int buttonHolder=0x7f0b0019;
        public static final int buttonImage=0x7f0b001a;
        public static final int buttonMicrophone=0x7f0b001d;
        public static final int buttonNumber=0x7f0b001b;
        public static final int buttonText=0x7f0b001c;
        public static final int buttons=0x7f0b0040;
        public static final int buyButton=0x7f0b000e;
        public static final int buy_now=0x7f0b0013;
        public static final int buy_with_google=0x7f0b0014;
        public static final int classic=0x7f0b0015;
        public static final int drawerLink=0x7f0b003e;
        public static final int grayscale=0x7f0b0016;
        public static final int holo_dark=0x7f0b0009;
        public static final int holo_light=0x7f0b000a;
        public static final int hybrid=0x7f0b0000;
        public static final int imageView1=0x7f0b003a;
        public static final int left=0x7f0b0006;
        public static final int linearLayout1=0x7f0b006b;
        public static final int linearLayout2=0x7f0b0035;
        public static final int match_parent=0x7f0b0010;
        public static final int menu=0x7f0b0041;
        public static final int monochrome=0x7f0b0017;
        public static final int none=0x7f0b0001;
        public static final int normal=0x7f0b0002;
        public static final int pinpadResetButton=0x7f0b0055;
        public static final int production=0x7f0b000b;
        public static final int recordFrame=0x7f0b006a;
        public static final int right=0x7f0b0007;
        public static final int sandbox=0x7f0b000c;
        public static final int satellite=0x7f0b0003;
        public static final int selectionDetails=0x7f0b000f;
        public static final int strict_sandbox=0x7f0b000d;
        public static final int tableLayout1=0x7f0b003b;
        public static final int tableRow1=0x7f0b003c;
        public static final int tableRow2=0x7f0b003d;
        public static final int terrain=0x7f0b0004;
        public static final int textView1=0x7f0b0065;
        public static final int textView2=0x7f0b0036;
        public static final int toolAssetsTree=0x7f0b0085;
        public static final int toolBuildAssets=0x7f0b0084;
        public static final int top=0x7f0b0008;
        public static final int wrap_content=0x7f0b0011;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f090000;
    }
    public static final class layout {
        public static final int button=0x7f030000;
        public static final int button_editor=0x7f030001;
        public static final int color_select=0x7f030002;
        public static final int data_form=0x7f030003;
        public static final int info_item=0x7f030004;
        public static final int info_item1=0x7f030005;
        public static final int info_item2=0x7f030006;
        public static final int info_item3=0x7f030007;
        public static final int info_item4=0x7f030008;
        public static final int main=0x7f030009;
        public static final int no_storage=0x7f03000a;
        public static final int old_color_select=0x7f03000b;
        public static final int open_file=0x7f03000c;
        public static final int open_file_button=0x7f03000d;
        public static final int open_file_item=0x7f03000e;
        public static final int open_file_pro=0x7f03000f;
        public static final int open_from_pkg=0x7f030010;
        public static final int open_from_pkg_pro=0x7f030011;
        public static final int pinpad=0x7f030012;
        public static final int rec_popup=0x7f030013;
        public static final int record=0x7f030014;
        public static final int recorder=0x7f030015;
        public static final int search_in_folders=0x7f030016;
        public static final int search_in_pkgs=0x7f030017;
        public static final int search_result_item=0x7f030018;
        public static final int search_result_item2=0x7f030019;
        public static final int sel_pkg_item=0x7f03001a;
        public static final int select_layout=0x7f03001b;
        public static final int settings=0x7f03001c;
        public static final int settings_big_header=0x7f03001d;
        public static final int settings_header=0x7f03001e;
        public static final int terms_and_conditions=0x7f03001f;
        public static final int tools=0x7f030020;
    }
    public static final class raw {
        public static final int vol_test=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f070085;
        public static final int apply_to_all=0x7f07001f;
        public static final int audio_volume=0x7f070020;
        public static final int btn_chng_drop_question=0x7f070021;
        public static final int button=0x7f070022;
        public static final int button_color=0x7f070023;
        public static final int buttons_layout=0x7f070024;
        public static final int cancel=0x7f070025;
        public static final int change=0x7f070026;
        public static final int close=0x7f070027;
        public static final int close_edit=0x7f070028;
        public static final int com_crashlytics_android_build_id=0x7f070086;
        public static final int couldnt_save_changes=0x7f070029;
        public static final int couldnt_take_picture=0x7f07002a;
        public static final int couldnt_update_field=0x7f07002b;
        public static final int del_all_recordings=0x7f07002c;
        public static final int digit=0x7f070032;
        public static final int do_you_accept_terms=0x7f070033;
        public static final int edit=0x7f070034;
        public static final int edit_closed=0x7f070035;
        public static final int edit_or_select_table=0x7f070036;
        public static final int editing=0x7f070037;
        public static final int email_address=0x7f070038;
        public static final int enter_data=0x7f070039;
        public static final int enter_pin_to_edit=0x7f07003a;
        public static final int finish=0x7f07003b;
        public static final int finish_recording=0x7f07003c;
        public static final int first_name=0x7f07003d;
        public static final int graphics_from_package=0x7f07003e;
        public static final int i_acccept=0x7f07003f;
        public static final int i_dont_acccept=0x7f070040;
        public static final int incorrect_pin=0x7f070041;
        public static final int lang=0x7f070042;
        public static final int layout_change_will_cause_loss=0x7f070043;
        public static final int letter_required=0x7f070044;
        public static final int license=0x7f070045;
        public static final int license_required=0x7f070046;
        public static final int maches=0x7f070047;
        public static final int max_recordings_reached=0x7f070048;
        public static final int menu=0x7f070049;
        public static final int more_about_app_at=0x7f07004a;
        public static final int my_data=0x7f07004b;
        public static final int next_time=0x7f07004c;
        public static final int no=0x7f07004d;
        public static final int no_awaiting_reports=0x7f07004e;
        public static final int no_memory_to_finish=0x7f07004f;
        public static final int no_storage=0x7f070050;
        public static final int ok=0x7f070051;
        public static final int photo=0x7f070052;
        public static final int pin_for_edit_mode=0x7f070053;
        public static final int pin_is=0x7f070054;
        public static final int pin_must_have_4=0x7f070055;
        public static final int pin_removed=0x7f070056;
        public static final int please_wait=0x7f070057;
        public static final int press_enter_to_search=0x7f070058;
        public static final int press_to_record=0x7f070059;
        public static final int pro_layout1=0x7f07005a;
        public static final int pro_layout2=0x7f07005b;
        public static final int pro_layout3=0x7f07005c;
        public static final int pro_layout4=0x7f07005d;
        public static final int pro_layout5=0x7f07005e;
        public static final int pro_layout6=0x7f07005f;
        public static final int pro_plus_layout1=0x7f070060;
        public static final int pro_plus_layout2=0x7f070061;
        public static final int pro_plus_layout3=0x7f070062;
        public static final int pro_plus_layout4=0x7f070063;
        public static final int pro_plus_layout5=0x7f070064;
        public static final int pro_plus_layout6=0x7f070065;
        public static final int question_quit_app=0x7f070066;
        public static final int question_save_changes=0x7f070067;
        public static final int read_license=0x7f070068;
        public static final int record=0x7f070069;
        public static final int recording=0x7f07006a;
        public static final int recording_finished=0x7f07006b;
        public static final int recordings=0x7f07006c;
        public static final int remove_pin=0x7f07006d;
        public static final int reports=0x7f07006e;
        public static final int reports_info=0x7f07006f;
        public static final int save=0x7f070070;
        public static final int sd_card=0x7f070071;
        public static final int security=0x7f070072;
        public static final int select=0x7f070073;
        public static final int select_new_layout=0x7f070074;
        public static final int send_auto=0x7f070075;
        public static final int send_now=0x7f070076;
        public static final int sending_reports=0x7f070077;
        public static final int set_during_app_start=0x7f070078;
        public static final int settings=0x7f070079;
        public static final int setup_pin=0x7f07007a;
        public static final int sound_prompt=0x7f07007b;
        public static final int sounds=0x7f07007c;
        public static final int speech_volume=0x7f07007d;
        public static final int test=0x7f07007e;
        public static final int thank_you=0x7f07007f;
        public static final int use_menu_to_record=0x7f070080;
        public static final int user_form_text=0x7f070081;
        public static final int wallet_buy_button_place_holder=0x7f070084;
        public static final int yes=0x7f070082;
        public static final int your_graphics=0x7f070083;
        public static final int auth_client_needs_enabling_title=0x7f070000;
        public static final int auth_client_needs_installation_title=0x7f070001;
        public static final int auth_client_needs_update_title=0x7f070002;
        public static final int auth_client_play_services_err_notification_msg=0x7f070003;
        public static final int auth_client_requested_by_msg=0x7f070004;
        public static final int auth_client_using_bad_version_title=0x7f070005;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070007;
        public static final int common_google_play_services_enable_title=0x7f070008;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f070009;
        public static final int common_google_play_services_install_button=0x7f07000a;
        public static final int common_google_play_services_install_text_phone=0x7f07000b;
        public static final int common_google_play_services_install_text_tablet=0x7f07000c;
        public static final int common_google_play_services_install_title=0x7f07000d;
        public static final int common_google_play_services_invalid_account_text=0x7f07000e;
        public static final int common_google_play_services_invalid_account_title=0x7f07000f;
        public static final int common_google_play_services_needs_enabling_title=0x7f070010;
        public static final int common_google_play_services_network_error_text=0x7f070011;
        public static final int common_google_play_services_network_error_title=0x7f070012;
        public static final int common_google_play_services_notification_needs_installation_title=0x7f070013;
        public static final int common_google_play_services_notification_needs_update_title=0x7f070014;
        public static final int common_google_play_services_notification_ticker=0x7f070015;
        public static final int common_google_play_services_unknown_issue=0x7f070016;
        public static final int common_google_play_services_unsupported_date_text=0x7f070017;
        public static final int common_google_play_services_unsupported_text=0x7f070018;
        public static final int common_google_play_services_unsupported_title=0x7f070019;
        public static final int common_google_play_services_update_button=0x7f07001a;
        public static final int common_google_play_services_update_text=0x7f07001b;
        public static final int common_google_play_services_update_title=0x7f07001c;
        public static final int common_signin_button_text=0x7f07001d;
        public static final int common_signin_button_text_long=0x7f07001e;
        public static final int dialog_common_button_ok=0x7f07002d;
        public static final int dialog_common_error_title=0x7f07002e;
        public static final int dialog_common_info_title=0x7f07002f;
        public static final int dialog_common_notify_title=0x7f070030;
        public static final int dialog_common_warning_title=0x7f070031;
    }
    public static final class style {
        public static final int MainTheme=0x7f0a0000;
        public static final int WalletFragmentDefaultButtonTextAppearance=0x7f0a0001;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f0a0002;
        public static final int WalletFragmentDefaultDetailsTextAppearance=0x7f0a0003;
        public static final int WalletFragmentDefaultStyle=0x7f0a0004;
        public static final int editorBtnActive=0x7f0a0005;
        public static final int editorBtnNormal=0x7f0a0006;
    }
    public static final class xml {
        public static final int tracker=0x7f050000;
        public static final int tracker_pro=0x7f050001;
        public static final int tracker_proplus=0x7f050002;
    }
    public static final class styleable {
        /**  Attributes that can be used with a AdsAttrs.
           <p>To get at the attributes declared here, include the following at
           the top of your source:
         <pre>
         import com.renvazo.gadaczek.R;</pre>
         <p>Include the following definition in your XML:
         <pre>
         &lt;declare-styleable name="AdsAttrs">
         &lt;attr name="adSize" />
         &lt;attr name="adSizes" />
         &lt;attr name="adUnitId" />
         &lt;/declare-styleable></pre>
         @attr ref com.renvazo.gadaczek:adSize
         @attr ref com.renvazo.gadaczek:adSizes
         @attr ref com.renvazo.gadaczek:adUnitId
         */
        public static final int[] AdsAttrs=new int[] {
            R.attr.adSize, R.attr.adSizes, R.attr.adUnitId };
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#adSize}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         * @attr name com.renvazo.gadaczek:adSize
         */
        public static final int AdsAttrs_adSize=0;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#adSizes}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         * @attr name com.renvazo.gadaczek:adSizes
         */
        public static final int AdsAttrs_adSizes=1;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#adUnitId}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         * @attr name com.renvazo.gadaczek:adUnitId
         */
        public static final int AdsAttrs_adUnitId=2;
        /**  Attributes that can be used with a MapAttrs.
           <p>To get at the attributes declared here, include the following at
           the top of your source:
         <pre>
         import com.renvazo.gadaczek.R;</pre>
         <p>Include the following definition in your XML:
         <pre>
         &lt;declare-styleable name="MapAttrs">
         &lt;attr name="mapType" />
         &lt;attr name="cameraBearing" />
         &lt;attr name="cameraTargetLat" />
         &lt;attr name="cameraTargetLng" />
         &lt;attr name="cameraTilt" />
         &lt;attr name="cameraZoom" />
         &lt;attr name="uiCompass" />
         &lt;attr name="uiRotateGestures" />
         &lt;attr name="uiScrollGestures" />
         &lt;attr name="uiTiltGestures" />
         &lt;attr name="uiZoomControls" />
         &lt;attr name="uiZoomGestures" />
         &lt;attr name="useViewLifecycle" />
         &lt;attr name="zOrderOnTop" />
         &lt;/declare-styleable></pre>
         @attr ref com.renvazo.gadaczek:mapType
         @attr ref com.renvazo.gadaczek:cameraBearing
         @attr ref com.renvazo.gadaczek:cameraTargetLat
         @attr ref com.renvazo.gadaczek:cameraTargetLng
         @attr ref com.renvazo.gadaczek:cameraTilt
         @attr ref com.renvazo.gadaczek:cameraZoom
         @attr ref com.renvazo.gadaczek:uiCompass
         @attr ref com.renvazo.gadaczek:uiRotateGestures
         @attr ref com.renvazo.gadaczek:uiScrollGestures
         @attr ref com.renvazo.gadaczek:uiTiltGestures
         @attr ref com.renvazo.gadaczek:uiZoomControls
         @attr ref com.renvazo.gadaczek:uiZoomGestures
         @attr ref com.renvazo.gadaczek:useViewLifecycle
         @attr ref com.renvazo.gadaczek:zOrderOnTop
         */
        public static final int[] MapAttrs=new int[] {
            R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng,
            R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures,
            R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures,
            R.attr.useViewLifecycle, R.attr.zOrderOnTop };
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#cameraBearing}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:cameraBearing
         */
        public static final int MapAttrs_cameraBearing=1;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#cameraTargetLat}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:cameraTargetLat
         */
        public static final int MapAttrs_cameraTargetLat=2;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#cameraTargetLng}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:cameraTargetLng
         */
        public static final int MapAttrs_cameraTargetLng=3;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#cameraTilt}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:cameraTilt
         */
        public static final int MapAttrs_cameraTilt=4;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#cameraZoom}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:cameraZoom
         */
        public static final int MapAttrs_cameraZoom=5;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#mapType}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:mapType
         */
        public static final int MapAttrs_mapType=0;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#uiCompass}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:uiCompass
         */
        public static final int MapAttrs_uiCompass=6;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#uiRotateGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:uiRotateGestures
         */
        public static final int MapAttrs_uiRotateGestures=7;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#uiScrollGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:uiScrollGestures
         */
        public static final int MapAttrs_uiScrollGestures=8;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#uiTiltGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:uiTiltGestures
         */
        public static final int MapAttrs_uiTiltGestures=9;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#uiZoomControls}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:uiZoomControls
         */
        public static final int MapAttrs_uiZoomControls=10;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#uiZoomGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:uiZoomGestures
         */
        public static final int MapAttrs_uiZoomGestures=11;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#useViewLifecycle}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:useViewLifecycle
         */
        public static final int MapAttrs_useViewLifecycle=12;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#zOrderOnTop}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.renvazo.gadaczek:zOrderOnTop
         */
        public static final int MapAttrs_zOrderOnTop=13;
        /**  declare the attributes to use in the Panel element 
         */
        public static final int[] Panel=new int[] {
            R.attr.animationDuration, R.attr.position, R.attr.handle, R.attr.content,
            R.attr.linearFlying, R.attr.weight, R.attr.openedHandle, R.attr.closedHandle };
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#animationDuration}
         * attribute's value can be found in the {@link #Panel} array.
         * @attr name com.renvazo.gadaczek:animationDuration
         */
        public static final int Panel_animationDuration=0;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#closedHandle}
         * attribute's value can be found in the {@link #Panel} array.
         * @attr name com.renvazo.gadaczek:closedHandle
         */
        public static final int Panel_closedHandle=7;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#content}
         * attribute's value can be found in the {@link #Panel} array.
         * @attr name com.renvazo.gadaczek:content
         */
        public static final int Panel_content=3;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#handle}
         * attribute's value can be found in the {@link #Panel} array.
         * @attr name com.renvazo.gadaczek:handle
         */
        public static final int Panel_handle=2;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#linearFlying}
         * attribute's value can be found in the {@link #Panel} array.
         * @attr name com.renvazo.gadaczek:linearFlying
         */
        public static final int Panel_linearFlying=4;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#openedHandle}
         * attribute's value can be found in the {@link #Panel} array.
         * @attr name com.renvazo.gadaczek:openedHandle
         */
        public static final int Panel_openedHandle=6;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#position}
         * attribute's value can be found in the {@link #Panel} array.
         * @attr name com.renvazo.gadaczek:position
         */
        public static final int Panel_position=1;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#weight}
         * attribute's value can be found in the {@link #Panel} array.
         * @attr name com.renvazo.gadaczek:weight
         */
        public static final int Panel_weight=5;
        /**  SmoothButton 
         */
        public static final int[] SmoothButton=new int[] {
            R.attr.transitionDrawable, R.attr.transitionDrawableLength, R.attr.transitionTextColorUp,
            R.attr.transitionTextColorDown };
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#transitionDrawable}
         * attribute's value can be found in the {@link #SmoothButton} array.
         * @attr name com.renvazo.gadaczek:transitionDrawable
         */
        public static final int SmoothButton_transitionDrawable=0;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#transitionDrawableLength}
         * attribute's value can be found in the {@link #SmoothButton} array.
         * @attr name com.renvazo.gadaczek:transitionDrawableLength
         */
        public static final int SmoothButton_transitionDrawableLength=1;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#transitionTextColorDown}
         * attribute's value can be found in the {@link #SmoothButton} array.
         * @attr name com.renvazo.gadaczek:transitionTextColorDown
         */
        public static final int SmoothButton_transitionTextColorDown=3;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#transitionTextColorUp}
         * attribute's value can be found in the {@link #SmoothButton} array.
         * @attr name com.renvazo.gadaczek:transitionTextColorUp
         */
        public static final int SmoothButton_transitionTextColorUp=2;
        /**
         * Attributes that can be used with a switcher.
         * <p>To get at the attributes declared here, include the following at
         * the top of your source:
         * <pre>
         * import com.renvazo.gadaczek.R;</pre>
         * <p>Include the following definition in your XML:
         * <pre>
         * &lt;declare-styleable name="Switcher">
         * &lt;attr name="animationDuration" />
         * &lt;attr name="idleTimeout" />
         * &lt;attr name="decreaseButton" />
         * &lt;attr name="increaseButton" />
         * &lt;/declare-styleable></pre>
         * @attr ref com.renvazo.gadaczek:animationDuration
         * @attr ref com.renvazo.gadaczek:idleTimeout
         * @attr ref com.renvazo.gadaczek:decreaseButton
         * @attr ref com.renvazo.gadaczek:increaseButton
         */
        public static final int[] Switcher=new int[] {
            R.attr.animationDuration, R.attr.idleTimeout, R.attr.decreaseButton, R.attr.increaseButton };
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#animationDuration}
         * attribute's value can be found in the {@link #Switcher} array.
         * @attr name com.renvazo.gadaczek:animationDuration
         */
        public static final int Switcher_animationDuration=0;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#decreaseButton}
         * attribute's value can be found in the {@link #Switcher} array.
         * @attr name com.renvazo.gadaczek:decreaseButton
         */
        public static final int Switcher_decreaseButton=2;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#idleTimeout}
         * attribute's value can be found in the {@link #Switcher} array.
         * @attr name com.renvazo.gadaczek:idleTimeout
         */
        public static final int Switcher_idleTimeout=1;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#increaseButton}
         * attribute's value can be found in the {@link #Switcher} array.
         * @attr name com.renvazo.gadaczek:increaseButton
         */
        public static final int Switcher_increaseButton=3;
        /**  Attributes that can be used with a WalletFragmentOptions.
           <p>To get at the attributes declared here, include the following at
           the top of your source:
         <pre>
         import com.renvazo.gadaczek.R;</pre>
         <p>Include the following definition in your XML:
         <pre>
         &lt;declare-styleable name="WalletFragmentOptions">
         &lt;attr name="theme" />
         &lt;attr name="environment" />
         &lt;attr name="fragmentStyle" />
         &lt;attr name="fragmentMode" />
         &lt;/declare-styleable></pre>
         @attr ref com.renvazo.gadaczek:theme
         @attr ref com.renvazo.gadaczek:environment
         @attr ref com.renvazo.gadaczek:fragmentStyle
         @attr ref com.renvazo.gadaczek:fragmentMode
         */
        public static final int[] WalletFragmentOptions=new int[] {
            R.attr.theme, R.attr.environment, R.attr.fragmentStyle, R.attr.fragmentMode };
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#environment}
         * attribute's value can be found in the {@link #WalletFragmentOptions} array.
         * @attr name com.renvazo.gadaczek:environment
         */
        public static final int WalletFragmentOptions_environment=1;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#fragmentMode}
         * attribute's value can be found in the {@link #WalletFragmentOptions} array.
         * @attr name com.renvazo.gadaczek:fragmentMode
         */
        public static final int WalletFragmentOptions_fragmentMode=3;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#fragmentStyle}
         * attribute's value can be found in the {@link #WalletFragmentOptions} array.
         * @attr name com.renvazo.gadaczek:fragmentStyle
         */
        public static final int WalletFragmentOptions_fragmentStyle=2;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#theme}
         * attribute's value can be found in the {@link #WalletFragmentOptions} array.
         * @attr name com.renvazo.gadaczek:theme
         */
        public static final int WalletFragmentOptions_theme=0;
        /**  Attributes that can be used with a WalletFragmentStyle.
           <p>To get at the attributes declared here, include the following at
           the top of your source:
         <pre>
         import com.renvazo.gadaczek.R;</pre>
         <p>Include the following definition in your XML:
         <pre>
         &lt;declare-styleable name="WalletFragmentStyle">
         &lt;attr name="buyButtonHeight" />
         &lt;attr name="buyButtonWidth" />
         &lt;attr name="buyButtonText" />
         &lt;attr name="buyButtonAppearance" />
         &lt;attr name="maskedWalletDetailsTextAppearance" />
         &lt;attr name="maskedWalletDetailsHeaderTextAppearance" />
         &lt;attr name="maskedWalletDetailsBackground" />
         &lt;attr name="maskedWalletDetailsButtonTextAppearance" />
         &lt;attr name="maskedWalletDetailsButtonBackground" />
         &lt;attr name="maskedWalletDetailsLogoTextColor" />
         &lt;attr name="maskedWalletDetailsLogoImageType" />
         &lt;/declare-styleable></pre>
         @attr ref com.renvazo.gadaczek:buyButtonHeight
         @attr ref com.renvazo.gadaczek:buyButtonWidth
         @attr ref com.renvazo.gadaczek:buyButtonText
         @attr ref com.renvazo.gadaczek:buyButtonAppearance
         @attr ref com.renvazo.gadaczek:maskedWalletDetailsTextAppearance
         @attr ref com.renvazo.gadaczek:maskedWalletDetailsHeaderTextAppearance
         @attr ref com.renvazo.gadaczek:maskedWalletDetailsBackground
         @attr ref com.renvazo.gadaczek:maskedWalletDetailsButtonTextAppearance
         @attr ref com.renvazo.gadaczek:maskedWalletDetailsButtonBackground
         @attr ref com.renvazo.gadaczek:maskedWalletDetailsLogoTextColor
         @attr ref com.renvazo.gadaczek:maskedWalletDetailsLogoImageType
         */
        public static final int[] WalletFragmentStyle=new int[] {
            R.attr.buyButtonHeight, R.attr.buyButtonWidth, R.attr.buyButtonText,
            R.attr.buyButtonAppearance, R.attr.maskedWalletDetailsTextAppearance, R.attr.maskedWalletDetailsHeaderTextAppearance,
            R.attr.maskedWalletDetailsBackground, R.attr.maskedWalletDetailsButtonTextAppearance,
            R.attr.maskedWalletDetailsButtonBackground, R.attr.maskedWalletDetailsLogoTextColor,
            R.attr.maskedWalletDetailsLogoImageType };
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#buyButtonAppearance}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:buyButtonAppearance
         */
        public static final int WalletFragmentStyle_buyButtonAppearance=3;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#buyButtonHeight}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:buyButtonHeight
         */
        public static final int WalletFragmentStyle_buyButtonHeight=0;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#buyButtonText}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:buyButtonText
         */
        public static final int WalletFragmentStyle_buyButtonText=2;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#buyButtonWidth}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:buyButtonWidth
         */
        public static final int WalletFragmentStyle_buyButtonWidth=1;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#maskedWalletDetailsBackground}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:maskedWalletDetailsBackground
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground=6;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#maskedWalletDetailsButtonBackground}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:maskedWalletDetailsButtonBackground
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground=8;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#maskedWalletDetailsButtonTextAppearance}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:maskedWalletDetailsButtonTextAppearance
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance=7;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#maskedWalletDetailsHeaderTextAppearance}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:maskedWalletDetailsHeaderTextAppearance
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance=5;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#maskedWalletDetailsLogoImageType}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:maskedWalletDetailsLogoImageType
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType=10;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#maskedWalletDetailsLogoTextColor}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:maskedWalletDetailsLogoTextColor
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor=9;
        /**
         * <p>This symbol is the offset where the {@link com.renvazo.gadaczek.R.attr#maskedWalletDetailsTextAppearance}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.renvazo.gadaczek:maskedWalletDetailsTextAppearance
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance=4;
    }
}
