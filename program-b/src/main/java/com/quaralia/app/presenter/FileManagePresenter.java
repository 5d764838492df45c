/*
 * Presents a tabbed list of local files and turns taps, long presses and menu picks into file
 * operations. The file groups live in the FileListView model. Each handler re-reads them with
 * getFileGroups() and indexes the current tab by pageIndex and the tapped position, so positions
 * must match what the FileProgressView last drew. Opening, renaming, deleting, sharing and
 * returning a file all act on that looked-up File. After a change the presenter either edits the
 * in-memory list or has the model clear its files, then redraws through showFileList. start() does
 * the first load and render, and then checks SendToManager for a pending file.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quaralia.app.R;
import com.quaralia.app.impl.IFileManage;
import com.quaralia.app.view.FileManageSearchActivity;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.google.gson.JsonObject;

import app.callback.FileListView;
import app.callback.FileProgressView;
import app.account.FileListPresenter;
import app.util.ImPluginManager;
import app.core.network.callback.ResponseCallback;
import app.common2.ActivityUtils;
import app.common2.ToastUtils2;
import app.common.file.FileUtils;
import app.theme.PageFrame;
import app.dialog.DialogUtils;
import app.sendto.SendToManager;

import java.io.File;
import java.util.List;

public class FileManagePresenter implements IFileManage.IPresenter {
    /**
     * Host page that supplies the context and activity and shows loading, errors and dialogs for
     * every handler.
     */
    public final PageFrame control;
    public FileListView    iModel;
    public FileProgressView iView;
    /**
     * Index of the shown tab in getFileGroups(); starts at 0 and changes only through changeTab.
     */
    public int pageIndex = 0;
    /**
     * Null until longClickFile runs; after that it holds whether ImPluginManager reports the
     * plugin, which sets the menu layout and what getIMAuth returns.
     */
    public Boolean isIMAuth;


    public FileManagePresenter(PageFrame frame, FileProgressView view) {
        this.control = frame;
        this.iView = view;
        // The model is built here from the page's activity, so each presenter has its own file
        // list.
        this.iModel = new FileListPresenter(frame.getActivity());
    }

    @Override
    public void changeTab(final int pageIndex) {
        // Reselecting the current tab returns early, so the view is not asked to redraw.
        if (this.pageIndex == pageIndex) {
            return;
        }
        List<List<File>> mFileList = iModel.getFileGroups();
        // The parameter shadows the field, so this.pageIndex is still the old tab here; the view
        // gets old index, new index and the new tab's file count before the field is updated.
        iView.showUploadStatus(this.pageIndex, pageIndex, mFileList.get(pageIndex).size());
        this.pageIndex = pageIndex;
    }

    @Override
    public void clickFile(int position) {
        List<List<File>> mFileList = iModel.getFileGroups();
        File file = mFileList.get(pageIndex).get(position);
        // When isEmptyList() is true, the tap returns the file as the activity result and
        // finishes; otherwise the file is opened.
        if (iModel.isEmptyList()) {
            returnSelected(file.getAbsolutePath());
        } else {
            FileUtils.openFile(control.getActivity(), file);
        }
    }

    @Override
    public void clickMore(int position) {
        List<List<File>> list = iModel.getFileGroups();
        File file = list.get(pageIndex).get(position);
        // Only the name and position reach the view; popDel and popShare later use that position
        // to find the file again in the current tab.
        iView.showFileProgress(file.getName(), position);
    }

    @Override
    public void clickRename(int position) {
        List<List<File>> list = iModel.getFileGroups();
        File file = list.get(pageIndex).get(position);
        reNameFile(file);
    }

    public void delFile(File file, int position) {
        // The in-memory entry is removed only when the disk delete succeeds, which keeps the list
        // aligned with disk; on failure the list is left as is and an error is shown.
        if (file.delete()) {
            List<List<File>> list = iModel.getFileGroups();
            list.get(pageIndex).remove(position);
            iView.showFileList(list, pageIndex);
            ToastUtils2.showShortToast(control.getActivity().getString(R.string.myfile_delete_success));
        } else {
            control.showError(control.getActivity().getString(R.string.myfile_delete_fail));
        }
    }

    @Override
    public void deleteFiles(final List<File> files) {
        // After confirmation the whole list goes to iModel.uploadFiles. On success the view is
        // told the work is done and is redrawn from the model's groups; on failure the loading
        // indicator is hidden and the message shown.
        DialogUtils.showConfirmCancelDialog(control.getContext(), control.getContext().getString(R.string.myfile_delete_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                control.showLoading();
                iModel.uploadFiles(files, new ResponseCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject resultInfo) {
                        control.hideLoading();
                        control.showError(errorMsg);
                    }

                    @Override
                    public void onResponse(Object data) {
                        control.hideLoading();
                        iView.showFileDone();
                        List<List<File>> mFileList = iModel.getFileGroups();
                        iView.showFileList(mFileList, pageIndex);
                    }
                });
            }
        }, null);
    }

    public PageFrame getControl() {
        return control;
    }

    /**
     * Returns null until longClickFile has run at least once.
     */
    public Boolean getIMAuth() {
        return isIMAuth;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    public FileListView getiModel() {
        return iModel;
    }

    public FileProgressView getiView() {
        return iView;
    }

    @Override
    public void longClickFile(final int position) {
        isIMAuth = ImPluginManager.getInstance().hasPlugin();
        String[] listStr;
        // With the plugin the items are open(0), send(1), delete(2); without it they are open(0),
        // delete(1). The click handler maps which back through the same flag.
        if (isIMAuth) {
            listStr = new String[]{control.getActivity().getString(R.string.myfile_open), control.getActivity().getString(R.string.send), control.getActivity().getString(R.string.delete)};
        } else {
            listStr = new String[]{control.getActivity().getString(R.string.myfile_open), control.getActivity().getString(R.string.delete)};
        }

        DialogUtils.showListDialog(control.getContext(), "", true, listStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is looked up when an item is chosen, using pageIndex at that moment.
                List<List<File>> mFileList = iModel.getFileGroups();
                File file = mFileList.get(pageIndex).get(position);
                if (which == 0) {
                    FileUtils.openFile(control.getActivity(), file);// open file
                } else if (isIMAuth && which == 1) {
                    shareFile(file);
                } else if ((!isIMAuth && which == 1) || (which == 2)) {
                    delFile(file, position);
                } else if (which == 3) {
                    reNameFile(file);
                }
            }
        });

    }

    @Override
    public void popDel(int position) {
        List<List<File>> mFileList = iModel.getFileGroups();
        File file = mFileList.get(pageIndex).get(position);
        delFile(file, position);
    }

    @Override
    public void popShare(int position) {
        List<List<File>> mFileList = iModel.getFileGroups();
        File file = mFileList.get(pageIndex).get(position);
        shareFile(file);
    }

    /**
     * Shows a rename dialog in which only the base name is edited; the original extension is added
     * back on confirm.
     */
    public void reNameFile(final File file) {
        final String fileName = file.getName();
        final AlertDialog dialog = new AlertDialog.Builder(control.getContext(), R.style.epoint_dialog).create();
        View view = View.inflate(control.getContext(), R.layout.frm_edit_dialog, null);
        dialog.setView(view, 0, 0, 0, 0);
        final EditText editText = (EditText) view.findViewById(R.id.im_dialog_et);
        editText.setHint(control.getActivity().getString(R.string.myfile_input_name));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // The extension is cut from the last "." on. A name without a dot is kept whole.
        final int dotIndex = fileName.lastIndexOf(".");
        final String name = dotIndex < 0 ? fileName : fileName.substring(0, dotIndex);
        // Input is capped at 2000 characters, and the cursor is placed after the prefilled base
        // name.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        editText.setText(name);
        editText.setSelection(name.length());
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(control.getActivity().getString(R.string.myfile_rename));
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setVisibility(View.GONE);
        Button posButton = (Button) view.findViewById(R.id.btn_positive);
        Button negButton = (Button) view.findViewById(R.id.btn_negative);

        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = editText.getText().toString();
                // An empty name shows an error and returns before dismiss, so the dialog stays
                // open for another try.
                if (!TextUtils.isEmpty(newName)) {
                    // The extension keeps its dot: "notes.tar.gz" is edited as "notes.tar" and
                    // gets ".gz" back, while a dotless name gets "". The joined name goes through
                    // the two-argument reNameFile so it does not match any listed file.
                    String newFileName = reNameFile(newName, dotIndex < 0 ? "" : fileName.substring(dotIndex));
                    // The renamed file stays in the same parent directory.
                    File newFile = new File(file.getParent(), newFileName);
                    if (file.renameTo(newFile)) {
                        // On success the whole list is reloaded from the model instead of being
                        // patched in place.
                        updateFiles();
                    } else {
                        control.showError(control.getActivity().getString(R.string.myfile_rename_fail));
                    }
                } else {
                    control.showError(control.getActivity().getString(R.string.myfile_name_no_null));
                    return;
                }
                // Reached after both a successful and a failed rename, so any non-empty entry
                // closes the dialog.
                dialog.dismiss();

            }
        });
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void returnSelected(String resultData) {
        // Result is a JSON string {"path": ..., "size": ...}; File.length() gives 0 when nothing
        // exists at the path. The activity then finishes.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("path", resultData);
        File file = new File(resultData);
        jsonObject.addProperty("size", file.length());

        ActivityUtils.setResultData(control.getActivity(), jsonObject.toString());
        control.getActivity().finish();
    }

    @Override
    public void reverseList() {
        // The model reorders the groups; the view is then redrawn for the current tab.
        iModel.reverseList();
        iView.showFileList(iModel.getFileGroups(), pageIndex);
    }

    @Override
    public void searchFile(boolean isSelect) {
        // Opens the search screen with the model's isEmptyList flag, file names, hasFiles flag,
        // the caller's isSelect and 1 as the last argument.
        FileManageSearchActivity.go(control.getActivity(), iModel.isEmptyList(), iModel.getFileNames(), iModel.hasFiles(), isSelect, 1);
    }

    @Override
    public void selectAll(boolean selectAll) {
        iView.showFileResult(selectAll, pageIndex);
    }

    public void shareFile(File file) {
        // The path is stored on the SendToManager singleton before the send screen starts; the
        // launch call carries no file data.
        SendToManager.getInstance().sendFilePath = file.getPath();
        SendToActivity.go(control.getActivity());
    }

    public void showSaveFile() {
        // Runs only when SendToManager holds a pending file. Confirming loads the files;
        // cancelling clears the pending path and closes the activity.
        if (SendToManager.getInstance().hasSendFile()) {
            DialogUtils.showConfirmCancelWithMessage(control.getContext(), control.getActivity().getString(R.string.wpl_remind), control.getActivity().getString(R.string.wpl_myfile_save_file), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    control.showLoading();
                    iModel.loadFiles(new ResponseCallback() {
                        @Override
                        public void onResponse(Object data) {
                            control.hideLoading();
                            // The response data is cast to the tab index to switch to.
                            // showFileList follows because changeTab returns early when that tab
                            // is already selected, and the list still has to be redrawn.
                            changeTab((Integer) data);
                            iView.showFileList(iModel.getFileGroups(), pageIndex);
                        }

                        // A load failure hides the loading indicator and shows the error.
                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject resultInfo) {
                            control.hideLoading();
                            control.showError(errorMsg);
                        }
                    });
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SendToManager.getInstance().clearSendFilePath();
                    control.getActivity().finish();
                }
            });
        }
    }

    @Override
    public void start() {
        // The model's files are cleared before the first render. The title is passed to
        // showFileError, and the pending-file check runs last so the list is already drawn under
        // its dialog.
        iModel.clearFiles();
        iView.showFileError(iModel.getTitle());
        iView.showFileList(iModel.getFileGroups(), pageIndex);
        showSaveFile();
    }

    @Override
    public void updateFiles() {
        // Same refresh used after a rename: clear the model's files, then redraw the current tab.
        iModel.clearFiles();
        iView.showFileList(iModel.getFileGroups(), pageIndex);
    }

    // Appends a "(n)" suffix until the name no longer matches an existing file
    public String reNameFile(String value, String showType) {
        // Each pass scans every group. A match bumps the name, and the method calls itself again
        // with num back at 1 until a pass finds none. Example: "report" with ".txt" when
        // report.txt and report(1).txt exist: report.txt gives "report(1)", report(1).txt then
        // matches with "(1)" equal to the counter and gives "report(2)", and the last pass returns
        // "report(2).txt".
        boolean isHasName = false;
        int num = 1;
        List<List<File>> files = iModel.getFileGroups();
        for (List<File> fileList : files) {
            for (File f : fileList) {
                if (TextUtils.equals(value + showType, f.getName())) {
                    if (value.contains("(") && value.contains(")")) {
                        String number = value.substring(value.lastIndexOf("("));
                        // Only a trailing "(num)" equal to the counter is incremented. An existing
                        // "a(3).txt" turns value "a(3)" into "a(3)(1)".
                        if (TextUtils.equals("(" + num + ")", number)) {
                            value = value.substring(0, value.lastIndexOf("("));
                            num++;
                            value = value + "(" + num + ")";
                        } else {
                            value = value + "(" + num + ")";
                        }
                    } else {
                        value = value + "(" + num + ")";
                    }
                    isHasName = true;
                }
            }
        }
        if (isHasName) {
            return reNameFile(value, showType);
        }
        return value + showType;
    }

}
