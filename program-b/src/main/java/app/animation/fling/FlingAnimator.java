/*
 * Animates one float from a start value to a bound chosen by fling, applying its own power-law
 * deceleration in FlingEvaluator rather than an interpolator. fling calls reset, computes the
 * unclamped landing point, picks end and fills the shared fields, then startAnimation hands start,
 * end and duration to ValueAnimator. The evaluator reads those fields on every frame, and every
 * physics helper uses the friction set by reset.
 */
package app.animation.fling;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

/**
 * 惯性滑动动画，从起点按惯性滑向 [minFinalValue, maxFinalValue] 范围内的终点。
 * splineMode 为 true 时越过边界的部分会被拉回到边界，否则在边界处停住。
 * 可以通过 setFrictionScale 调整摩擦系数的倍数。
 */
public class FlingAnimator extends ValueAnimator
{
	/**
	 * Only applied at the next reset, so changing it during a fling affects the next fling.
	 */
	public float frictionScale = 1; //默认系统值
	/**
	 * Friction multiplier used as scale when the landing point is out of range; 10 with the
	 * two-argument constructor.
	 */
	public final float density;

	public float distance;
	public float scale;
	public long duration;
	public boolean splineActive;

	/**
	 * Used only in spline mode when the landing point is beyond a bound: free-fling time,
	 * overshoot-and-return time, overshoot depth, and (phaseVelocity) the free-fling distance.
	 */
	public long phaseDuration;
	public long phaseTime;
	public float phaseVelocity;
	public float phaseDistance;
	public float start;
	public float end;

	public float friction;
	public final float physicalCoefficient;

	public final FlingEvaluator evaluator = new FlingEvaluator();
	public final boolean splineMode; //越界回弹模式

	public FlingAnimator(Context context, boolean splineMode)
	{
		this(context, 10f, splineMode);
	}

	public FlingAnimator(Context context, float density, boolean splineMode)
	{
		this.density = density;
		this.splineMode = splineMode;
		// 屏幕密度 * 9.80665 * 5291.328（39.37 * 160 * 0.84）
		physicalCoefficient = context.getResources().getDisplayMetrics().density * 9.80665f * 5291.328f;
		// Linear keeps the fraction proportional to elapsed time, which the evaluator needs
		// because it applies the deceleration itself.
		setInterpolator(new LinearInterpolator());
	}

	/**
	 * 由时长 time（毫秒）计算滑动距离，velocity 为摩擦系数的倍数
	 */
	public float getDistanceForTime(long time, float velocity)
	{
		return time > 0 ? (float) (Math.pow(time / 1000f, 2.358201742172241) * friction * velocity *
				physicalCoefficient) : 0;
	}

	/**
	 * 初速度 v 对应的惯性滑动距离
	 */
	public float getFlingDistance(float v)
	{
		return getVelocityFromDistance(v, 1);
	}

	/**
	 * 滑动距离 e 对应的初速度
	 */
	public float getFlingVelocity(float e)
	{
		return getSplineVelocity(e, 1);
	}

	/**
	 * 由速度 e 计算滑动距离，flagParam 为摩擦系数的倍数
	 */
	public float getVelocityFromDistance(float e, float flagParam)
	{
		return e != 0 ? (float) (Math.pow(Math.abs(e / 4) * 0.35f / (friction * flagParam * physicalCoefficient),
				1.7362676463664735) * friction * flagParam * physicalCoefficient * Math.signum(e)) : 0;
	}

	/**
	 * 滑动距离 v 所需时长（毫秒）
	 */
	public long getFlingDuration(float v)
	{
		return getDurationForVelocity(v, 1);
	}

	/**
	 * 滑动距离 e 所需时长（毫秒），flagParam 为摩擦系数的倍数
	 */
	public long getDurationForVelocity(float e, float flagParam)
	{
		// Inverse of getDistanceForTime, whose exponent is the reciprocal of this one, so feeding
		// this duration back returns about |e|, off only by truncation to whole milliseconds.
		return e != 0 ? (long) (1000 * Math.pow(Math.abs(e) / (friction * flagParam *
				physicalCoefficient), 0.4240519404411316)) : 0;
	}

	/**
	 * 由速度 e 计算滑动时长（毫秒），flagParam 为摩擦系数的倍数
	 */
	public long getDurationForDistance(float e, float flagParam)
	{
		return e != 0 ? (long) (1000 * Math.pow(Math.abs(e / 4) * 0.35f / (friction * flagParam *
				physicalCoefficient), 0.7362676463664736)) : 0;
	}

	/**
	 * 由滑动距离 e 计算初速度，flagParam 为摩擦系数的倍数
	 */
	public float getSplineVelocity(float e, float flagParam)
	{
		return e != 0 ? (float) (Math.pow(Math.abs(e) / (friction * flagParam * physicalCoefficient),
				0.5759480700413456) * friction * flagParam * physicalCoefficient / 0.35f * 4 * Math.signum(e)) : 0;
	}

	public final void reset()
	{
		splineActive = false;
		scale = 1;
		phaseDuration = 0;
		phaseDistance = 0;
		phaseTime = 0;
		phaseVelocity = 0;
		friction = ViewConfiguration.getScrollFriction() * frictionScale;
	}

	public void setFrictionScale(float scale)
	{
		if (scale > 0) frictionScale = scale;
	}

	public final void startAnimation()
	{
		setFloatValues(start, end);
		setEvaluator(evaluator);
		setDuration(duration);
		start();
	}

	public void fling(float startValue, float minFinalValue, float maxFinalValue, float
			startVelocityPixelsPerSecond)
	{
		if (minFinalValue >= maxFinalValue)
		{
			throw new ArithmeticException("maxFinalValue must be larger than minFinalValue!");
		}

		reset();
		start = startValue;

		final float targetValue = startValue + getFlingDistance(startVelocityPixelsPerSecond);
		if (targetValue < minFinalValue || targetValue > maxFinalValue)
		{
			end = targetValue < minFinalValue ? minFinalValue : maxFinalValue;
			// Start and landing point beyond the same bound: glide back to that bound with
			// friction scale density and no overshoot.
			if ((startValue < minFinalValue && targetValue < minFinalValue) || (startValue >
					maxFinalValue && targetValue > maxFinalValue))
			{ //起点和落点在同一侧边界外，直接滑向该边界
				scale = density;
				distance = end - start;
				duration = getDurationForVelocity(distance, scale);
			}
			else if (splineMode)
			{
				splineActive = true;
				scale = density;
				phaseVelocity = getFlingDistance(startVelocityPixelsPerSecond);
				phaseTime = getFlingDuration(phaseVelocity);
				phaseDuration = getDurationForDistance(getFlingVelocity(targetValue - end), scale);
				phaseDistance = getDistanceForTime(phaseDuration / 2, scale) * Math.signum(getFlingVelocity
						(targetValue - end));
				// The free fling would take phaseTime, but its last getFlingDuration(targetValue -
				// end) lies past end, so that tail is swapped for phaseDuration of overshoot and
				// return.
				duration = phaseDuration + phaseTime - getFlingDuration(targetValue - end);
			}
			else
			{ //越过边界时在边界处停住
				splineActive = true;
				distance = getFlingDistance(startVelocityPixelsPerSecond);
				duration = getFlingDuration(distance);
			}
		}
		else
		{ //落点在范围内时，滑到离落点较近的边界
			// Midpoint test without division: range 0..100 with target 40 gives 80 < 100, so end
			// is 0; target 60 gives 120, so end is 100.
			if (targetValue * 2 < minFinalValue + maxFinalValue)
			{ //靠近最近的边
				end = minFinalValue;
			}
			else
			{
				end = maxFinalValue;
			}
			distance = end - startValue;
			duration = getFlingDuration(distance);
		}
		startAnimation();
	}

	public class FlingEvaluator implements TypeEvaluator<Float>
	{
		@Override
		public Float evaluate(float fraction, Float startValue, Float endValue)
		{
			if (!splineMode)
			{
				float e = getSplineValue(fraction, getDuration(), distance, scale);
				// e - (end - start) having the sign of distance means the fling has crossed the
				// bound, so the animation ends early and holds endValue.
				if (splineActive && (e - endValue + startValue) * distance > 0)
				{ //已越过边界，停在边界
					if (fraction > 0 && fraction < 1)
					{
						end();
					}
					return endValue;
				}
				return startValue + e;
			}

			//越界回弹模式
			if (splineActive)
			{
				// The first 1 - phaseRatio follows the free fling, the next half of phaseRatio
				// moves past endValue out to phaseDistance, and the last half comes back to
				// endValue.
				final float phaseRatio = (float) phaseDuration / getDuration();
				if (fraction <= 1 - phaseRatio)
				{
					final float e = getSplineValue(fraction * getDuration() / phaseTime,
							phaseTime, phaseVelocity, 1);
					return startValue + e;
				}
				else if (fraction <= 1 - phaseRatio / 2)
				{
					final float e = getSplineValue((fraction + phaseRatio - 1) * 2f / phaseRatio,
							phaseDuration / 2, phaseDistance, scale);
					return endValue + e;
				}
				else
				{
					final float e = getSplineValue((1 - fraction) * 2f / phaseRatio, phaseDuration / 2,
							phaseDistance, scale);
					return endValue + e;
				}
			}
			final float e = getSplineValue(fraction, getDuration(), distance, scale);
			return startValue + e;
		}

		public final float getSplineValue(float x, long duration, float distance, float scaleArg)
		{
			// Full distance minus what remains over the time left, (1 - x) * duration: exactly
			// distance at x = 1 and near 0 at x = 0 when duration was derived from distance.
			final float primitiveV = getDistanceForTime((long) ((1 - x) * duration), scaleArg);
			return distance - primitiveV * Math.signum(distance);
		}
	}
}
