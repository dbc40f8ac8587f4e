/*
 * Shows one ad offer's details in a dialog and starts its action from the positive button. Builder
 * wraps the offer in an AppDTO, fills an AdOfferView with the title, points and descriptions, and
 * labels the buttons. An asynchronous request fills in the screen image later. Builder.show
 * installs an ActionHandler as the positive listener, which shows the pay condition and asks the
 * ServiceTask for the action.
 */
package com.tnkfactory.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tnkfactory.framework.vo.ValueObject;

import java.text.MessageFormat;

class AdOfferDialog extends Dialog {
	
	
	/**
	 * 광고 상세 Dialog를 Show할땐 이 메소드를 콜 하면 된다.
	 * 오류가 있는 경우는 Dialog 대신 알림을 표시한다.
	 */
	public static void show(Context context, ValueObject appVO) {
		
		if (!Utils.checkErrorAndAlert(context, appVO)) {
			
			Builder builder = new Builder(context);
			builder.setData(appVO);
			builder.show();
		    
		}
		
	}
	
	
	/**
	 * AdOfferDialog 생성자
	 * @param context
	 * @param theme
	 */
	public AdOfferDialog(Context context, int theme) {
		super(context, theme);
	}


	/**
	 * AdOfferDialog 생성자
	 * @param context
	 */
	public AdOfferDialog(Context context) {
		super(context);
	}

	
	public static class Builder {
		
		Context context = null;
		AppDTO appDTO = null;
		private int style = android.R.style.Theme_Dialog;
		DialogInterface.OnClickListener confirmListener = null;
		
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setStyle(int resId) {
			this.style = resId;
			return this;
		}
		
		/**
		 * Must be called before create or show, because both dereference appDTO.
		 */
		public Builder setData(ValueObject appVO) {
			this.appDTO = new AppDTO(appVO); 
			return this;
		}
		
		public ActionHandler getActionHandler() {
			return new ActionHandler(context, appDTO);
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener confirm) {
			confirmListener = confirm;
			return this;
		}
		
		
		public AdOfferDialog create() {
			
			final AdOfferDialog dialog;
			
			Resources resources = Resources.getResources();
			//*********************** AdOfferView 에 데이타 세팅
			AdOfferView view = AdOfferView.inflate(context);

			
			view.setLogoImage(AdIconCache.getInstance().getImage(appDTO.appId));
			
			view.setTitle(appDTO.appName);
			view.setCorpDesc(appDTO.corpDesc);
			
			
			// MessageFormat fills the first two placeholders of point_desc with the total amount
			// and the point unit.
			String descStr = MessageFormat.format(resources.point_desc, appDTO.totalAmount, appDTO.pointUnit);
			view.setDescription(descStr);
			// 상태 태그
			TextView tvState = (TextView) view.findViewById(14);
			if (appDTO.isFree ) {
				tvState.setText(Resources.getResources().os_app_free);
				TnkStyle.AdWall.Item.Tag.Free.setStyle(tvState);
			} else {
				tvState.setText(Resources.getResources().os_app_paid);
				TnkStyle.AdWall.Item.Tag.Paid.setStyle(tvState);
			}
			
			
			view.setPointTitle(MessageFormat.format(resources.detail_text1, appDTO.pointUnit));
			
			String descText = Utils.getDescriptionText(appDTO, false);
			view.setDetailText(Html.fromHtml(descText));
			
			view.setApplicationDetail(appDTO.appDesc);
			
			//*********************** Dialog Layout 설정
			
			dialog = new AdOfferDialog(context, style);
			
			
			
			// Window features must be requested before setContentView; Android throws if one is
			// requested after content has been added.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			
			dialog.setContentView(view);		// inflate view


			// 취소 버튼
			Button cancelButton = (Button)view.findViewById(13);
			cancelButton.setText(resources.cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			
			// 확인 버튼
			Button positiveButton = (Button)view.findViewById(12);
			// The label is video when hasVideo is set. Otherwise it is launch only when the
			// package is installed and a join token exists for the app, and go in every other
			// case.
			if (appDTO.hasVideo) positiveButton.setText(resources.video);
			else {
				//app token 검사
				String appToken = Settings.getUserJoinedAppMarketInfo(context, appDTO.appId);
				
				//install 검사
				boolean isInstalled = Utils.isPackageInstalled(context, appDTO.appPackage);
				if (isInstalled && appToken != null) {
					positiveButton.setText(resources.launch);
				} else {
					positiveButton.setText(resources.go);
				}
			}
			
			positiveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					//app token 검사
					String appToken = Settings.getUserJoinedAppMarketInfo(context, appDTO.appId);
					
					//install 검사
					boolean isInstalled = Utils.isPackageInstalled(context, appDTO.appPackage);
					
					if (isInstalled && appToken != null) {

						// Any exception from launching is logged and shown as a toast, and the
						// dialog stays open.
						try {
							Intent LaunchIntent = context.getPackageManager()
									.getLaunchIntentForPackage(appDTO.appPackage);
							context.startActivity(LaunchIntent);

							dialog.dismiss();

						} catch (Exception e) {
							Logger.e("app launch error : " + e.toString());
							Resources res = Resources.getResources();
							Toast.makeText(context, res.error_app_launch_failed, Toast.LENGTH_LONG).show();
						}
					} else {

						// The dialog is dismissed before the listener runs; with no listener set,
						// the button only closes the dialog.
						dialog.dismiss();
						if (confirmListener != null)
							confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			
			//***************************** 스크린 이미지 설정
			ServiceTask serviceTask = TnkCore.getInstance(context).serviceTask();
			// The image arrives through ScreenImageHandler after create has already returned the
			// dialog.
			if (appDTO.hasScreen) {
				serviceTask.getScreenImage(context, appDTO.appId, appDTO.imageUrl, new ScreenImageHandler(view));
			}
			
			return dialog;
		}
		

		public AdOfferDialog show() {
			
			AdOfferDialog dialog = null;
				
			// An offer that is already fully paid is recorded in Settings, an alert is shown and
			// null is returned, so callers must handle a null dialog.
			if (appDTO.isAllPayed) {
				
				Settings.addPayedApp(context, String.valueOf(appDTO.appId), 0, "__tnk_install_", appDTO.appPackage);
				Utils.showAlert(context, Resources.getResources().error_already_paid);
				
				dialog = null;
				
			} else {
				
				// Replaces any listener set earlier with a new ActionHandler.
				setPositiveButton(getActionHandler());
				dialog = create();
				dialog.show();
				
			}
			
			return dialog;
		
		}
	}
	
	
	private static class ScreenImageHandler extends ServiceCallback {

		private AdOfferView view = null;
		public ScreenImageHandler(AdOfferView view) {
			this.view = view;
		}

		@Override
		public void onReturn(Context context, Object resultObject) {
			
			Bitmap imageData = (Bitmap)resultObject;
			view.setScreenImage(imageData);
		}

	}
	
/**
 * Positive-button listener that is also the callback passed to requestAction; context and appDTO
 * come from ActionServiceCallback.
 */
private static class ActionHandler extends ActionServiceCallback implements android.content.DialogInterface.OnClickListener {
	
	
	public ActionHandler(Context context, AppDTO appDTO) {
		super(context, appDTO);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
			
			String descText = Utils.getSimpleDescriptionText(appDTO);
			// Both branches call gotoAction. The toast, with the pay-condition title, a blank line
			// and the description, only adds a notice first.
			if (descText != null) {		// 설명글이 있으면 안내 후 수행, 없다면 바로 수행
				Toast.makeText(context, 
						new StringBuilder(String.valueOf(Resources.getResources().pay_condition_title))
						.append("\n\n")
						.append(descText)
						.toString(), Toast.LENGTH_LONG).show();
				gotoAction();
			} else {
				gotoAction();
			}

	}

	private void gotoAction() {
		ServiceTask serviceTask = TnkCore.getInstance(context).serviceTask();
		serviceTask.requestAction(context, appDTO.appId, this);
	}
	
}
	
}
