/*
 * Holds the SDK's shared constants: action and ad type codes, service and method names, error and
 * state codes, record keys, broadcast action strings, animation, application and market codes, and
 * a few build flags. Every field is a static final primitive or String set from a literal, so each
 * one is a compile-time constant that javac copies into the classes that read it, and changing a
 * value means rebuilding those classes as well. The class is package-private, so only code in
 * com.tnkfactory.ad can reach it.
 */
package com.tnkfactory.ad;

class Constants {

	/**
	 * DEBUG MODE
	 */
	public static final boolean DEBUG = false;
	/**
	 * Like DEBUG, this is a constant false, so any if block guarded by it is dropped when the
	 * reading class is compiled.
	 */
	public static final boolean EMUL = false;
	
	/**
	 * Action Sequence Type
	 */
	public static final int ACTION_INSTALL    = 0;
	/**
	 * The action sequence codes are the distinct ints 0 through 4, from ACTION_INSTALL up to
	 * ACTION_LOG, with no gaps.
	 */
	public static final int ACTION_RUN        = 1;
	public static final int ACTION_ACTION     = 2;	
	public static final int ACTION_VIDEO_VIEW = 3;	
	public static final int	ACTION_LOG        = 4;
	
	/**
	 * 광고 유형 
	 */
	public static final int AD_TYPE_PPI      = 1; 
	/**
	 * InterstitialAdService compares a record's ad type with AD_TYPE_PPI alone, so 2, or any value
	 * other than 1, takes its CPC branch.
	 */
	public static final int AD_TYPE_CPC      = 2;                    
	
    /**
     * 서비스 도메인
     */
    public static final String PUSH_DOMAIN 		= "http://api.adnetwork.example/ads";
    /**
     * REQUEST_DOMAIN has a different host from PUSH_DOMAIN and SESSION_DOMAIN, and those two hold
     * the same string.
     */
    public static final String REQUEST_DOMAIN 	= "http://ap.adnetwork.example/ads";
    public static final String SESSION_DOMAIN 	= "http://api.adnetwork.example/ads";
    
    public static final String VERSION_NUMBER 	= "4.3";

    /**
     * CpcInterstitialAdView checks a click URL with startsWith against this value, so any URL that
     * begins with these letters, not only an exact match, stops navigation on click.
     */
    public static final String EMPTY_URL 		= "empty";
    
    /**
     * Error codes run 0 through 5 and then jump to 9, so no code here uses 6, 7 or 8.
     */
    public static class ErrorCodes {
    	public static final int NO_ERROR 						= 0;
    	public static final int NO_PUB 							= 1;
    	public static final int NO_ADV 							= 2;
    	public static final int INVALID_STATE 					= 3;
    	public static final int ALEADY_PAYED 					= 4;
    	public static final int NO_HISTORY 						= 5;
    	public static final int NO_APP 							= 9;
    }
    
    /**
     * State codes are 0 to 4, then 8, 9 and 99, so they don't form a contiguous range that could
     * serve as an array index.
     */
    public static final int STAT_CD_NO 			= 0;
    public static final int STAT_CD_YES 		= 1;
    public static final int STAT_CD_TEST 		= 2;
    public static final int STAT_CD_CHK 		= 3;
    public static final int STAT_CD_AUTH 		= 4;
    public static final int STAT_CD_SUS 		= 8;
    public static final int STAT_CD_ERR 		= 9;
    public static final int STAT_CD_UNKNOWN		= 99;
      
    /**
     * SERVICE Target
     */
    public static final String SERVICE_PROMOTION 	= "ad.m";
    /**
     * Each service target string carries the same "ad." prefix, and no two of them are equal.
     */
    public static final String SERVICE_TRANSACTION 	= "ad.t";
    public static final String SERVICE_PUBLISHER 	= "ad.p";
    public static final String SERVICE_ADVERTISER 	= "ad.a";
    public static final String SERVICE_PUSH 		= "ad.h";
    public static final String SERVICE_INTERSTITIAL = "ad.f";
    public static final String SERVICE_SESSION 		= "ad.z";
    public static final String SERVICE_USER 		= "ad.u";
    public static final String SERVICE_TRACER 		= "ad.at";
    
    /**
     * ACTION METHODS
     */
    public static final String METHOD_GET_ADVERTISER_STATE  = "getAdvertiserState";
    public static final String METHOD_PURCHASE_ITEM         = "purchaseItem";
    public static final String METHOD_GET_PUBLISHER_STATE   = "getPublisherState";
    public static final String METHOD_GET_OFFER_LIST        = "getOfferList";
    public static final String METHOD_GET_JOB_LIST          = "getJobList";
    public static final String METHOD_GET_LOCATION_LIST     = "getLocationList";
    public static final String METHOD_REQ_PAY_FOR_INSTALL   = "requestPayForInstall";
    public static final String METHOD_REQ_PAY_FOR_START     = "requestPayForStart";
    public static final String METHOD_REQ_ACTION            = "requestAction";
    public static final String METHOD_REQ_PAY_FOR_ACTION    = "requestPayForAction";
    public static final String METHOD_REQ_PAY_FOR_VIDEO_VIEW= "requestPayForVideoView";
    public static final String METHOD_GET_PAY_TRANSACTION   = "getPayTransaction";
    public static final String METHOD_BEGIN_SESSION         = "beginSession";
    public static final String METHOD_GET_ACTION_INFO       = "getActionInfo";    
    /**
     * Some method names share a value: METHOD_GET_CPC_FAD and METHOD_GET_FEATURED_AD are both
     * getFeaturedAd, and METHOD_GET_CPC_INTERSTITIAL_AD, METHOD_GET_PPI_INTERSTITIAL_AD and
     * METHOD_GET_INTERSTITIAL_AD are all getInterstitialAd, so comparing a name against these
     * constants cannot tell those members apart.
     */
    public static final String METHOD_GET_CPC_FAD           = "getFeaturedAd";
    public static final String METHOD_GET_CPC_INTERSTITIAL_AD = "getInterstitialAd";
    public static final String METHOD_GET_CPC_ADLIST        = "getAdList";
    public static final String METHOD_GET_CPC_URL           = "getPromotionUrl";
    public static final String METHOD_GET_PPI_INTERSTITIAL_AD = "getInterstitialAd";
    public static final String METHOD_ADD_TRACE_BUY         = "addTraceForBuy";
    public static final String METHOD_ADD_TRACE_REVISIT     = "addTraceForRevisit";
    public static final String METHOD_ADD_FIRST_EXPERIENCE  = "addFirstExperience";
    public static final String METHOD_DEL_TEST_LOG          = "deleteTestLog";
    public static final String METHOD_GET_FEATURED_AD       = "getFeaturedAd";
    public static final String METHOD_GET_FEATURED_AD_LIST  = "getFeaturedAdList";
    public static final String METHOD_GET_INTERSTITIAL_AD   = "getInterstitialAd";
    public static final String METHOD_GET_CPC_PUSH_AD       = "getPushAd";

    public static final String METHOD_WITHDRAW_POINTS       = "withdrawPoints";
    public static final String METHOD_GET_PAY_HISTORY       = "getPointPaymentHistory";
    public static final String METHOD_GET_PURCHASE_HISTORY  = "getItemPurchaseHistory";
    public static final String METHOD_SET_USER_INFO         = "setUserInfo";
    public static final String METHOD_GET_USER_INFO         = "getUserInfo";
    public static final String METHOD_GET_USER_POINT        = "getUserPoint";
    public static final String METHOD_GET_LOGO_IMAGE        = "getLogoImage";
        
    /*****************************
     * BROADCAST ACTIONS
     *****************************/    
    public static final String ACTION_TNK_PAY_FOR_START = "com.tnkfactory.action.PAY_FOR_START";
    /**
     * All five broadcast action strings start with com.tnkfactory.action, and each one is
     * distinct.
     */
    public static final String ACTION_TNK_PUSH_START    = "com.tnkfactory.action.PUSH_START";
    public static final String ACTION_TNK_PUSH_STOP     = "com.tnkfactory.action.PUSH_STOP";
    public static final String ACTION_TNK_PUSH_REQUEST  = "com.tnkfactory.action.PUSH_REQUEST";
    public static final String ACTION_TNK_PUSH_SHOW     = "com.tnkfactory.action.PUSH_SHOW";
    
    /*****************************
     * AD and APP 정보 키값들
     *****************************/            
    public static class Columns {    	
        /**
         * Columns holds the short keys used to look up fields of ValueObject records.
         * InterstitialAdService, for one, reads FEATURED_IMAGE, FRAME_IMAGE, CLOSE_IMAGE, AD_TYPE,
         * FRAME_ID, FAD_LOGIC_ID, FAD_LOGIC_NAME, FAD_SCALE_FACTOR, FAD_IN_EFFECT, FAD_OUT_EFFECT,
         * APP_ID and CLICK_URL through them. The lookup matches on the key string, not on the
         * constant's name.
         */
        public static final String RETURN_CODE          = "ret_cd";
        public static final String RETENTION_DAYS       = "ret_days";
        public static final String CURRENT_POINT        = "cur_pnt";    	
        public static final String PAY_POINT            = "pay_pnt";
        public static final String DAY_RUNS             = "day_runs";
        public static final String RUN_DAYS             = "run_days";
        public static final String RUN_RUN_DAYS         = "rr_days";
        public static final String USER_ID              = "user_id";
        public static final String USER_SEX             = "user_sex";
        public static final String USER_AGE             = "user_brth";
        public static final String USER_NM              = "user_nm";
        public static final String USER_DESC            = "user_desc";
        public static final String POINT_AMOUNT         = "pnt_amt";
        public static final String TOTAL_RUNS           = "tot_runs";
        public static final String CORP_DESC            = "corp_desc";
        public static final String COMMISSION_RATE      = "cms_rate";
        public static final String POINT_UNIT           = "pnt_unit";    	
    	public static final String LOGACTION_YN         = "log_yn";
    	public static final String VIDEO_YN             = "vdo_yn";
    	public static final String SCREEN_YN            = "scn_yn";
    	public static final String INSTALL_YN           = "inst_yn";
    	public static final String AD_TYPE              = "ad_type";
    	public static final String RESOLUTION_CODE      = "res_cd";
    	public static final String MARKET_ID            = "mkt_id";
    	public static final String ID1                  = "id1";
    	public static final String ID2                  = "id2";
    	public static final String NO_INST              = "no_inst";
    	public static final String APP_PACKAGE          = "app_pkg";
    	public static final String APP_IMAGE            = "app_img";    	
    	public static final String PHONE_LANG           = "ph_lang";
    	public static final String PHONE_NATION         = "ph_ntn";
    	public static final String PHONE_TELCO          = "ph_telco";    	
    	public static final String APP_VERSION          = "app_ver";
    	public static final String IMAGE_UPDATE_DATE    = "img_dt";
    	public static final String FRAME_UPDATE_DATE    = "fimg_dt";
    	public static final String CLICK_URL            = "clck_url";
    	public static final String DO_TRACE            	= "do_trace";
    	public static final String BADGE_ID            	= "badge_tag";
    	public static final String SHORTCUT_YN          	= "scut_yn";
    	public static final String DISP_RANK          	= "rank";
    	
    	/**
    	 * interstitial ads
    	 */
    	public static final String ADV_APP_ID            = "adv_app_id";
    	/**
    	 * InterstitialAdService reads the value under CLOSE_IMAGE as a Bitmap and passes it to
    	 * setAdFrame together with the frame bitmap, but only when a frame bitmap is present.
    	 */
    	public static final String CLOSE_IMAGE           = "close_img";    	
    	public static final String API_KEY              = "apk_key";
    	public static final String APP_HEX              = "app_hex";
    	public static final String APP_ID               = "app_id";
    	public static final String APP_KEY              = "app_key";
    	public static final String APP_NAME             = "app_nm";
    	public static final String APP_STATE            = "app_stat";
    	public static final String OS_VERSION           = "os_ver";
    	public static final String PHONE_MODEL          = "ph_mdl";
    	public static final String PHONE_OS             = "ph_os";
    	public static final String SEQUENCE_ID          = "seq_id";
    	public static final String UPDATE_DATE          = "updt_dt";
    	public static final String USE_YN               = "use_yn";
    	public static final String VERIFY_KEY           = "ver_key";
        public static final String TRANSACTION_ID       = "tr_id";
        public static final String ACTION_AMOUNT        = "actn_amt";
    	public static final String RUN_AMOUNT           = "run_amt";
        public static final String ACTION_PAYED         = "actn_payed";
        public static final String RUN_PAYED         	= "run_payed";
        public static final String INSTALL_AMOUNT       = "inst_amt";
        public static final String INST_PAYED       	= "inst_payed";
        public static final String VIDEO_AMOUNT         = "vdo_amt";
        public static final String VIDEO_PAYED          = "vdo_payed";
        /**
         * InterstitialAdService casts the value under this key to Bitmap and treats null as a
         * failed ad, reporting -2 instead of showing anything.
         */
        public static final String FEATURED_IMAGE      	= "fad_img";
        /**
         * In the PPI branch, a FRAME_ID of 0 selects PpiInterstitialAdView, and any other value
         * selects PpiInterstitialFrameAdView, which also takes the scale factor and the close
         * image.
         */
        public static final String FRAME_ID            	= "frame_id";
        public static final String FRAME_IMAGE        	= "frame_img";
        public static final String CLOSE_IMAGE_URL     	= "cimg_url";
        public static final String FRAME_IMAGE_URL     	= "fimg_url";
        public static final String FEATURED_URL        	= "fad_url";
        public static final String TNK_REFERRER        	= "tnk_ref";    	
    	public static final String PUB_APP_ID       	= "pub_app_id";
    	public static final String HAVE_REFERRER       	= "have_ref";
    	public static final String FREE_YN              = "free_yn";
    	public static final String RUN_YN               = "run_yn";
    	public static final String ACTION_ID            = "actn_id";
        public static final String ACTION_DESC          = "actn_desc";
        public static final String APP_DESC             = "app_desc";    	
    	public static final String STATE_CODE           = "stat_cd";    	    	
        public static final String ACTION_YN            = "actn_yn";
    	public static final String LOG_AMOUNT           = "log_amt";    	
    	public static final String VIDEO_URL            = "vdo_url";
    	
    	public static final String IMAGE_URL			= "img_url";
    	
    	public static final String PUSH_MSG       	= "push_msg";
    	public static final String PUSH_TITLE       	= "push_title";
    	public static final String PUSH_INTERVAL 	= "interval";
    	/**
    	 * PUSH_IMAGE has the same key as APP_IMAGE, so both constants address one field of a
    	 * record.
    	 */
    	public static final String PUSH_IMAGE       	= "app_img";
    	public static final String PUSH_URL       	= "cpc_url";
    	public static final String PUSH_YN    = "push_yn";
    	
		public static final String FAD_CROSS_ONLY 		= "cross_only";
		public static final String FAD_CROSS_APPID 		= "cross_app_id";
		/**
		 * InterstitialAdService reads this key with getInt, passing 1 as the default.
		 */
		public static final String FAD_LOGIC_ID 		= "logic_id";
		/**
		 * InterstitialAdService uses the string under this key as the event id when it records the
		 * time of the last interstitial show. A null value skips that step.
		 */
		public static final String FAD_LOGIC_NAME 		= "logic_nm";
		/**
		 * The in and out effect values are read as ints and passed together to setAnimationType on
		 * the ad view.
		 */
		public static final String FAD_IN_EFFECT 		= "fad_in_eff";
		public static final String FAD_OUT_EFFECT 		= "fad_out_eff";
		public static final String FAD_INTERVAL 		= "fad_interval";
		/**
		 * InterstitialAdService passes 1000 as the default when it reads this key. Under the ratio
		 * noted here, 1500 would mean 1.5 and 500 would mean 0.5.
		 */
		public static final String FAD_SCALE_FACTOR 	= "scale_factor";		// 1000: 1.0
		public static final String FAD_LOGIC_TYPE 		= "logic_type";
		public static final String ANIMATION_TYPE 		= "ani_type";
		
		public static final String MARKET_APP_ID   = "mkt_app_id";		
		public static final String OS_TYPE       = "os_type";
		public static final String ALL_EXTRA_MARKET       = "all_ext_mkt";
		public static final String EXTRA_MARKET       = "ext_mkt";
		public static final String ETC_MARKET_INFO = "etc_mkt_info";
		public static final String ROOT_YN       	= "root_yn";
    }
    
    public static class Params {
    	public static final String OVERRIDE_APP_ID  = "override_app_id";
    }
    
    /**
     * The badge codes are the ints 0, 1 and 2.
     */
    public static final int BADGE_NO 	= 0;
    public static final int BADGE_NEW 	= 1;
    public static final int BADGE_BEST 	= 2;
    
    /**
     * ANIMATION related constants.
     */
    public static final int MAX_ANIMATIONS  = 8;
    
	/**
	 * MAX_ANIMATIONS, which is 8, equals ANIMATION_FLIP, the highest code. With ANIMATION_RANDOM
	 * at 0 and ANIMATION_NONE at 1, the seven moving effects take the codes 2 through 8.
	 */
	public static final int ANIMATION_RANDOM  = 0;		
	public static final int ANIMATION_NONE    = 1;
	public static final int ANIMATION_ALPHA   = 2;
	public static final int ANIMATION_BOTTOMUP= 3;
	public static final int ANIMATION_TOPDOWN = 4;
	public static final int ANIMATION_LEFTIN  = 5;
	public static final int ANIMATION_RIGHTIN = 6;
	public static final int ANIMATION_SPIN    = 7;
	public static final int ANIMATION_FLIP    = 8;
	
	
    /**
     * The application kinds are single letters, and WEB_APPLICATION and MARKET_WEB are both "W",
     * so a bare "W" doesn't show which of the two sets it came from.
     */
    public static final String ANDROID_APPLICATION	= "A";
    public static final String WEB_APPLICATION 		= "W";
    public static final String IPHONE_APPLICATION	= "I";
    
    /**
     * The market codes are single upper-case letters, and no two of them are equal.
     */
    public static final String MARKET_ANDROID  = "G";
    public static final String MARKET_OZSTORE  = "O";
    public static final String MARKET_TSTORE   = "T";
    public static final String MARKET_OLLEH    = "K";
    public static final String MARKET_WEB 	   = "W";
    
    /**
     * These are fixed name strings, and a renamed string no longer matches anything saved under
     * the old one.
     */
    public static final String PREFERENCE_NAME = "tnkad_preference";
    public static final String SETTING_PHONE_DEVICE_ID = "tnkad_100000";
    public static final String SETTING_DEVICE_ID = "tnkad_100001";
    
    public static final String HELP_URL = "http://www.adnetwork.example/ads/customers.mqna.main";
    
    /**
     * SHOW_VIDEO is on, while VIDEO_DOWNLOAD and SHOW_LOGACTION are off. Each value is fixed into
     * the bytecode of every class that reads it.
     */
    public static final boolean SHOW_VIDEO = true;
    public static final boolean VIDEO_DOWNLOAD = false;
    
    public static final boolean SHOW_LOGACTION = false;
    
    public static final String EXTRA_APP_DTO = "extra_app_dto";
    public static final String EXTRA_ADWALL_TITLE = "extra_adwall_title";

}
