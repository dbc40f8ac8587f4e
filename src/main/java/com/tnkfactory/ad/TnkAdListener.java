package com.tnkfactory.ad;

/**
 * Hears what an ad view does. Close types: 0 closed by the user, 1 the ad was clicked, 2 the
 * exit button. Failure codes: -1 no ad, -2 no image, -3 timeout, -4 shown too recently, -9 fetch
 * or show error.
 */
public interface TnkAdListener {
	/**
	 * type is one of the close types above.
	 */
	void onClose(int type);

	void onShow();

	/**
	 * errCode is one of the negative failure codes above.
	 */
	void onFailure(int errCode);

	void onLoad();
}
