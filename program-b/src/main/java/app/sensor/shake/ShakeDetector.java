/*
 * Detects shakes from a three-axis sensor. Events within 100 ms of the last accepted one are
 * dropped; for each accepted event, the length of the change since the previous sample is divided
 * by the elapsed milliseconds and multiplied by 10000. Above threshold it vibrates for 500 ms and
 * calls listener if one is set.
 */
package app.sensor.shake;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.common.AppContext;

public class ShakeDetector implements SensorEventListener
{
	public ShakeCallback listener;
	public int threshold = 3000;
	public long lastTime;
	public float lastX;
	public float lastY;
	public float lastZ;

	public void setListener(ShakeCallback listener)
	{
		this.listener = listener;
	}

	@Override
	@SuppressLint("MissingPermission")
	public void onSensorChanged(SensorEvent event)
	{
		long now = System.currentTimeMillis();
		long diff = now - lastTime;
		if (diff < 100)
		{
			return;
		}
		lastTime = now;

		float currentX = event.values[0];
		float currentY = event.values[1];
		float currentZ = event.values[2];
		float deltaX = currentX - lastX;
		float deltaY = currentY - lastY;
		float deltaZ = currentZ - lastZ;
		lastX = currentX;
		lastY = currentY;
		lastZ = currentZ;

		// A change of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, below 3000; the first
		// event measures against zeros over the time since the epoch, giving nearly 0.
		float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diff * 10000);
		if (speed > threshold)
		{
			Vibrator vibrator = (Vibrator) AppContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
			}
			else
			{
				vibrator.vibrate(500);
			}
			if (listener != null)
			{
				listener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
