/*
 * Payment callback that only writes log lines: on failure it logs the user name, or a login
 * failure when no user is given, and on success the user and order details when present.
 */
package unnamed;

import com.mappn.sdk.pay.GfanPayCallback;
import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.User;
import com.zalrovik.game.main.GameActivity;

public class PayCallback implements GfanPayCallback {
	final GameActivity activity;

	public PayCallback(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(User user) {
		DebugLog.log("支付失败");

		if (user != null)
			DebugLog.log("pay failure, user：" + user.getUserName());
		else
			DebugLog.log("failed login");
	}

	@Override
	public void onSuccess(User user, Order order) {
		// Either argument may be null, so each is checked before logging.
		if (user != null) {
			DebugLog.log("pay->onSuccess---用户名:" + user.getUserName() + "_UID:"
					+ user.getUid());
		}

		if (order != null)
			DebugLog.log("pay->onSuccess---订单号:" + order.getOrderID()
					+ "__机锋劵价格:" + order.getMoney());
	}
}
