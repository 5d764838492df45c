/*
 * Holds typed references to the views of the wpl_download_activity layout: a file type icon, four
 * TextViews, a progress bar, a stop NbImageView and three Buttons. inflate creates the tree and
 * routes it through bind. bind looks up eleven child ids in a fixed order before building the
 * binding. The first id that fails to resolve ends the lookup and is reported in a
 * NullPointerException, so a binding is never returned with a null field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbImageView;

public final class DownloadActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDownloadFiletype;

  @NonNull
  public final NbImageView nivDownloadStop;

  @NonNull
  public final Button ntvDownloadOpen;

  @NonNull
  public final Button ntvDownloadStart;

  @NonNull
  public final Button ntvDownloadTranspond;

  @NonNull
  public final ProgressBar pbDownloadProgress;

  @NonNull
  public final TextView tvDownloadFilename;

  @NonNull
  public final TextView tvDownloadFilesize;

  @NonNull
  public final TextView tvDownloadPercent;

  @NonNull
  public final TextView tvDownloadStatus;

  /**
   * Parameters follow the order in which bind resolves the views, and assignment does no checking.
   * Callers other than bind must pass non-null views themselves, and a new view has to be inserted
   * at the matching position here and in the bind call.
   */
  public DownloadActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDownloadFiletype, @NonNull LinearLayout llDownloadStatus,
      @NonNull NbImageView nivDownloadStop, @NonNull Button ntvDownloadOpen,
      @NonNull Button ntvDownloadStart, @NonNull Button ntvDownloadTranspond,
      @NonNull ProgressBar pbDownloadProgress, @NonNull TextView tvDownloadFilename,
      @NonNull TextView tvDownloadFilesize, @NonNull TextView tvDownloadPercent,
      @NonNull TextView tvDownloadStatus) {
    this.rootView = rootView;
    this.ivDownloadFiletype = ivDownloadFiletype;
    this.nivDownloadStop = nivDownloadStop;
    this.ntvDownloadOpen = ntvDownloadOpen;
    this.ntvDownloadStart = ntvDownloadStart;
    this.ntvDownloadTranspond = ntvDownloadTranspond;
    this.pbDownloadProgress = pbDownloadProgress;
    this.tvDownloadFilename = tvDownloadFilename;
    this.tvDownloadFilesize = tvDownloadFilesize;
    this.tvDownloadPercent = tvDownloadPercent;
    this.tvDownloadStatus = tvDownloadStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the root the parent's layout params;
    // the view is added to the parent only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.wpl_download_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each step sets id before calling findViewById, so on break id is that of the missing view.
    // For example, a layout lacking tv_download_percent passes the first nine checks, and the
    // exception then names tv_download_percent.
    missingId: {
      id = R.id.iv_download_filetype;
      ImageView ivDownloadFiletype = rootView.findViewById(id);
      if (ivDownloadFiletype == null) {
        break missingId;
      }

      // ll_download_status is required like the rest: its absence aborts bind with the same
      // exception.
      id = R.id.ll_download_status;
      LinearLayout llDownloadStatus = rootView.findViewById(id);
      if (llDownloadStatus == null) {
        break missingId;
      }

      id = R.id.niv_download_stop;
      NbImageView nivDownloadStop = rootView.findViewById(id);
      if (nivDownloadStop == null) {
        break missingId;
      }

      id = R.id.ntv_download_open;
      Button ntvDownloadOpen = rootView.findViewById(id);
      if (ntvDownloadOpen == null) {
        break missingId;
      }

      id = R.id.ntv_download_start;
      Button ntvDownloadStart = rootView.findViewById(id);
      if (ntvDownloadStart == null) {
        break missingId;
      }

      id = R.id.ntv_download_transpond;
      Button ntvDownloadTranspond = rootView.findViewById(id);
      if (ntvDownloadTranspond == null) {
        break missingId;
      }

      id = R.id.pb_download_progress;
      ProgressBar pbDownloadProgress = rootView.findViewById(id);
      if (pbDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tv_download_filename;
      TextView tvDownloadFilename = rootView.findViewById(id);
      if (tvDownloadFilename == null) {
        break missingId;
      }

      id = R.id.tv_download_filesize;
      TextView tvDownloadFilesize = rootView.findViewById(id);
      if (tvDownloadFilesize == null) {
        break missingId;
      }

      id = R.id.tv_download_percent;
      TextView tvDownloadPercent = rootView.findViewById(id);
      if (tvDownloadPercent == null) {
        break missingId;
      }

      id = R.id.tv_download_status;
      TextView tvDownloadStatus = rootView.findViewById(id);
      if (tvDownloadStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast throws ClassCastException for any other root
      // type.
      return new DownloadActivityBinding((LinearLayout) rootView, ivDownloadFiletype, llDownloadStatus,
          nivDownloadStop, ntvDownloadOpen, ntvDownloadStart, ntvDownloadTranspond,
          pbDownloadProgress, tvDownloadFilename, tvDownloadFilesize, tvDownloadPercent,
          tvDownloadStatus);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
