package com.tnkfactory.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 네트웍 통신 부하가 예상되는 작업을 AbstractAsyncTask를 상속받아 처리한다.
 * 하위 클래스는 {@link #process(Params...)} 메서드를 반드시 구현해야한다.
 * 
 * 작업 진행시 프로그레스바를 표시한다.
 * 
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
abstract class AbstractAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private final static String DEFAULT_MESSAGE	= "wait...";

	protected Context context = null;
	protected ProgressDialog progressDialog = null;
	protected boolean showProgress = true;
	protected String message = null;

	/**
	 * 기본 메시지와 함께 프로그레스바를 표시한다.
	 * @param context
	 */
	public AbstractAsyncTask(Context context) {
		this.context = context;
		this.message = DEFAULT_MESSAGE;
		this.showProgress = true;
	}
	
	/**
	 * 지정한 메시지와 함께 프로그레스바를 표시한다.
	 * @param context
	 * @param message
	 */
	public AbstractAsyncTask(Context context, String message) {
		this.context = context;
		this.message = message;
		this.showProgress = true;
	}
	
	/**
	 * 지정한 메시지와 타이틀 문자열을 이용해 프로그레스바를 표시한다.
	 * 
	 * @param context
	 * @param message
	 * @param title
	 */
	public AbstractAsyncTask(Context context, String message, String title) {
		this.context = context;
		this.message = message + "\n" + title;
		this.showProgress = true;
	}
	
	/**
	 * 진행바 표시여부를 지정해준다.
	 */
	public AbstractAsyncTask(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
		this.message = DEFAULT_MESSAGE;
	}
	
	@Override
	protected void onPreExecute() {
		if (showProgress) {
			// The dialog is indeterminate and can be cancelled by the user. Cancelling does not
			// stop the background work.
			progressDialog = ProgressDialog.show(context, null, message, true, true);
		}
	}
	
	@Override
	protected final Result doInBackground(Params... params) {
		return process(params);
	}
	
	@Override
	protected void onPostExecute(Result result) {
		// The dialog is dismissed inside a catch-all because dismissing it can throw if the window
		// has already gone away. Subclasses that override this method should call super.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
			}
		}
	}

	protected abstract Result process(Params... params);

	/**
	 * 지정한 Object 를 Throwable 로 형변환에 성공하는지 여부를 검사한다.
	 * 예외 처리에 사용된다.
	 * 
	 * @param returnValue
	 * @return
	 */
	protected boolean isError(Object returnValue) {
		// The null check is redundant, because instanceof is already false for null.
		return (returnValue != null) && (returnValue instanceof Throwable);		
	}
}
