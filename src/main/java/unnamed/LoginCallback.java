/*
 * Login callback: a failure logs the error code and rebuilds the game layer, while success, from
 * login or registration (told apart by code 0), forwards the user's token and uid as strings to
 * the register request.
 */
package unnamed;

import com.mappn.sdk.uc.GfanUCCallback;
import com.mappn.sdk.uc.User;
import com.zalrovik.game.main.GameActivity;

public class LoginCallback implements GfanUCCallback {
	final GameActivity activity;

	public LoginCallback(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int error) {
		DebugLog.log("login---->onError。。" + error);
		GameActivity.getGameViewOf(activity).initGameLayer();
	}

	@Override
	public void onSuccess(User user, int code) {
		if (code == 0)
			DebugLog.log("从登录界面进入。成功。。" + code);
		else {
			DebugLog.log("从注册界面进入。成功。。" + code);
		}

		String uid = "" + user.getUid();
		String token = user.getToken();
		LoginRequestHandler.getInstance().sendRegister(token, uid);
	}
}
