/*
 * Searches the files under one or more directories for names containing the typed keyword, and
 * lists them to be opened, sent, deleted or picked. Each search clears the shown list and runs a
 * scan into fresh local lists. When the scan succeeds, its results replace allFiles and
 * matchedFiles, unless a newer scan has started since, which scanGeneration tracks. Item taps
 * either return the chosen path to the caller in select mode or open the file, and the per-item
 * menu acts on matchedFiles by adapter position.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;

import app.util.LayoutKt;
import app.common2.StorageDirs;
import app.common.file.FileUtils;
import app.theme.SearchBarPage;
import app.dialog.DialogUtils;
import app.task.ResultTask;
import app.common.task.ResultListener;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The route string must match the one go() builds, or navigation will not reach this screen.
 */
@Route(path = "/activity/filemanagersearch")
public class FileManageSearchActivity extends CommonSearchActivity implements OnItemChildClickListener, OnItemClickListener {

	public SearchBarPage listPage;

	public String[] paths;

	public FileManageAdapter adapter;
	public boolean isSelectMode = false, isDescending = true;

	public ResultTask asyncTask;

	/**
	 * Each refreshList call raises this counter, and a finished scan compares its captured value
	 * against it so results from a superseded scan are dropped.
	 */
	private int scanGeneration;

	/**
	 * Starts from the base search extras made by CommonSearchActivity.createIntent and adds the
	 * three flags that onCreate reads back under "isSelect", "path" and "isDesc"; the result
	 * returns to activity under requestCode.
	 */
	public static void go(Activity activity, boolean isSelectMode, String[] paths, boolean isDescending,
	                      boolean isShowVoiceButton, int requestCode) {
		Bundle bundle = CommonSearchActivity.createIntent("downloadfile", isShowVoiceButton).getExtras();
		PageRouter.getsInstance().build("/activity/filemanagersearch")
				.withBundle(bundle)
				.withBoolean("isSelect", isSelectMode)
				.withStringArray("path", paths)
				.withBoolean("isDesc", isDescending)
				.navigation(activity, requestCode);
	}

	/**
	 * Handed to the adapter in onCreate and only ever cleared and refilled in place, never
	 * reassigned; positions from item clicks index into it.
	 */
	public List<File> matchedFiles = new ArrayList<>();
	/**
	 * Every non-".temp" file from the last finished scan, matched or not; uniqueFileName checks
	 * rename candidates against it.
	 */
	public List<File> allFiles = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSelectMode = getIntent().getBooleanExtra("isSelect", false);
		paths = getIntent().getStringArrayExtra("path");
		isDescending = getIntent().getBooleanExtra("isDesc", true);
		// With no "path" extra, the search covers only the default attachment directory.
		if (paths == null) {
			paths = new String[]{StorageDirs.getDefaultAttachDir()};
		}
		adapter = new FileManageAdapter(this, null, matchedFiles);
		adapter.setItemClickListener(this);
		adapter.setSelectionCallback(this);
		adapter.setMoreClickListener(this);
		resultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		resultRecyclerView.setAdapter(adapter);
		// Cast to SearchBarPage so its voice button can be resized to 13 by 17 dp.
		listPage = (SearchBarPage) pageControl.getNbBar();
		LayoutKt.setLayoutSizeDp(listPage.voiceButton, 13, 17);
	}

	@Override
	public void onNbSearch(String keyword) {
		super.onNbSearch(keyword);
		// Emptying and notifying before the scan clears the old results from the screen while the
		// new scan runs.
		matchedFiles.clear();
		allFiles.clear();
		adapter.notifyDataSetChanged();
		refreshList();
	}

	public void refreshList() {
		if (asyncTask == null) {
			asyncTask = new ResultTask();
		}
		// The scan fills these local lists, not the fields, so the shown data changes only in
		// onSuccess.
		final List<File> scannedAll = new ArrayList<>();
		final List<File> scannedMatched = new ArrayList<>();
		final int generation = ++scanGeneration;
		asyncTask.execute(new Callable<Object>() {
			@Override
			public Object call() {
				for (String path : paths) {
					scanDirectory(new File(path), scannedAll, scannedMatched);
				}
				Collections.sort(scannedMatched, new Comparator<File>() {
					@Override
					public int compare(File o1, File o2) {
						long diff;
						if (isDescending) {
							// The caller passes the file list's ascending flag as "isDesc", so with
							// it set the older file sorts first, as in the file list.
							diff = o1.lastModified() - o2.lastModified();
						} else {
							diff = o2.lastModified() - o1.lastModified();
						}
						// Reducing the long difference to its sign avoids the overflow a plain
						// cast to int could cause on large timestamp gaps.
						return diff == 0L ? 0 : diff > 0L ? 1 : -1;
					}
				});
				return null;
			}
		}, new ResultListener() {
			@Override
			public void onSuccess(Object data) {
				// A stale generation means a later search has started, so this older result must
				// not overwrite the newer one.
				if (generation != scanGeneration) {
					return;
				}
				allFiles.clear();
				allFiles.addAll(scannedAll);
				matchedFiles.clear();
				matchedFiles.addAll(scannedMatched);
				adapter.notifyDataSetChanged();
				if (matchedFiles.isEmpty()) {
					pageControl.getStatusPage().showStatus(R.mipmap.img_file_none_bg, getString(R.string.search_no_result));
				} else {
					pageControl.getStatusPage().hideStatus();
				}
			}

			@Override
			public void onFailed(Throwable e) {
			}
		});
	}

	/**
	 * Unlike refreshList, this scans straight into allFiles and matchedFiles on the calling
	 * thread, without clearing or sorting them first.
	 */
	public void scanPaths() {
		for (String path : paths) {
			scanDirectory(new File(path));
		}
	}

	public void scanDirectory(File directory) {
		scanDirectory(directory, allFiles, matchedFiles);
	}

	/**
	 * Walks the tree recursively, adding each regular file not ending in ".temp" to all, and to
	 * matched when its lowercase name contains the lowercase keyword; for example, keyword "Rep"
	 * matches "Q1_report.PDF". Directories whose absolute path contains ".thumnail" are skipped
	 * along with everything beneath them.
	 */
	private void scanDirectory(File directory, List<File> all, List<File> matched) {
		if (directory.exists()) {
			File[] files = directory.listFiles();
			// listFiles gives null for unreadable directories or I/O errors, and such a branch is
			// simply skipped.
			if (files != null) {
				for (File file : files) {
					String fileName = file.getName().toLowerCase();
					if (file.isFile()) {
						if (!fileName.endsWith(".temp")) {
							all.add(file);
							if (fileName.contains(searchKeyword.toLowerCase())) {
								matched.add(file);
							}
						}
					} else {
						if (!file.getAbsolutePath().contains(".thumnail")) {
							scanDirectory(new File(file.getAbsolutePath()), all, matched);
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
		// Every tap saves the current keyword to the search history before acting.
		searchRecordView.addRecord(searchKeyword);
		if (isSelectMode) {
			Intent intent = new Intent();
			// In select mode the caller receives the absolute path under "resultData" with
			// RESULT_OK.
			intent.putExtra("resultData",
					matchedFiles.get(position).getAbsolutePath());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			FileUtils.openFile(pageControl.getActivity(), matchedFiles.get(position));
		}
	}

	@Override
	public void onItemChildClick(RecyclerView.Adapter adpater, View v, int position) {
		// The menu's three entries map to which values 0 for open, 1 for send and 2 for delete.
		DialogUtils.showListDialog(pageControl.getContext(), "", true, new String[]{getString(R.string.myfile_open), getString(R.string.send), getString(R.string.delete)}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				searchRecordView.addRecord(searchKeyword);
				if (which == 0) {
					FileUtils.openFile(pageControl.getActivity(), matchedFiles.get(position));
				} else if (which == 1) {
					FileUtils.sendFile(pageControl.getContext(), matchedFiles.get(position));
				} else if (which == 2) {
					boolean b = matchedFiles.get(position).delete();
					if (b) {
						// Only matchedFiles loses the entry here; allFiles keeps the deleted file
						// until the next scan.
						matchedFiles.remove(position);
						adpater.notifyDataSetChanged();
						if (matchedFiles.isEmpty()) {
							pageControl.getStatusPage().showStatus(R.mipmap.img_file_none_bg, getString(R.string.search_no_result));
						}
					} else {
						toast(getString(R.string.myfile_delete_fail));
					}
				} else if (which == 3) {
					final String fileName = matchedFiles.get(position).getName();
					final AlertDialog dialogPlus = new AlertDialog.Builder(getContext(), R.style.epoint_dialog).create();
					View contentView = View.inflate(getContext(), R.layout.frm_edit_dialog, null);
					dialogPlus.setView(contentView, 0, 0, 0, 0);
					final EditText editText = contentView.findViewById(R.id.im_dialog_et);
					editText.setHint(getString(R.string.myfile_input_name));
					editText.setInputType(InputType.TYPE_CLASS_TEXT);
					// Only the part before the last dot is edited, and the extension is reattached
					// on confirm; "a.b.txt" shows "a.b" and keeps ".txt", while a name with no dot
					// gets no suffix.
					final int dotIndex = fileName.lastIndexOf(".");
					final String name = dotIndex < 0 ? fileName : fileName.substring(0, dotIndex);
					InputFilter filter = new InputFilter.LengthFilter(2000);
					editText.setFilters(new InputFilter[]{filter});
					editText.setText(name);
					editText.setSelection(name.length());
					((TextView) contentView.findViewById(R.id.tv_title)).setText(getString(R.string.myfile_rename));
					((TextView) contentView.findViewById(R.id.tv_message)).setVisibility(View.GONE);
					Button cancleBtn = (Button) contentView.findViewById(R.id.btn_positive);
					Button okBtn = (Button) contentView.findViewById(R.id.btn_negative);
					cancleBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String newFileName = editText.getText().toString();
							if (TextUtils.isEmpty(newFileName)) {
								toast(getString(R.string.myfile_name_no_null));
							} else {
								//like windows filename(2),filename1(3) to avoid file duplicate name
								String parent = matchedFiles.get(position).getParent();
								// The typed name is made unique within the same parent directory
								// before the rename, so an existing file is not overwritten.
								newFileName = uniqueFileName(parent, newFileName, dotIndex < 0 ? "" : fileName.substring(dotIndex));
								File newFile = new File(matchedFiles.get(position).getParent(), newFileName);
								boolean b = matchedFiles.get(position).renameTo(newFile);
								if (b) {
									allFiles.clear();
									matchedFiles.clear();
									// Rescanning with the current keyword picks up the new name,
									// and the renamed file shows only if it still matches.
									refreshList();
									adpater.notifyDataSetChanged();
								} else {
									toast(getString(R.string.myfile_rename_fail));
								}
								dialogPlus.dismiss();
							}
						}
					});
					okBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogPlus.dismiss();
						}
					});
					dialogPlus.show();
				}
			}
		});
	}

	/**
	 * Looks through allFiles for a file in parent named baseName plus suffix. On a clash it
	 * appends "(index)", or bumps a trailing "(index)" that is already there, and once any clash
	 * is found it calls itself again to check the new name. For example, with "a.txt" and
	 * "a(1).txt" present, "a" becomes "a(1)", then "a(2)", and "a(2).txt" is returned whatever the
	 * list order.
	 */
	public String uniqueFileName(String parent, String baseName, String suffix) {
		boolean isUnique = false;
		int index = 1;
		for (File file : allFiles) {
			if (TextUtils.equals(parent, file.getParent())) {
				if (TextUtils.equals(baseName + suffix, file.getName())) {
					isUnique = true;
					if (baseName.contains("(") && baseName.contains(")")) {
						if (TextUtils.equals("(" + index + ")", baseName.substring(baseName.lastIndexOf("(")))) {
							baseName = baseName.substring(0, baseName.lastIndexOf("(")) + "(" + (++index) + ")";
						} else {
							baseName += "(" + index + ")";
						}
					} else {
						baseName += "(" + index + ")";
					}
				}
			}
		}
		if (isUnique) {
			return uniqueFileName(parent, baseName, suffix);
		}
		// Reached only when no file in allFiles under parent has this exact name.
		return baseName + suffix;
	}
}
