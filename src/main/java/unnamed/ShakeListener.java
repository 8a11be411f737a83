/*
 * Accelerometer listener that feeds each axis into its own sample queue and raises the activity's
 * pending flag while a reading strays far from the queues' medians, clearing it on every calmer
 * reading.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.zalrovik.game.main.GameActivity;

public class ShakeListener implements SensorEventListener {
	final GameActivity activity;

	public ShakeListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		GameActivity.getEventQueueA(activity).addSample(x);
		GameActivity.getEventQueueB(activity).addSample(y);
		GameActivity.getEventQueueC(activity).addSample(z);
		float dx = x - GameActivity.getEventQueueA(activity).median();
		float dy = y - GameActivity.getEventQueueB(activity).median();
		float dz = z - GameActivity.getEventQueueC(activity).median();
		// The sum of absolute deviations is truncated to int before scaling by 15, so a sum of
		// 13.9 gives 195 (no shake) and 14.0 gives 210 (shake).
		int alpha = (int) (Math.abs(dx) + Math.abs(dy) + Math.abs(dz)) * 15;

		if (alpha > 200) {
			GameActivity.setPendingFlag(activity, true);
			DebugLog.log("用户摇晃手机了。。。alpha:" + alpha);
		} else {
			GameActivity.setPendingFlag(activity, false);
		}
	}
}
