package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * user defined layout class.<br/>
 * all user defined layout information for tnk app are specified in this class.<br/>
 */
public class TnkLayout implements Parcelable {
	// layout
	/**
	 * 오퍼월 광고 리스트 메인 레이아웃
	 */
	public int layoutOfferListMain;
	/**
	 * 오퍼월 광고 리스트 아이템 레이아웃
	 */
	public int layoutOfferListItem;
	/**
	 * 오퍼월 광고 리스트 아이템(홀수번째) 레이아웃
	 */
	public int layoutOfferListItemOdd = 0;
	/**
	 * 오퍼월 광고 리스트 헤더 레이아웃
	 */
	public int layoutOfferListHeader;
	/**
	 * 오퍼월 광고 리스트 푸터 레이아웃
	 */
	public int layoutOfferListFooter;
	/**
	 * 오퍼월 광고 리스트 헤더2 레이아웃
	 */
	public int layoutOfferListHeader2;
	/**
	 * 쇼핑 구매 히스토리 레이아웃
	 */
	public int layoutPurchaseHistory;
	/**
	 * 쇼핑 구매 히스토리 아이템 레이아웃
	 */
	public int layoutPurchaseHistoryItem;
	
    // id
    /**
     * 쇼핑 카테고리 버튼1 id
     */
	public int idStoreCatButton1;
    /**
     * 쇼핑 카테고리 버튼2 id
     */
    public int idStoreCatButton2;
    /**
     * 쇼핑 카테고리 버튼3 id
     */
    public int idStoreCatButton3;
    /**
     * 쇼핑 카테고리 버튼4 id
     */
    public int idStoreCatButton4;
    /**
     * 쇼핑 구매 히스토리 아이콘 id
     */
    public int idPurchaseHistoryButton;
    /**
     * 쇼핑 구매 검색 버튼 id
     */
    public int idStoreSearchButton;
    /**
     * 쇼핑 구매 상품리스트 id
     */
    public int idStoreProductList;
    /**
     * 쇼핑 구매 상품명 id
     */
    public int idProductName;
    /**
     * 쇼핑 구매 상품 제조사명 id
     */
    public int idProductProvider;
    /**
     * 쇼핑 구매 상품 가격 id
     */
    public int idProductPrice;
    /**
     * 쇼핑 구매 상품 이미지 id
     */
    public int idProductImage;
    /**
     * 쇼핑 구매 상품 구매 버튼 id
     */
    public int idProductBuyButton;
    /**
     * 쇼핑 구매 상품 취소 버튼 id
     */
    public int idProductCancelButton;
    /**
     * 쇼핑 구매 상세 확인 화면 뒤로가기 버튼 id
     */
    public int idStoreDetailBackButton;
    /**
     * 쇼핑 구매 상세 확인 화면 상품명 id
     */
    public int idDetailProductName;
    /**
     * 쇼핑 구매 상세 확인 화면 상품 가격 id
     */
    public int idDetailProductPrice;
    /**
     * 쇼핑 구매 상세 확인 화면 사용자 포인트 id
     */
    public int idDetailProductUserPoint;
    /**
     * 쇼핑 구매 상세 확인 화면 상품 제조사명 id
     */
    public int idDetailProductProvider;
    /**
     * 쇼핑 구매 상세 확인 화면 상품설명 id
     */
    public int idDetailProductDesc;
    /**
     * 쇼핑 구매 상세 확인 화면 상품 이미지 id
     */
    public int idDetailProductImage;
    /**
     * 쇼핑 구매 상세 확인 화면 사용자 연락처 id
     */
    public int idDetailUserContact;
    /**
     * 쇼핑 구매 내역 리스트 id
     */
    public int idHistoryList;
    /**
     * 쇼핑 구매 내역 화면 뒤로가기 버튼 id
     */
    public int idHistoryBackButton;
    /**
     * 쇼핑 구매 핀번호 재전송 버튼 id
     */
    public int idHistoryResendButton;
    /**
     * 쇼핑 구매 내역 상품명 id
     */
    public int idHistoryItemName;
    /**
     * 쇼핑 구매 내역 수신자 표시 id
     */
    public int idHistoryReceiverInfo;
    /**
     * 쇼핑 구매 내역 설명 id
     */
    public int idHistoryItemDesc;
    /**
     * 쇼핑 구매 내역 아이템 이미지 id
     */
    public int idHistoryItemImage;
    /**
     * 외부 링크 웹뷰 id
     */
    public int idStoreWebView;
    /**
     * 외부 링크 웹뷰 제목 id
     */
    public int idStoreWebViewTitle;
    /**
     * 외부 링크 웹뷰 뒤로가기 버튼 id
     */
    public int idStoreWebBackButton;
    /**
     * 핀번호 바코드 화면 제목 id
     */
    public int idBarcodeTitle;
    /**
     * 핀번호 바코드 화면 핀번호 설명 id
     */
    public int idBarcodeDesc;
    /**
     * 핀번호 바코드 화면 뒤로 버튼 id
     */
    public int idBarcodeBackButton;
    /**
     * 핀번호 바코드 화면 바코드 이미지 id
     */
    public int idBarcodeBackImage;
    /**
     * 핀번호 바코드 화면 저장 버튼 id
     */
    public int idBarcodeSaveButton;
    
    // drawable
    /**
     * 쇼핑 구매 기본 상품 이미지 id
     */
	public int drawableProductNone; 
	/**
	 * 충전금 아이콘 이미지 id
	 */
	public int drawableCoinIcon;
    /**
     * 핀번호 바코드 백 이미지 drawable id
     */
    public int drawableBarcodeBackImage;
    
    // string
    /**
     * 쇼핑 구매 확인 문자열 id
     */
	public int stringConfirm;
    /**
     * 쇼핑 구매 구매 문자열 id
     */
	public int stringPurchase;    
    /**
     * 쇼핑 구매 취소 문자열 id
     */
	public int stringCancel; 
    /**
     * 쇼핑 구매 에러 메세지 - 상품 없음 id
     */
	public int stringErrorNoProduct; 
    /**
     * 쇼핑 구매 에러 메세지 - 포인트 부족 id
     */
	public int stringErrorNoPoint;
    /**
     * 쇼핑 구매 에러 메세지 - 핀번호 없음 id
     */
	public int stringErrorNoPinNumber;
    /**
     * 쇼핑 구매 에러 메세지 - SD 카드 없음 문자열 id
     */
	public int stringErrorNoSdCard;
    /**
     * 쇼핑 구매 에러 메세지 - 잘못된 PWD id
     */
	public int stringErrorInvalidPwd;
    /**
     * 쇼핑 구매 에러 메세지 - 시스템 에러 id
     */
	public int stringErrorSystem;	
    /**
     * 쇼핑 구매 Progress Dialog 문자열 id
     */
	public int stringProgressMessage;
    /**
     * 쇼핑 구매 성공 설명 id
     */
	public int stringPurchaseSuccessDesc;
    /**
     * 쇼핑 구매 구매 확인 설명 id
     */
	public int stringPurchaseConfirm;
    /**
     * 쇼핑 구매 핀번호 설명 id
     */
	public int stringPinNumberDesc;
    /**
     * 쇼핑 구매 핀번호 문자열 id
     */
	public int stringPinNumber;
    /**
     * 쇼핑 구매 이름 입력 힌트문자열 id
     */
	public int stringReceiverName;
    /**
     * 쇼핑 구매 수신자 확인 문자열 id
     */
	public int stringHistoryReceiverInfo;
    /**
     * 바코드 저장 완료 메세지 id
     */
	public int stringBarcodeSavedMessage;
    /**
     * 쇼핑 구매 페이지 종료 설명 문자열 id
     */
	public int stringStoreExitDesc;
    /**
     * 비밀번호 문자열 id
     */
	public int stringPasswordTitle;
    /**
     * 비밀번호 입력 메시지
     */
	public int stringPasswordMessage;
	
	/**
	 * 쇼핑 구매 종료 대기 시간
	 */
	public int timeIntervalBeforeExit;
	
	/**
	 * instantiate
	 */
	public TnkLayout() { }
	
	// Parcelable
	/**
	 * describe the kinds of special objects contained in this Parcelable's marshaled representation
	 */
	@Override
	public int describeContents() {
		// Only plain ints are written, with no file descriptors, so no special-content flags are
		// reported.
		return 0;
	}

	/**
	 * flatten this object in to a Parcel
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field goes out as one int, in declaration order; readFromParcel reads them back
		// purely by position, so adding, removing or reordering a field here without the same
		// change there shifts every later value into the wrong field.
		dest.writeInt(layoutOfferListMain);
		dest.writeInt(layoutOfferListItem);
		dest.writeInt(layoutOfferListItemOdd);
		dest.writeInt(layoutOfferListHeader);
		dest.writeInt(layoutOfferListFooter);
		dest.writeInt(layoutOfferListHeader2);
		dest.writeInt(layoutPurchaseHistory);
		dest.writeInt(layoutPurchaseHistoryItem);
		dest.writeInt(idStoreCatButton1);
		dest.writeInt(idStoreCatButton2);
		dest.writeInt(idStoreCatButton3);
		dest.writeInt(idStoreCatButton4);
		dest.writeInt(idPurchaseHistoryButton);
		dest.writeInt(idStoreSearchButton);
		dest.writeInt(idStoreProductList);
		dest.writeInt(idProductName);
		dest.writeInt(idProductProvider);
		dest.writeInt(idProductPrice);
		dest.writeInt(idProductImage);
		dest.writeInt(idProductBuyButton);
		dest.writeInt(idProductCancelButton);
		dest.writeInt(idStoreDetailBackButton);
		dest.writeInt(idDetailProductName);
		dest.writeInt(idDetailProductPrice);
		dest.writeInt(idDetailProductUserPoint);
		dest.writeInt(idDetailProductProvider);
		dest.writeInt(idDetailProductDesc);
		dest.writeInt(idDetailProductImage);
		dest.writeInt(idDetailUserContact);
		dest.writeInt(idHistoryList);
		dest.writeInt(idHistoryBackButton);
		dest.writeInt(idHistoryResendButton);
		dest.writeInt(idHistoryItemName);
		dest.writeInt(idHistoryReceiverInfo);
		dest.writeInt(idHistoryItemDesc);
		dest.writeInt(idHistoryItemImage);
		dest.writeInt(idStoreWebView);
		dest.writeInt(idStoreWebViewTitle);
		dest.writeInt(idStoreWebBackButton);
		dest.writeInt(idBarcodeTitle);
		dest.writeInt(idBarcodeDesc);
		dest.writeInt(idBarcodeBackButton);
		dest.writeInt(idBarcodeBackImage);
		dest.writeInt(idBarcodeSaveButton);
		dest.writeInt(drawableProductNone);
		dest.writeInt(drawableCoinIcon);
		dest.writeInt(drawableBarcodeBackImage);
		dest.writeInt(stringConfirm);
		dest.writeInt(stringPurchase);
		dest.writeInt(stringCancel);
		dest.writeInt(stringErrorNoProduct);
		dest.writeInt(stringErrorNoPoint);
		dest.writeInt(stringErrorNoPinNumber);
		dest.writeInt(stringErrorNoSdCard);
		dest.writeInt(stringErrorInvalidPwd);
		dest.writeInt(stringErrorSystem);	
		dest.writeInt(stringProgressMessage);
		dest.writeInt(stringPurchaseSuccessDesc);
		dest.writeInt(stringPurchaseConfirm);
		dest.writeInt(stringPinNumberDesc);
		dest.writeInt(stringPinNumber);
		dest.writeInt(stringReceiverName);
		dest.writeInt(stringHistoryReceiverInfo);
		dest.writeInt(stringBarcodeSavedMessage);
		dest.writeInt(stringStoreExitDesc);
		dest.writeInt(stringPasswordTitle);
		dest.writeInt(stringPasswordMessage);
		// Exactly 68 ints are written: 8 layouts, 36 view ids, 3 drawables, 20 strings and one
		// time value. The flags argument is unused because every field is a primitive.
		dest.writeInt(timeIntervalBeforeExit);
	}
	
	/**
	 * Parcelable.Creator instance to create various TnkLayout from Parcel.
	 */
	public static final Parcelable.Creator<TnkLayout> CREATOR
	        = new Parcelable.Creator<TnkLayout>() {
	    // The parcel must have been produced by writeToParcel of this same field layout; a shorter
	    // or differently ordered parcel yields misassigned ids rather than an error from this
	    // code.
	    public TnkLayout createFromParcel(Parcel in) {
	        // Delegates to the private constructor, which fills every field from the parcel's
	        // current read position.
	        return new TnkLayout(in);
	    }
	
	    public TnkLayout[] newArray(int size) {
	        // Returns an array of nulls of the requested size, as the Parcelable contract expects
	        // for array unmarshalling.
	        return new TnkLayout[size];
	    }
	};
	
	/**
	 * instantiate from parcel
	 */
	private TnkLayout (Parcel in) {
		// Field initializers such as layoutOfferListItemOdd = 0 run first and are then overwritten
		// by the parcel value, so only the parcel's contents decide the result.
		readFromParcel(in);
	}
	
	/**
	 * read all fields from parcel, in the order written by writeToParcel
	 */
	public void readFromParcel(Parcel src) {
		// This order must match writeToParcel exactly, because a Parcel carries no field names and
		// only position links each readInt to its field. For example, skipping
		// layoutOfferListItemOdd here would load the header layout id into it and leave
		// timeIntervalBeforeExit holding whatever int follows.
		layoutOfferListMain = src.readInt();
		layoutOfferListItem = src.readInt();
		layoutOfferListItemOdd = src.readInt();
		layoutOfferListHeader = src.readInt();
		layoutOfferListFooter = src.readInt();
		layoutOfferListHeader2 = src.readInt();
		layoutPurchaseHistory = src.readInt();
		layoutPurchaseHistoryItem = src.readInt();
		idStoreCatButton1 = src.readInt();
		idStoreCatButton2 = src.readInt();
		idStoreCatButton3 = src.readInt();
		idStoreCatButton4 = src.readInt();
		idPurchaseHistoryButton = src.readInt();
		idStoreSearchButton = src.readInt();
		idStoreProductList = src.readInt();
		idProductName = src.readInt();
		idProductProvider = src.readInt();
		idProductPrice = src.readInt();
		idProductImage = src.readInt();
		idProductBuyButton = src.readInt();
		idProductCancelButton = src.readInt();
		idStoreDetailBackButton = src.readInt();
		idDetailProductName = src.readInt();
		idDetailProductPrice = src.readInt();
		idDetailProductUserPoint = src.readInt();
		idDetailProductProvider = src.readInt();
		idDetailProductDesc = src.readInt();
		idDetailProductImage = src.readInt();
		idDetailUserContact = src.readInt();
		idHistoryList = src.readInt();
		idHistoryBackButton = src.readInt();
		idHistoryResendButton = src.readInt();
		idHistoryItemName = src.readInt();
		idHistoryReceiverInfo = src.readInt();
		idHistoryItemDesc = src.readInt();
		idHistoryItemImage = src.readInt();
		idStoreWebView = src.readInt();
		idStoreWebViewTitle = src.readInt();
		idStoreWebBackButton = src.readInt();
		idBarcodeTitle = src.readInt();
		idBarcodeDesc = src.readInt();
		idBarcodeBackButton = src.readInt();
		idBarcodeBackImage = src.readInt();
		idBarcodeSaveButton = src.readInt();
		drawableProductNone = src.readInt();
		drawableCoinIcon = src.readInt();
		drawableBarcodeBackImage = src.readInt();

		// The string ids start after the three drawable ids, at position 47 counting from zero,
		// matching the write side where stringConfirm follows drawableBarcodeBackImage.
		stringConfirm = src.readInt();
		stringPurchase = src.readInt();
		stringCancel = src.readInt();
		stringErrorNoProduct = src.readInt();
		stringErrorNoPoint = src.readInt();
		stringErrorNoPinNumber = src.readInt();
		stringErrorNoSdCard = src.readInt();
		stringErrorInvalidPwd = src.readInt();
		stringErrorSystem = src.readInt();
		stringProgressMessage = src.readInt();
		stringPurchaseSuccessDesc = src.readInt();
		stringPurchaseConfirm = src.readInt();
		stringPinNumberDesc = src.readInt();
		stringPinNumber = src.readInt();
		stringReceiverName = src.readInt();
		stringHistoryReceiverInfo = src.readInt();
		stringBarcodeSavedMessage = src.readInt();
		stringStoreExitDesc = src.readInt();
		stringPasswordTitle = src.readInt();
		stringPasswordMessage = src.readInt();
		// timeIntervalBeforeExit is written and read last, so a field appended to the class
		// belongs after it on both sides to keep older positions unchanged.
		timeIntervalBeforeExit = src.readInt();
	}
}
