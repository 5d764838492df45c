/*
 * Download progress dialog that shows bytes done as "x.xxM/y.yyM" and a whole percent, with colour
 * markup. Values given before onCreate are held in pending fields and applied once the layout is
 * inflated. After onStart, setProgress writes to the bar and posts to a main-looper handler that
 * recomputes both labels from the bar's progress, its max and total_size. The showing flag follows
 * onStart and onStop.
 */
package app.ui.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralia.platform.widget.R;

import java.text.NumberFormat;

/**
 * AppDialog样式的下载文件的进度
 */
public class ProgressDialog extends AlertDialog {

	public ProgressBar progressBar;
	public TextView totalNumberText;
	public TextView percentText;
	public TextView messageText;
	public ImageView imageView;
	public Handler handler;
	public String sizeFormat;
	public NumberFormat percentFormat;
	public boolean showing;
	public int pendingMax;
	public CharSequence pendingMessage;
	/**
	 * Total size printed with an "M" suffix; the done amount is derived as total_size times the
	 * bar's fraction.
	 */
	public double total_size;
	public int pendingIcon = 0;
	/**
	 * Progress received while the dialog is not started; it is applied in onCreate only when it is
	 * positive.
	 */
	public int pendingProgress;

	public ProgressDialog(Context context) {
		super(context);
		initFormats();
	}

	public int getMax() {
		// Before onCreate there is no bar, so the stored pending max is returned.
		if (progressBar != null) {
			return progressBar.getMax();
		}
		return pendingMax;
	}

	public final void initFormats() {
		// Two numbers to two decimals, for example 1.5 and 10 format as "1.50M/10.00M".
		sizeFormat = "%1.2fM/%2.2fM";
		percentFormat = NumberFormat.getPercentInstance();
		// Percent with no decimals, for example 0.456 formats as "46%".
		percentFormat.setMaximumFractionDigits(0);
	}

	public final void notifyUpdate() {
		// The handler exists only after onCreate, so this must not run earlier; every caller here
		// runs after onCreate or only while the dialog is showing.
		handler.sendEmptyMessage(0);
	}

	public void setIndeterminate(boolean val) {
		if (progressBar != null) {
			progressBar.setIndeterminate(val);
		}
	}

	public void setMax(int max) {
		// The bar is updated only when it exists and the max changes; in every other case,
		// including an equal max, the value is just stored as pending.
		if (progressBar != null && max != progressBar.getMax()) {
			progressBar.setMax(max);
			notifyUpdate();
		} else {
			pendingMax = max;
		}
	}

	/**
	 * A size of 0 keeps the previous total and leaves total_size as it was.
	 */
	public void setProgress(int value, double size) {
		if (size != 0) {
			total_size = size;
		}
		// While the dialog is showing, the labels are refreshed through the
		// main-thread handler; otherwise the value is kept until onCreate.
		if (showing) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// The animated setProgress variant is used from API 24 (N).
				progressBar.setProgress(value, true);
			} else {
				progressBar.setProgress(value);
			}

			notifyUpdate();
		} else {
			pendingProgress = value;
		}
	}

	public void startLoadingAnimation() {
		// The spin animation starts only when the dialog is up and the layout has its image view;
		// otherwise the call does nothing.
		if (isShowing() && imageView != null) {
			Animation loadingAnimation = AnimationUtils.loadAnimation(
					getContext(), R.anim.frm_loading_animation);
			imageView.startAnimation(loadingAnimation);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_progress_dialog);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		totalNumberText = (TextView) findViewById(R.id.progress_number);
		percentText = (TextView) findViewById(R.id.progress_percent);
		messageText = (TextView) findViewById(R.id.progress_message);
		imageView = (ImageView) findViewById(R.id.progress_image);
		// Runs on the main thread and recomputes both labels from the bar. For example, progress
		// 30 of max 120 gives 0.25, and with total_size 8 that is "2.00M/8.00M".
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				double percent = 0;
				percent = (double) progressBar.getProgress()
						/ progressBar.getMax();
				double progressSize = total_size * percent;
				double totalSize = total_size;
				if (sizeFormat != null) {
					String progressSizeString = String.format(sizeFormat,
							progressSize, totalSize);
					// Turns "2.00M/8.00M" into "<font color='#3c80e6'>2.00</>M/8.00M" before
					// passing it to Html.fromHtml.
					progressSizeString = progressSizeString.replaceFirst("M",
							"</>" + "M");
					progressSizeString = "<font color='#3c80e6'>"
							+ progressSizeString;
					totalNumberText.setText(Html.fromHtml(progressSizeString));
				} else {
					totalNumberText.setText("");
				}

				if (percentFormat != null) {
					SpannableString tmp = new SpannableString(
							percentFormat.format(percent));
					tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					String progressPercentString = tmp.toString();
					// The percent follows the same pattern: "25%" becomes "<font
					// color='#3c80e6'>25</>%".
					progressPercentString = progressPercentString.replaceFirst(
							"%", "</>" + "%");
					progressPercentString = "<font color='#3c80e6'>"
							+ progressPercentString;
					percentText.setText(
							Html.fromHtml(progressPercentString));
				} else {
					percentText.setText("");
				}
			}
		};
		// First refresh once the views and handler exist, then the pending values are applied in
		// order.
		notifyUpdate();
		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}

		if (pendingIcon != 0) {
			setIcon(pendingIcon);
		}

		if (pendingMax > 0) {
			// setMax now reaches the bar, because progressBar is set above.
			setMax(pendingMax);
		}

		if (pendingProgress > 0) {
			// Pending progress is applied without animation and followed by its own label refresh.
			progressBar.setProgress(pendingProgress);
			notifyUpdate();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// From here until onStop, setProgress writes straight to the bar instead of storing
		// pendingProgress.
		showing = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		showing = false;
	}

	@Override
	public void setIcon(int res) {
		if (imageView != null) {
			imageView.setImageResource(res);
		}
		// The resource is recorded even when the image view exists, so a later onCreate applies it
		// again.
		pendingIcon = res;
	}

	@Override
	public void setMessage(CharSequence message) {
		if (messageText != null) {
			messageText.setText(message);
		} else {
			// The message is kept only while the views are missing, and onCreate applies it.
			pendingMessage = message;
		}
	}

	@Override
	public void show() {
		super.show();
	}

}
