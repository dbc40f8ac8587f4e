package com.tnkfactory.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.tnkfactory.framework.vo.ValueObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 서버와의 관련된 부분을 담당하는 클래스
 */
class ServiceTask extends PacketService {
    
    private List<Long> memHackGhost = new ArrayList<Long>();

    /**
     * 생성자
     */
    ServiceTask(SessionInfo sessionInfo, ConcurrentInvokeControl cic) {
        super(sessionInfo, cic);
        // The dummy list starts filled here so later calls can overwrite it with set().
        updateMemHackGhost(true);
    }

    void setUserName(String userName) {
        sessionInfo.mediaUserName = userName;
    }

    void setUserGender(String gender) {
        sessionInfo.setUserSex(gender);
    }

    void setUserAge(int age) {
        sessionInfo.setUserAge(age);
    }

    /**
     * 시작적립정보를 요청한다.
     * 
     * @param context 안드로이드 Context
     * @deprecated 더이상 사용하지 않는 함수이다.
     */
    @Deprecated
    void payForStart(Context context) {
        long firstMillis = Settings.getFirstActionMillis(context, "__tnk_start_");
        if (firstMillis <= 0) {
            ServiceCallback callback = new PayRequestServiceCallback(sessionInfo.applicationId, 1, "__tnk_start_");
            
            AsyncPacketService serviceTask = new AsyncPacketService(context, false, callback);

            updateMemHackGhost(false);

            serviceTask.invoke(
                    "ad.a",
                    "requestPayForStart",
                    new Object[] { sessionInfo.getSessionVO() });
        }
    }
    
    /**
     * 구매시점에 Buy Trace를 서버에 전달한다.
     */
    void addTraceForBuyOnThread(Context context, String itemName) {
        if (sessionInfo.doTracking) {
	        // THREAD
	        TraceBuyThread thread = new TraceBuyThread(context, itemName);
	        thread.start();
        }
    }

    /**
     * 시작 적립 정보를 요청한다.
     * 
     * @param context 안드로이드 Context
     */
    void payForStartOnThread(Context context, String pubAppHexId) {
		// If action 1 is already payed, only a revisit trace is sent when tracking is on;
		// otherwise a start payment thread runs.
		if (Settings.isPayedApp(context, sessionInfo.applicationId, 1)) {
        	if (sessionInfo.doTracking) {
		        // THREAD
		        TraceRevisitThread thread = new TraceRevisitThread(context);
		        thread.start();
        	}
        } else {
	        updateMemHackGhost(false);
			// THREAD
	        PayForStartThread thread = new PayForStartThread(context, false, pubAppHexId);
	        thread.start();
        }
    }

    /**
     * 시작 적립 정보를 요청한다.
     * 
     * @param context 안드로이드 Context
     */
    void payForStartOnReceiver(Context context, String pubAppHexId) {
        // THREAD
        PayForStartThread thread = new PayForStartThread(context, true, pubAppHexId);
        thread.start();
    }

    /**
	 * 특정 액션의 적립정보를 지급요청한다.
     * 
	 * @param context 안드로이드 Context
	 * @param actionName 액션이름
	 */
	void payForActionOnThread(Context context, String actionName, String pubAppHexId) {
		boolean requireRequest = false;
		
		if (actionName == null) {
			// With a null action name the payed record for action 2 decides; with a name, the
			// first action time for that name decides.
			requireRequest = !Settings.isPayedApp(context, sessionInfo.applicationId, 2);
		} else {
			requireRequest = (Settings.getFirstActionMillis(context, actionName) <= 0);
		}
		
		if (requireRequest) {
	        updateMemHackGhost(false);
			// THREAD
	        PayForActionThread thread = new PayForActionThread(context, actionName, pubAppHexId);
	        thread.start();
		}
	}

	/**
	 * 현재 광고참여포인트정보를 조회한다.
	 * 동기 모드이므로 호출 시 시간이 소요될 수 있다.
	 * 
	 * @param context android.content.Context
	 * @return 현재 적립 포인트, 에러 발생시 -1 
	 */
	int queryPoint(Context context) {
		int totalPoint = -1;
		
		try {
	        Object retObj = invoke(
	                "ad.t", 
	                "getUserPoint",
	                new Object[] {});
	        updateMemHackGhost(false);
	        
	        if (!(retObj instanceof Throwable)) {
	            // If the result is not an Integer this cast throws, the catch swallows it, and -1
	            // is returned.
	            totalPoint = (Integer) retObj;
	        }
	    } catch (Throwable e) {
	    }
		
		return totalPoint;
	}

	/**
	 * 현재 광고 참여포인트정보를 조회한다. 비동기 모드이다.
	 * 성공시 결과가 ServiceCallback#onReturn()으로, 에러 발생시 Throwable이 ServiceCallback#onError()로 전달된다.
	 *  
	 * @param context android.content.Context
	 * @param callback 서버 응답 후 호출할 콜백함수 지정. ServiceCallback#onReturn()
	 */
	void queryPoint(Context context, ServiceCallback callback, boolean showProgressDialog) {
	    // 서비스 객체 생성 및 주요 정보 설정
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);

	    updateMemHackGhost(false);
	    
	    // 요청 실행
	    serviceTask.invoke(
	            "ad.t",
	            "getUserPoint",
	            new Object[] {});
	}

	/**
	 * 아이템 구매에 따른 포인트 차감 처리를 한다.
	 * 
	 * @param context 안드로이드 Context
	 * @param amount 차감할 포인트
     * @param itemId 	구매한 아이템의 Id
	 * @return 구매 결과, 에러 발생시 {0, -1}
	 */
	long[] purchaseItem(Context context, int amount, String itemId) {
		
		long[] result = {0, -1};
		
		try {
			Object retObj = invoke(
	                "ad.t",
	                "purchaseItem",
	                new Object[] { amount, itemId, sessionInfo.mediaUserName });
	        
			updateMemHackGhost(false);
			
	        if (retObj instanceof Throwable) {
	        	return result;
	        }
	        
	        // Any failure, including a wrong result type, leaves the default {0, -1}.
	        result = (long[]) retObj;
		} catch (Throwable e) {
		}
	        
		return result;
	}

	/**
	 * 아이템 구매에 따른 포인트 차감 처리를 한다. 비동기 모드이다.
	 * 성공시 결과가 ServiceCallback#onReturn()으로, 에러 발생시 Throwable이 ServiceCallback#onError()로 전달된다.
	 *  
	 * @param context android.content.Context
	 * @param amount 차감할 포인트
     * @param itemId 	구매한 아이템의 Id
	 * @param callback 서버 응답 후 호출할 콜백함수 지정. ServiceCallback#onReturn()
	 */
	void purchaseItem(Context context, int amount, String itemId, ServiceCallback callback, boolean showProgressDialog) {
	    // 서비스 객체 생성 및 주요 정보 설정
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);

	    updateMemHackGhost(false);
	    
	    // 요청 실행
	    serviceTask.invoke(
	            "ad.t",
	            "purchaseItem",
	            new Object[] { amount, itemId, sessionInfo.mediaUserName });
	}
	
	void purchaseItem(Context context, int amount, String itemId, String mediaUserName, ServiceCallback callback, boolean showProgressDialog) {
	    // 서비스 객체 생성 및 주요 정보 설정
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);

	    updateMemHackGhost(false);
	    
	    // 요청 실행
	    serviceTask.invoke(
	            "ad.t",
	            "purchaseItem",
	            new Object[] { amount, itemId, mediaUserName });
	}
	
	/**
	 * 적립 포인트정보를 유저에게 지급한다.
	 * 
	 * @param context 안드로이드 Context
	 * @param pointUnit 지급 설명
	 * @return 지급처리된 포인트, 에러 발생시 0 
	 */
	int withdrawPoints(Context context, String pointUnit) {
		
		int resultPoint = 0;
		
		try {
	        Object retObj = invoke(
	                "ad.t", 
	                "withdrawPoints",
	                new Object[] { pointUnit, sessionInfo.mediaUserName });
	        
	        updateMemHackGhost(false);

	        if (!(retObj instanceof Throwable)) {
	            // On any error the result stays 0, so a real 0 cannot be told apart from a
	            // failure.
	            resultPoint = (Integer) retObj;
	        }
	    } catch (Throwable e) {}

	    return resultPoint;
	}
	
	/**
	 * 적립 포인트정보를 유저에게 지급한다. 비동기 모드이다.
	 * 성공시 결과가 ServiceCallback#onReturn()으로, 에러 발생시 Throwable이 ServiceCallback#onError()로 전달된다.
	 *  
	 * @param context android.content.Context
	 * @param callback 서버 응답 후 호출할 콜백함수 지정. ServiceCallback#onReturn()
	 */
	void withdrawPoints(Context context, String pointUnit, ServiceCallback callback, boolean showProgressDialog) {
	    // 서비스 객체 생성 및 주요 정보 설정
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);

	    updateMemHackGhost(false);
	    
	    // 요청 실행
	    serviceTask.invoke(
	            "ad.t",
	            "withdrawPoints",
	            new Object[] { pointUnit, sessionInfo.mediaUserName });
	}

	void withdrawPoints(Context context, String pointUnit, String mediaUserName, ServiceCallback callback, boolean showProgressDialog) {
	    // 서비스 객체 생성 및 주요 정보 설정
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);

	    updateMemHackGhost(false);
	    
	    // 요청 실행
	    serviceTask.invoke(
	            "ad.t",
	            "withdrawPoints",
	            new Object[] { pointUnit, mediaUserName });
	}

	/**
	 * 세션 시작을 서버에 통보한다.
	 * 
	 * @param context 안드로이드 Context
	 * @deprecated 더이상 사용하지 않는 함수이다.
	 */
    @Deprecated
	void beginSession(Context context, String pubAppHexId) {
        AsyncPacketService serviceTask = new AsyncPacketService(context, false, null);
        
        serviceTask.invoke(
                "ad.z",
                "beginSession",
                new Object[] { pubAppHexId });
	}
	
	/**
	 * Publisher 인증 정보를 요청한다. 비동기 모드이다.
	 * 성공시 결과가 ServiceCallback#onReturn()으로, 에러 발생시 Throwable이 ServiceCallback#onError()로 전달된다.
	 *  
	 * @param context android.content.Context
	 * @param callback 서버 응답 후 호출할 콜백함수 지정. ServiceCallback#onReturn()
	 */
	void queryPublishState(Context context, ServiceCallback callback, boolean showProgressDialog) {
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);

	    updateMemHackGhost(false);

	    serviceTask.invoke(
	            "ad.p",
	            "getPublisherState",
	            new Object[] {});
	}
	
	/**
	 * Advertiser 인증 정보를 요청한다. 비동기 모드이다.
	 * 성공시 결과가 ServiceCallback#onReturn()으로, 에러 발생시 Throwable이 ServiceCallback#onError()로 전달된다.
	 *  
	 * @param context android.content.Context
	 * @param callback 서버 응답 후 호출할 콜백함수 지정. ServiceCallback#onReturn()
	 */
	void queryAdvertiseState(Context context, ServiceCallback callback, boolean showProgressDialog) {
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);

	    updateMemHackGhost(false);

	    serviceTask.invoke(
	            "ad.a",
	            "getAdvertiserState",
	            new Object[] {});
	}
	
	
	/**
	 * Video view 적립을 서버에 요청한다.
	 * 
	 * @param context 안드로이드 Context
	 */
	void payForVideoView(Context context, long appId, ServiceCallback callback) {
        AsyncPacketService serviceTask = new AsyncPacketService(context, callback);

        updateMemHackGhost(false);

        serviceTask.invoke(
                "ad.p",
                "requestPayForVideoView",
                new Object[] { sessionInfo.getSessionVO(), appId });
    }

	
	/**
	 * CPI 적립정보를 서버에 요청한다.
	 * 
	 * @param context 안드로이드 Context
	 * @param callback 콜백
	 */
    void payForInstall(Context context, long appId, ServiceCallback callback, boolean showProgressDialog) {
        AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);

        updateMemHackGhost(false);

        serviceTask.invoke(
                "ad.p",
                "requestPayForInstall",
                new Object[] { sessionInfo.getSessionVO(), appId });
    }

	/**
	 * CPI 적립정보를 서버에 요청한다.(진행 다이얼로그 표시)
	 * 
	 * @param context 안드로이드 Context
	 */
	void payForInstall(Context context, long appId, ServiceCallback callback) {
		payForInstall(context, appId, callback, true);
	}

	/**
	 * 적립 참여가능한 CPI 광고 목록 객체를 요청한다.
	 * 응답으로 전달받는 인자는 다음과 같다.
	 * 성공 : ValueObject, 실패: Throwable
	 * 
	 * @param context 안드로이드 Context
	 * @param callback 콜백
	 */
	void getOfferList(Context context, ServiceCallback callback) {
	    AsyncPacketService serviceTask = new AsyncPacketService(context, callback);

	    updateMemHackGhost(false);

	    serviceTask.invoke(
	            "ad.p",
	            "getOfferList",
	            new Object[] { sessionInfo.getSessionVO() });
	}

	/**
	 * 참여가능한 광고 목록 객체를 요청한다. 동기 모드이다.
	 * 
	 * @param context 안드로이드 Context
	 * @return 제안(CPI) 광고목록
	 */
	ValueObject getOfferList(Context context) {
		// The synchronous call's result is cast directly, so a Throwable result makes this cast
		// throw to the caller.
		ValueObject value = (ValueObject) 
		invoke("ad.p",
		        "getOfferList", new Object[] { sessionInfo.getSessionVO() });

		updateMemHackGhost(false);

	    return value;
	}
	
	/**
	 * 특정 Publisher 추천광고 정보를 요청한다. 동기 모드이다.
	 * 
	 * @param context 안드로이드 Context
	 * @return 추천광고 리스트 값
	 * @deprecated
	 */
	@Deprecated
	ValueObject getFeaturedAdList(Context context) {
		ValueObject value = (ValueObject) 
		invoke("ad.p",
		        "getFeaturedAdList", new Object[] { sessionInfo.getSessionVO() });

		updateMemHackGhost(false);

	    return value;
	}

	/**
	 * 특정 Publisher 추천광고 정보를 요청한다. 비동기 모드이다.
	 * 
	 * @param context 안드로이드 Context
	 * @param callback 콜백
	 */
	void getFeaturedAd(Context context, ServiceCallback callback) {
	    // 후처리를 위한 클래스 생성
        PostProcessor postProcessor = new FeaturedAdPostProcessor(context);

        // 서비스 객체 생성 및 주요 정보 설정
        AsyncPostProcessPacketService serviceTask = new AsyncPostProcessPacketService(context, false, postProcessor, callback);

        updateMemHackGhost(false);

        // 요청 실행
        serviceTask.invoke(
                "ad.p",
                "getFeaturedAd",
                new Object[] { sessionInfo.getSessionVO() });
	}

	/**
	 * 전면 광고 정보를 요청한다. 비동기 모드이다.
	 * 
	 * @param context 안드로이드 Context
	 * @param orientation 화면 방향
	 * @param callback 콜백
	 */
	void getPpiInterstitialAd(Context context, int orientation, ServiceCallback callback) {
	    // 후처리를 위한 클래스 생성
        PostProcessor postProcessor = new FeaturedAdPostProcessor(context);

        // 서비스 객체 생성 및 주요 정보 설정
        AsyncPostProcessPacketService serviceTask = new AsyncPostProcessPacketService(context, false, postProcessor, callback);

        updateMemHackGhost(false);

        // 요청 실행
        serviceTask.invoke(
                "ad.p",
                "getInterstitialAd",
                new Object[] { sessionInfo.getSessionVO(), orientation });
	}

    /**
     * 전면 광고 정보를 요청한다. 비동기 모드이다.
     * 
     * @param context 안드로이드 Context
     * @param orientation 화면 방향
     * @param eventName   이벤트명
     * @param callback 콜백
     */
    void getInterstitialAd(Context context, int orientation, String eventName, ServiceCallback callback) {
        // 후처리를 위한 클래스 생성
        PostProcessor postProcessor = new FeaturedAdPostProcessor(context);

        // 서비스 객체 생성 및 주요 정보 설정
        AsyncPostProcessPacketService serviceTask = new AsyncPostProcessPacketService(context, false, postProcessor, callback);

        updateMemHackGhost(false);

        // 요청 실행
        serviceTask.invoke(
                "ad.f",
                "getInterstitialAd",
                new Object[] { sessionInfo.getSessionVO(), orientation, eventName });
    }
	
	/**
	 * 특정 CPI 광고(액션)에 대한 정보 요청 처리
	 * 
	 * @param context 안드로이드 Context
	 * @param appId	조회할 CPI 광고의 appId
	 * @param includeImage 이미지포함여부
	 * @param callback 콜백
	 */
	void getActionInfo(Context context, long appId, boolean includeImage, ServiceCallback callback) {
	    AsyncPacketService serviceTask = new AsyncPacketService(context, callback);

	    updateMemHackGhost(false);

	    serviceTask.invoke(
	            "ad.p",
	            "getActionInfo",
	            new Object[] { appId, sessionInfo.deviceLanguage, includeImage });
	}
	
	
	/**
	 * 특정 CPI 광고(액션)을 요청하고 이에 따른 액션 정보를 전달 받는다.
	 * 
	 * @param context 안드로이드 Context
	 * @param appId	CPI 광고의 appId
	 * @param callback 콜백
	 */
	void requestAction(Context context, long appId, ServiceCallback callback) {
        AsyncPacketService serviceTask = new AsyncPacketService(context, callback);

        // 광고 리스팅할 market 정보를 설정한다.
        String listingMarket = sessionInfo.getAllExtraMarkets();

        updateMemHackGhost(false);

        serviceTask.invoke(
                "ad.p",
                "requestAction",
                new Object[] { sessionInfo.getSessionVO(), appId, listingMarket ,false});
	}
	
	/**
	 * 추천광고에서 전달된 액션 요청, logic id를 함께 전달한다.
	 */
	void requestActionFeatured(Context context, long appId, int logicId, ServiceCallback callback) {
        AsyncPacketService serviceTask = new AsyncPacketService(context, callback);

        // 광고 리스팅할 market 정보를 설정한다.
        String listingMarket = sessionInfo.getAllExtraMarkets();

        updateMemHackGhost(false);

        serviceTask.invoke(
                "ad.p",
                "requestAction",
                new Object[] { sessionInfo.getSessionVO(), appId, listingMarket, logicId });
	}

	/**
	 * 결제 트랜잭션 정보 요청처리
	 * 
	 * @param context 안드로이드 Context
	 * @param transactionId 트랜잭션 id
	 * @param actionId 액션 id
	 * @param callback 콜백
	 */
	void getPayTransaction(Context context, long transactionId, int actionId, ServiceCallback callback) {
	    AsyncPacketService serviceTask = new AsyncPacketService(context, false, callback);

	    updateMemHackGhost(false);

	    serviceTask.invoke(
	            "ad.t",
	            "getPayTransaction",
	            new Object[] { transactionId, actionId });
	}

	/**
	 * 로고 이미지를 요청 처리한다.
	 * 
	 * @param appId 조회할 CPI 광고의 appId
	 */
	byte[] getLogoImage(long appId) {
		byte[] logoImage = (byte[]) invoke(
		        "ad.p",
		        "getLogoImage", new Object[] {appId});
		return logoImage;
	}
	
	
	/**
	 * 테스트 로그를 삭제한다.
	 */
	void deleteTestLog(Context context) {
		AsyncPacketService serviceTask = new AsyncPacketService(context, true, null);
		serviceTask.invoke(
		        "ad.t",
		        "deleteTestLog", new Object[] {});
	}
	
	/**
	* 광고 목록을 요청해서 참여했던 광고 중 설치된 앱은 적립을 요청한다.
	* 
	* @param context 안드로이드 Context
	* @return 적립된 앱 갯수, 적립 포인트 합계
	*/
	int[] payForAllInstalls(Context context) {
		int[] result = new int[2];
		
		try {
			ValueObject advVO = (ValueObject) invoke(
			        "ad.p",
			        "getOfferList",
			        new Object[] { sessionInfo.getSessionVO() });
			
			// 후처리를 위한 클래스 생성
	        PostProcessor postProcessor = new PayForInstallPostProcessor();
	        
	        updateMemHackGhost(false);

	        // 요청 실행
	       	result = (int[]) postProcessor.postProcess(context, advVO);
	       	
		} catch (Exception e) {
		}
		
		return result;
	}
	
	/**
	* 광고 목록을 요청해서 참여했던 광고 중 설치된 앱은 적립을 요청한다. 비동기 모드이다.
	* 
	* @param context 안드로이드 Context
	*/
	void payForAllInstalls(Context context, ServiceCallback callback, boolean showProgressDialog) {
	    // 후처리를 위한 클래스 생성
        PostProcessor postProcessor = new PayForInstallPostProcessor();
        // 서비스 객체 생성 및 주요 정보 설정
        AsyncPostProcessPacketService serviceTask = new AsyncPostProcessPacketService(context, showProgressDialog, postProcessor, callback);

        updateMemHackGhost(false);

        // 요청 실행
        serviceTask.invoke(
                "ad.p",
                "getOfferList",
                new Object[] { sessionInfo.getSessionVO() });
	}

	void getAdvertiserCount(Context context, ServiceCallback callback, boolean showProgressDialog) {
	    // 후처리를 위한 클래스 생성
        PostProcessor postProcessor = new PostProcessor() {
            @Override
            public Object postProcess(Context context, Object returnObject) {
                int ttlCnt = 0;
                int ttlPnt = 0;
                // A row counts when the user joined it through a market, or when its package is
                // not installed and its install payment was never made.
                if (returnObject != null && (!(returnObject instanceof Throwable))) {
                    ValueObject advVO = (ValueObject) returnObject;
                    for (int row = 0; row < advVO.size(); row++) {
                        long appId = advVO.getLong(row, "app_id");
                        String appPkg = advVO.getString(row, "app_pkg");
                        
                        String listingMarket = Settings.getUserJoinedAppMarketInfo(context, appId);
                        int payPnt = advVO.getInt(row, "pnt_amt");
                        if (listingMarket != null) {
                            ttlCnt += 1;
                            ttlPnt += payPnt;
                        } else if (!Utils.isPackageInstalled(context, appPkg) 
                                && !Settings.isPayedApp(context, String.valueOf(appId), 0)) {
                            ttlCnt += 1;
                            ttlPnt += payPnt;
                        }
                    }
                }
                // The result is {count, point sum}, and both are 0 for an error or a null result.
                return new int[] { ttlCnt, ttlPnt };
            }            
        };
        // 서비스 객체 생성 및 주요 정보 설정
        AsyncPostProcessPacketService serviceTask = new AsyncPostProcessPacketService(context, showProgressDialog, postProcessor, callback);

        updateMemHackGhost(false);

        // 요청 실행
        serviceTask.invoke(
                "ad.p",
                "getOfferList",
                new Object[] { sessionInfo.getSessionVO() });
	}
	
	void getUserInfo(Context context, ServiceCallback callback, boolean showProgressDialog) {
		AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);
        serviceTask.invoke(
                "ad.u",
                "getUserInfo",
                new Object[] { });
	}
	
	void setUserInfo(Context context, String sex, int age, String location, String job, ServiceCallback callback, boolean showProgressDialog) {
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);
        serviceTask.invoke(
                "ad.u",
                "setUserInfo",
                new Object[] { sex, age, location, job, sessionInfo.getSessionVO() });
	}
	
	void getLocationList(Context context, ServiceCallback callback, boolean showProgressDialog) {
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);
        serviceTask.invoke(
                "ad.u",
                "getLocationList",
                new Object[] { });
	}
	
	void getJobList(Context context, ServiceCallback callback, boolean showProgressDialog) {
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);
        serviceTask.invoke(
                "ad.u",
                "getJobList",
                new Object[] { });
	}
	
	void getPaymentHistory(Context context, ServiceCallback callback, boolean showProgressDialog) {
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);
        serviceTask.invoke(
                "ad.u",
                "getPointPaymentHistory",
                new Object[] { });
	}
	
	void getPurchaseHistory(Context context, ServiceCallback callback, boolean showProgressDialog) {
	    AsyncPacketService serviceTask = new AsyncPacketService(context, showProgressDialog, callback);
        serviceTask.invoke(
                "ad.u",
                "getItemPurchaseHistory",
                new Object[] { });
	}
	
    
	void getScreenImage(Context context, long appId, String imageUrl, ServiceCallback callback) {
    	ScreenImageService serviceTask = new ScreenImageService(context, callback);
        serviceTask.invoke(appId, imageUrl);
	}
	
	/**
	 * PUSH 광고 정보를 요청한다. 동기 모드이다.
	 * 
	 * @param hourPassedSinceLastExecuted 마지막 실행 이후 지난 시간
	 * @return push 정보
	 */
	ValueObject getPushData(long hourPassedSinceLastExecuted) {
		ValueObject pnObj = (ValueObject) 
	        invoke("ad.h",
	                "getPushAd",
	                new Object[] { sessionInfo.getSessionVO(), hourPassedSinceLastExecuted });
		return pnObj;
	}

	/**
	 * 기기별 CPC 광고 리스트를 요청한다.
	 * 응답으로 전달받는 인자는 다음과 같다.
	 * 성공 : ValueObject, 실패: Throwable
	 * 
	 * @param context 안드로이드 Context
	 * @param callback 콜백
	 */
	void getCpcAdList(Context context, ServiceCallback callback) {
        AsyncPacketService serviceTask = new AsyncPacketService(context, false, callback);

        updateMemHackGhost(false);

        serviceTask.invoke(
                "ad.m",
                "getAdList",
                new Object[] { sessionInfo.getSessionVO(), false });
	}
	
	/**
	 * CPC 프로모션 Url 요청
	 * 응답으로 전달받는 인자는 다음과 같다.
	 * 성공 : ValueObject, 실패: Throwable
	 * 
	 * @param context 안드로이드 Context
	 * @param callback 콜백
	 */
	void getCpcUrl(Context context, long appId, ServiceCallback callback) {
        AsyncPacketService serviceTask = new AsyncPacketService(context, callback);

        updateMemHackGhost(false);

        serviceTask.invoke(
                "ad.m",
                "getPromotionUrl",
                new Object[] { sessionInfo.getSessionVO(), appId, 0 });
	}
	void getCpcUrlFeatured(Context context, long appId, int logicId,  ServiceCallback callback) {
        AsyncPacketService serviceTask = new AsyncPacketService(context, callback);

        updateMemHackGhost(false);

        serviceTask.invoke(
                "ad.m",
                "getPromotionUrl",
                new Object[] { sessionInfo.getSessionVO(), appId, logicId });
	}
	
	
	/**
	 * CPC 추천광고 정보를 요청한다. 비동기 모드이다.
	 * 
	 * @param context 안드로이드 Context
	 * @param callback 콜백
	 * @deprecated
	 */
	@Deprecated
	void getCpcFeaturedAd(Context context, int imgCode, int maxCnt, ServiceCallback callback) {
	    // 후처리를 위한 클래스 생성
        PostProcessor postProcessor = new FeaturedAdPostProcessor(context);

        // 서비스 객체 생성 및 주요 정보 설정
        AsyncPostProcessPacketService serviceTask = new AsyncPostProcessPacketService(context, false, postProcessor, callback);

        updateMemHackGhost(false);

        // 요청 실행
        serviceTask.invoke(
                "ad.m",
                "getFeaturedAd",
                new Object[] { sessionInfo.getSessionVO(), imgCode, maxCnt });
	}
	
	void getCpcInterstitialAd(Context context, int imgCode, ServiceCallback callback) {
	    // 후처리를 위한 클래스 생성
        PostProcessor postProcessor = new FeaturedAdPostProcessor(context);

        // 서비스 객체 생성 및 주요 정보 설정
        AsyncPostProcessPacketService serviceTask = new AsyncPostProcessPacketService(context, false, postProcessor, callback);

        updateMemHackGhost(false);

        // 요청 실행
        serviceTask.invoke(
                "ad.m",
                "getInterstitialAd",
                new Object[] { sessionInfo.getSessionVO(), imgCode });
	}

    // 메모리 변조 방지를 위한 더미 값을 갱신한다.
    // Synchronized: worker threads and the UI thread update the same list.
    private synchronized void updateMemHackGhost(boolean isFirst) {
        final int GHOST_SIZE = 100;
        long stime = System.currentTimeMillis();
        // On the first call, or when the current millisecond count is a multiple of 100, the list
        // is rebuilt with 100 new entries; otherwise the same 100 slots are overwritten in place.
        if (isFirst || stime%GHOST_SIZE == 0) {
            memHackGhost.clear();
            for (int i=0; i<GHOST_SIZE; i++) {
                // For example, a time of 10000 gives 10000 % 1537 = 778 as the first entry.
                memHackGhost.add(stime%(1537+i));
            }
        } else {
            for (int i=0; i<GHOST_SIZE; i++) {
                // set() needs the list to already hold 100 entries, which the constructor's first
                // call makes sure of.
                memHackGhost.set(i, stime%(6223+i));
            }
        }
    }
    
    /** 
     * 서버 요청을 비동기로 실행한다.
     * 응답으로 전달 받은 Object는 다음과 같다.
     * 정상일 경우: ServiceCallback의 onReturn()에 전달, Throwable 일 경우:ServiceCallback의 onError()에 전달
     * 대상 함수 : invoke()
     */
    private class AsyncPacketService extends AbstractAsyncTask<Object, Void, Object> {
        
        // 실행 완료 시점에 호출될 콜백 참조 정보
        protected ServiceCallback callback = null;
        
        public AsyncPacketService(Context context, ServiceCallback callback) {
        	super(context);
        	this.callback = callback;
        }

        public AsyncPacketService(Context context, String progressMsg, ServiceCallback callback) {
        	super(context, progressMsg);
        	this.callback = callback;
        }

        public AsyncPacketService(Context context, boolean showProgressDialog, ServiceCallback callback) {
        	super(context, showProgressDialog);
	        this.callback = callback;
        }
        
        /**
         * 서버 요청을 실행시킨다.
         */
        public void invoke(String serviceName, String methodName, Object[] params) {
            // When checkInvoke returns true the request is dropped without running, and the
            // callback is never called.
            if (cic.checkInvoke(serviceName, methodName)) {
                return;
            }
            execute(serviceName, methodName, params);
        }
        
        /**
         * 가변인자로 전달받은 service,method명과 파라미터를 조합하여
         * 서버 요청을 전송하고 응답받은 결과를 반환한다.
         * 이 함수는 비동기로 실행된다.
         * 
         * service명, method명, 파라미터 배열이 각 배열의 인덱스로 전달된다.
         */
        @Override
        protected Object process(Object[] params) {
            Object retObj;
            
            try {
            	Object[] invokeParam = null;
            	// The third parameter is taken as the argument array when it is one; a single
            	// value is wrapped in a one-element array.
            	if (params[2] instanceof Object[]) {
            		invokeParam = (Object[]) params[2];
            	} else {
            		invokeParam = new Object[] { params[2] };
            	}
            	retObj = ServiceTask.this.invoke(String.valueOf(params[0]), 
            			String.valueOf(params[1]), 
            			invokeParam);
            } catch (Throwable thr) {
                // Errors are returned as the result instead of thrown, and onPostExecute sends
                // them to onError.
                retObj = thr;
            }
            return retObj;
        }

        @Override
        protected void onPostExecute(Object result) {
	        super.onPostExecute(result);

	        // 작업처리 수행결과 값이 에러가 아니면.
	        if (!isError(result)) {
	        	if (callback != null) {
	        		callback.onReturn(context, result);
	        	}
            } else {
            	if (callback != null) {
            		callback.onError(context, (Throwable) result);
            	}
            }
        }
    }

    /** 
	 * 서비스 실행 결과를 후처리 하기 위한 포스트 프로세스 클래스.
     * 대상 함수 : invoke()
     */
    private class AsyncPostProcessPacketService extends AsyncPacketService {

        // 결과값에 대한 후처리를 위한 클래스 참조 정보
        protected PostProcessor postProcessor = null;
        
        public AsyncPostProcessPacketService(Context context, PostProcessor postProcessor, ServiceCallback callback) {
        	super(context, callback);
        	this.postProcessor = postProcessor;
        }

        public AsyncPostProcessPacketService(Context context, String progressMsg, PostProcessor postProcessor, ServiceCallback callback) {
        	super(context, progressMsg, callback);
        	this.postProcessor = postProcessor;
        }

        public AsyncPostProcessPacketService(Context context, boolean showProgressDialog, PostProcessor postProcessor, ServiceCallback callback) {
        	super(context, showProgressDialog, callback);
	        this.postProcessor = postProcessor;
        }

        @Override
        protected Object process(Object[] params) {
        	// 서버 요청 수행
            Object retObj = super.process(params);
            // 포스트 프로세스가 존재하면 포스트 프로세스 수행
            if (postProcessor != null) {
            	// The post processor runs on the background thread and also receives Throwable
            	// results, so every processor has to pass errors through.
            	retObj = postProcessor.postProcess(context, retObj);
            }
            return retObj;
        }
    }
    
    /** 
	 * 광고 결과에 대한 후처리
     */
	private class FeaturedAdPostProcessor implements PostProcessor {
    	
		private Context context = null;
		 
        public FeaturedAdPostProcessor(Context context) {
        	this.context = context;
        }
        
        /**
	     * 서버 요청 결과 값을 대상으로 후처리를 수행한다.
	     */
	    public Object postProcess(Context context, Object returnObject) {
	    	
	    	Object resultObject = null;
	        
	        // A null result passes through as null and a Throwable passes through unchanged, so
	        // the error callback still gets the original error.
	        if (returnObject == null) {
	        } else if (!(returnObject instanceof Throwable)) {
				// 전달 받은 값이 에러가 아니면.
	        	ValueObject adVOIn = (ValueObject) returnObject;
	        	
	        	ValueObject adVO = null;
	        	if (adVOIn != null && adVOIn.size() > 0) {
	        		// Ad type 1 returns a list, and one row is picked from it; any other type is
	        		// used as it comes.
	        		if (adVOIn.getInt("ad_type") == 1) {
                        adVO = postProcessPpiResult(context, adVOIn);
	        		} else {
		        		adVO = adVOIn;
	        		}
	        	}
	        	
	        	// 후처리로써 알맞은 Bitmap 형태의 객체를 생성한다.
	        	if (adVO != null && adVO.size() > 0) {
	        		String imgUrl = adVO.getString("img_url");
	        		long imgModifiedMillis = adVO.getLong("img_dt");
	        		if (imgUrl != null) {
			        	Bitmap image = InterstitialCache.loadImage(context, imgUrl, imgModifiedMillis);
	        			adVO.set("fad_img", image);
	        		}
	        		
	        		// 프레임, 닫기 이미지가 있으면 추가로 불러온다.
                    String frameImageUrl = adVO.getString("fimg_url");
                    String closeImageUrl = adVO.getString("cimg_url");
                    long frameModifiedMillis = adVO.getLong("fimg_dt");
                    if (frameImageUrl != null) {
                        Bitmap image = InterstitialCache.loadFrame(context, frameImageUrl, frameModifiedMillis);
                        adVO.set("frame_img", image);
                    }
                    if (closeImageUrl != null) {
                        // The close image uses the frame's modified time, because the result
                        // carries no separate time for the close image.
                        Bitmap image = InterstitialCache.loadFrame(context, closeImageUrl, frameModifiedMillis);
                        adVO.set("close_img", image);
                    }
	        	}
	        	resultObject = adVO;
	        } else {
	        	// 에러는 그대로 전달한다.
	        	resultObject = returnObject;
	        }
			
	        return resultObject;
	    }

        // 액션 id가 1, 2인 광고 중 설치되지 않은 첫 번째 광고를 고른다.
        private ValueObject postProcessPpiResult(Context context, ValueObject adVOIn) {
            ValueObject adVO = null;

            if (adVOIn != null && adVOIn.size() > 0) {
                for (int i=0; i<adVOIn.size(); i++) {
                    int actnId = adVOIn.getInt(i, "actn_id");
                    // Only action ids 1 and 2 are candidates; the first one whose package is not
                    // installed wins, and later rows are never checked.
                    if (actnId ==1 || actnId ==2) {
                        String pkgName = adVOIn.getString(i, "app_pkg");
                        if (!Utils.isPackageInstalled(context, pkgName)) {
                            adVO = adVOIn.getRowAsVo(i);
                            break;
                        }
                    }
                }
            }
            return adVO;
        }
	}    
    
	/** 
	 * 결과 값에 대한 후처리를 위한 인터페이스
     */
    interface PostProcessor {
    	
		/**
	     * 서버 요청 결과 값을 대상으로 후처리를 수행한다.
	     */
	    public Object postProcess(Context context, Object returnObject);
    }    
    
    private static class PayRequestServiceCallback extends ServiceCallback {
    	
    	private String appId = null;
    	private int actionId = 1;
    	private String actionName = null;
    	
    	public PayRequestServiceCallback(String appId, int actionId, String actionName) {
    		this.appId = appId;
    		this.actionId = actionId;
    		this.actionName = actionName;
    	}
    	
        /**
         * 결제 요청 결과를 받은 후 적절한 처리를 수행한다.
         */
		@Override
        public void onReturn(Context context, Object result) {
			// A null result is ignored; a non-ValueObject result such as a Throwable fails this
			// cast with an exception.
			ValueObject retVO = (ValueObject) result;
			if (retVO != null) {
        		int retCode = retVO.getInt("ret_cd");
        		Logger.d("request for payment returned. retrun code = " + retCode);
        		
        		// Return codes 9, 2 and 4 are stored as payed just like success, so the app stops
        		// sending the same request over and over; only code 0 can lead to a broadcast.
        		if (retCode == 9
        				|| retCode == 2
        				|| retCode == 4
        					) {
        			// 현재 콜된 액션은 완료된 것으로 처리하여 지속적으로 호출되는 것을 방지한다.
        			Settings.addPayedApp(context, appId, actionId, actionName, null);
        		} else if (retCode == 0) {
        			// 결제가 성공한 경우, 업데이트를 수행하고
        			Settings.addPayedApp(context, appId, actionId, actionName, null);
        			
        			int payedPoint = retVO.getInt("pay_pnt", 0);
        			// The broadcast is sent only when the paid point is above 0; a success with 0
        			// points is recorded but nobody is notified.
        			if (payedPoint > 0) {
	        			// broadcast결과를 날린다.
	        			Intent intent = new Intent("com.tnkfactory.ad.PPI_ACTION_COMPLETED");
	        			intent.putExtra("pay_pnt", payedPoint);
	        			intent.putExtra("actn_id", retVO.getInt("actn_id"));
	        			intent.putExtra("tr_id", retVO.getLong("tr_id"));
	        			intent.putExtra("app_id", retVO.getString("app_id"));
	        			context.sendBroadcast(intent);
	        			Logger.d("broadcast payment info to " + retVO.getString("app_key"));
        			}
        		}
			}
        }
    }
    
	private class PayForInstallPostProcessor implements PostProcessor {
    	
	    public PayForInstallPostProcessor() {
	    }
	    
	    /**
	     * 서버로 부터 받은 광고 목록을 입력값으로 받아, 
	     * 참여했던 광고 중 설치된 앱에 대해 적립을 요청한다.
	     */
	    public Object postProcess(Context context, Object returnObject) {
	    	int pnMsgCnt = 0; 		// 적립된 앱 갯수
	    	int pnAdvCnt = 0;		// 적립 포인트 합계
	    	
			// 전달 받은 값이 에러가 아니면.
	    	if (returnObject != null && !(returnObject instanceof Throwable)) {
	    		ValueObject advVO = (ValueObject) returnObject;
	    		
	    		// 적립된 앱 이름을 모아 두기 위한 StringBuilder
	    		StringBuilder msgStrBuf = new StringBuilder();
	    		
	    		for (int row = 0; row < advVO.size(); row++) {
	    			long appId = advVO.getLong(row, "app_id");
	    			String appName = advVO.getString(row, "app_nm");
	    			String appPkg = advVO.getString(row, "app_pkg");
	    			int actionId = advVO.getInt(row, "actn_id");

		        	// 사용자가 참여했었던 광고 정보가 존재하는지 체크한다.
	            	String listingMarket = Settings.getUserJoinedAppMarketInfo(context, appId);
	            	
	            	// Only rows the user joined through a listing market with action id 0 are sent
	            	// for install payment.
	            	if (listingMarket != null && actionId == 0 /*CPI 광고*/) {
	            	
		                // 광고 패키지이름으로 특정 어플리케이션이 설치되어 있는지 여부를 조회하고
		            	// 설치되어 있으면, 설치 결과를 요청하는 패킷을 발생시킨다.
		            	if (Utils.isPackageInstalled(context, appPkg)) {
		                	try {
			            		// Each qualifying row makes its own synchronous server call on the
			            		// current thread, so a long list means many calls in a row.
			            		ValueObject retVO = (ValueObject) invoke(
			        	                "ad.p",
			        	                "requestPayForInstall",
			        	                new Object[] { sessionInfo.getSessionVO(), appId });
			            		if (retVO != null && retVO.size() > 0) {
			            			int retCode = retVO.getInt("ret_cd");
			            			
			            			if (retCode == 0) {
					            		// 적립 성공한 경우 결과를 저장한다.
					            		Settings.addPayedApp(context, String.valueOf(appId), 0, "__tnk_install_", appPkg);
					            		
					            		// 적립된 앱 이름을 모은다.
					            		if (pnMsgCnt > 0) {
					            			msgStrBuf.append(",");
					            		}
					            		msgStrBuf.append(appName);
					            		
					            		int payPoint = retVO.getInt("pay_pnt", 0);
					            		pnMsgCnt += 1;
					            		// The point sum adds pay_pnt with a default of 0 when the
					            		// key is missing.
					            		pnAdvCnt += payPoint;
			            			}
			            		}
		                    } catch (Exception ex) {
		                    	// A failure on one row is logged and the loop goes on with the
		                    	// next row.
		                    	Logger.e(ex.toString());
		                    }

		            	}
	            	}
	            }
	    	}
            
	        // 적립된 앱 갯수와 포인트 합계를 반환한다.
	        return new int[] { pnMsgCnt, pnAdvCnt };
	    }
    }    
    
    private class PayForStartThread extends Thread {
    	
    	private Context context = null;
    	private boolean immediate = false;
    	private String pubAppHexId = null;
    	
    	public PayForStartThread(Context context, boolean immediate, String pubAppHexId) {
    		this.context = context;
    		this.immediate = immediate;
    		this.pubAppHexId = pubAppHexId;
    	}
    	
    	public void run() {
            
    		// Both pay threads lock on this ServiceTask, so a start request and an action request
    		// never run at the same time, and the payed check inside the lock stops a second
    		// queued thread from sending the same request again.
    		synchronized (ServiceTask.this) {
    			// 서버 중복 요청을 방지하기 위해 한번 더 현재 시작요청이 처리되었는지 여부를 조회해야 한다.
    			if (Settings.isPayedApp(context, sessionInfo.applicationId, 1)) {
    				return;
    			}
    			
    			// 요청을 하기 이전에 referrer를 받기 위해서 최대 20초간 기다린다.
    			if (!immediate) {
	    			boolean haveRef = Utils.hasReferrerReceiver(context);
	    			Settings.setHaveReferrer(context, haveRef);

	    			// referrer receiver가 있는데 아직 referrer를 받지 못했다면 응답을 기다린다.
    				int referrer = Settings.getReferrer(context);
                    // The wait only happens when a referrer receiver exists and the stored
                    // referrer is still 0; otherwise the request goes out at once.
                    if (haveRef && referrer == 0) {
		    			// 기다리는 동안 broadcast를 받을 receiver를 작동시키면서 alarm을 작동한다.
		    			Intent intent = new Intent();
		    			intent.setClass(context, TnkReceiver.class);
		    			intent.setAction("com.tnkfactory.action.PAY_FOR_START");
		    			intent.putExtra("app_hex", pubAppHexId);
		    			// FLAG_ONE_SHOT lets the pending intent fire only once, and the alarm is
		    			// cancelled after the wait, so the receiver path runs only if this thread
		    			// dies before reaching the cancel.
		    			PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		
		    			// alarm 작동
		    			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		    			// 30초 후에 Alarm 실행
		    			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30 * 1000, pi);
		    			// 1초마다 referrer가 응답으로 전달되었는지 살펴본다.
		    			int timeout = 20;
		    			// This loop polls 20 times at 1 second each, so it waits at most about 20
		    			// seconds, and it stops early as soon as the stored referrer is no longer
		    			// 0.
		    			for (int i = 0; i < timeout; i++) {
		    				// 1초 간 대기한다.
		    				try {
		    					Thread.sleep(1000);
		    				} catch (Exception ex) {
		    				}
		    				// referrer가 제대로 전달 되었다면,
		    				if (Settings.getReferrer(context) != 0) {
		    					break;
		    				}
		    			}
		    			
		    			// alarm 취소
		    			am.cancel(pi);
		    		}
    			}
    			
            	// 서비스 작업을 실행한다.
		        try {
		        	
		        	ValueObject sessionVO = sessionInfo.getSessionVO();
		        	// The run count is written into the session object before the request, so the
		        	// server receives it with the start request.
		        	Settings.getRunCountInto(context, sessionVO);
		        	
					Map<String, Object> opts = null;
					// The override key is sent only when a publisher hex id was given; a null id
					// leaves the options null.
					if (pubAppHexId != null) {
						opts = new HashMap<String, Object>(); 
						opts.put("override_app_id", pubAppHexId);
					}
					
					Object retObj = invoke(
			                "ad.a",
			                "requestPayForStart",
			                new Object[] { sessionVO }, opts);
			        
			        ServiceCallback callback = new PayRequestServiceCallback(sessionInfo.applicationId, 1, "__tnk_start_");
					// The callback is called directly on this worker thread with the raw result,
					// so a Throwable result makes its ValueObject cast throw, and the catch below
					// logs it.
					callback.onReturn(context, retObj);
		        } catch (Exception ex) {
		        	Log.e("tnkad", "payForStart request error " + ex);
		        }
    		}
    	}
    }    

    private class PayForActionThread extends Thread {
    	
    	private Context context = null;
    	
    	private String actionName = null;
    	private String pubAppHexId = null;
    	
    	public PayForActionThread(Context context, String actionName, String pubAppHexId) {
    		this.context = context;
    		this.actionName = actionName;
    		this.pubAppHexId = pubAppHexId;
    	}
    	
    	public void run() {
            
    		synchronized (ServiceTask.this) {
    			// 서버 중복 요청을 방지하기 위해 한번 더 현재 요청이 처리되었는지 여부를 조회해야 한다.
    			if (Settings.getFirstActionMillis(context, actionName) > 0) {
    				return;
    			}
    			
    			// 서비스 작업을 실행한다.
		        try {
		        	// referrer 정보를 추가한다.
		            ValueObject sessionVO = sessionInfo.getSessionVO();
                    // The referrer and the have-referrer flag are added to the session object so
                    // the server sees how the install was attributed.
                    sessionVO.set("tnk_ref", Settings.getReferrer(context));
                    sessionVO.set("have_ref", Settings.getHaveReferrer(context));
                    
					Map<String, Object> opts = null;
					if (pubAppHexId != null) {
						opts = new HashMap<String, Object>(); 
						opts.put("override_app_id", pubAppHexId);
					}

					Object retObj = invoke(
			                "ad.a",
			                "requestPayForAction",
			                new Object[] { sessionVO, actionName }, opts);
			        
			        // Action id 2 is recorded with the given action name, so a later
			        // getFirstActionMillis on that name returns a positive value and stops repeat
			        // requests.
			        ServiceCallback callback = new PayRequestServiceCallback(sessionInfo.applicationId, 2, actionName);
					callback.onReturn(context, retObj);
		        } catch (Exception ex) {
		        	Log.e("tnkad", "payForAction request error " + ex);
		        }
    		}
    	}
    }    

    private class TraceBuyThread extends Thread {
    	
    	private Context context = null;
    	private String itemName = null;
    	
    	public TraceBuyThread(Context context, String itemName) {
    		this.context = context;
    		this.itemName = itemName;
    	}
    	
    	public void run() {
            
        	// 서비스 작업을 실행한다.
	        try {
		        invoke(
		                "ad.at",
		                "addTraceForBuy",
		                new Object[] { sessionInfo.getSessionVO(), itemName });
	        	
	        } catch (Exception ex) {
	        	Log.e("tnkad", "TraceBuyThread request error " + ex);
	        }
    	}
    }
    

    private class TraceRevisitThread extends Thread {
    	
    	private Context context = null;
    	
    	public TraceRevisitThread(Context context) {
    		this.context = context;
    	}
    	
    	public void run() {
            
        	// 서비스 작업을 실행한다.
	        try {
	        	ValueObject runCountVO = Settings.getRunCountAsVO(context);
	        	        	
		        invoke(
		                "ad.at",
		                "addTraceForRevisit",
		                new Object[] { runCountVO });
	        	
	        } catch (Exception ex) {
	        	Log.e("tnkad", "TraceRevisitThread request error " + ex);
	        }
    	}
    }
    
    /** 
	 * 스크린 이미지를 받기 위한 다운로드 작업
     */
    private class ScreenImageService extends AsyncTask<String, Void, Bitmap> {
        
    	private Context context = null;
        
        // 실행 완료 시점에 호출될 콜백 참조 정보
        protected ServiceCallback callback = null;

        public ScreenImageService(Context context, ServiceCallback callback) {
        	this.context = context;
	        this.callback = callback;
        }
        
        /**
         * 서버 요청을 실행시킨다.
         */
        public void invoke(long appId, String url) {
            execute(String.valueOf(appId), url);
        }
        
        @Override
        protected void onPostExecute(Bitmap result) {
	        super.onPostExecute(result);

	        // 작업처리 수행결과 값이 존재하면.
	        if (result != null) {
	        	if (callback != null) {
	        		callback.onReturn(context, result);
	        	}
            } else if (callback != null) {
            	callback.onError(context, new IOException("screen image not loaded"));
            }
        }
        
        @Override
        protected Bitmap doInBackground(String... params) {

        	BufferedInputStream bis = null;
        	Bitmap bmp = null;
        	
        	try {
        		String url = params[1];
        		if (url == null) {
        			// When no URL is given, the image URL is built from the app id, for example
        			// app 7 gives ".../scn/7.png".
        			url = "http://ads.example/scn/" + params[0] + ".png";
        		} 
        		URL imageURL = new URL(url);
        		HttpURLConnection httpConn = (HttpURLConnection) imageURL.openConnection();
        		httpConn.setConnectTimeout(10*1000);
        		httpConn.setReadTimeout(20*1000);
        		
        		// Timeouts are 10 seconds to connect and 20 to read; any failure here returns a
        		// null bitmap.
        		bis = new BufferedInputStream(httpConn.getInputStream(), 10240);  
        		bmp = BitmapFactory.decodeStream(bis);
        	} catch (Exception ex) {
        		bmp = null;
        	} finally {
        		if (bis != null) {
	        		try {
	        			bis.close();
	        		} catch (IOException ioe) {
	        		}
        		}
        	}
        	return bmp;
        }
    }
    
}
