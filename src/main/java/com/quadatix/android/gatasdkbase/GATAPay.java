package com.quadatix.android.gatasdkbase;

import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.dao.GATAVirtualCurrencyDao;
import com.quadatix.android.gatasdkbase.util.GATAUserUtil;

/**
 * Payments reported by the game.
 */
public class GATAPay {
	/**
	 * Records a completed recharge; the player's level goes on the current user, from which the
	 * row takes it.
	 */
	public static void onRecharge(String orderId, String goodsId, String currencyAmount, String currencyType,
			String payChannel, int level) {
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		if (userBean != null) {
			// The level goes on the shared user bean before the row is written. With no user bean,
			// the level is dropped.
			userBean.setLevelId(level);
		}
		// Always recorded with the result SUCCESS.
		new GATAVirtualCurrencyDao().onRecharge(GATAAgent.getContext(), orderId, goodsId, currencyAmount,
				currencyType, payChannel, GATAConstant.GATAOrderResult.SUCCESS);
	}
}
