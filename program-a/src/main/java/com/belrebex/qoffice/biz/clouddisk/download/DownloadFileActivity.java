/*
 * Shows a file either in a reader, when a local copy exists, or in a download page, depending on
 * how the activity was launched. The static start methods pack extras together with a launch type
 * under KEY_LAUNCH_TAG. onCreate reads the extras. If a list of disk entries was passed, it hands
 * them to MultiDownloadAdapter and stops there; otherwise initView picks a single fragment and
 * switchFragment places it in the container. A DownloadFragment calls back into openReadView with
 * a local path, which either swaps the pager page or runs initView again. onActivityResult pushes
 * a returned entry's name to the shown reader and passes the result on to the caller.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Md5Util;
import com.belrebex.qoffice.biz.clouddisk.DiskUtils;
import com.belrebex.qoffice.biz.clouddisk.adapter.MultiDownloadAdapter;
import com.belrebex.qoffice.biz.clouddisk.data.CloudDiskManager;
import com.belrebex.qoffice.biz.clouddisk.data.CloudDiskManagerImpl;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.File;
import java.util.ArrayList;

@RouterUri(path = {"/app/downloadFileActivity"})
public class DownloadFileActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener, DownloadFragment.MoreAction {
    public static final String TAG = "DownloadFileActivity";
    // Launch types that initView switches on; onCreate falls back to LAUNCH_TYPE_DOWNLOAD_COMMON
    // when the extra is missing.
    public static final int LAUNCH_TYPE_DOWNLOAD_COMMON = 11;
    public static final int LAUNCH_TYPE_DOWNLOAD_DISK = 12;
    public static final int LAUNCH_TYPE_DOWNLOAD_MAIL = 13;
    public static final int LAUNCH_TYPE_READER_FILE = 21;
    public static final String KEY_LAUNCH_TAG = "launch";
    public static final int LAUNCH_READER = 0x1f4;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private String filePath;
    private String filename;
    private long fileSize;
    private int mLaunchType;
    private DiskVo diskVo;
    // Defaults to the account's current org in onCreate and is returned by getOrgId; this is
    // separate from orgId, which comes from the "orgId" extra.
    private long mOrgId = 0L;
    private BaseFileInfo diskFileInfoVo;
    private CloudDiskManager diskManager;
    private Fragment mFragment;
    // In the URL flow, true deletes an existing cached copy and shows the download page instead of
    // the reader.
    private boolean isForce = false;
    private boolean isAdmin = false;

    private String groupToken;
    private long groupId;
    private long orgId;
    private long shareId;
    private int shareType;
    // Index into diskFileInfoVos; it starts from the "position" extra and is updated by
    // onPageSelected.
    private int position;
    // Non-empty only when launched with "datas"; its presence switches the activity to paging
    // mode.
    private ArrayList<? extends BaseFileInfo> diskFileInfoVos;
    private MultiDownloadAdapter multiDownloadAdapter;

    public static final int REFRESH_RESULT = 1000;

    // Reader launches open the given path directly; no download step is chosen for them.
    public static void startReader(Context context, String path, String name, long size) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_READER_FILE);
        intent.putExtra("filePath", path);
        intent.putExtra("fileName", name);
        intent.putExtra("fileSize", size);
        context.startActivity(intent);
    }

    // The "type" extra decides in initView which ReaderFragment factory is used.
    public static void startReader(Context context, String path, String name, long size, int type) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_READER_FILE);
        intent.putExtra("filePath", path);
        intent.putExtra("fileName", name);
        intent.putExtra("fileSize", size);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startReader(Context context, String path, String name, long size, long orgId, int type) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_READER_FILE);
        intent.putExtra("filePath", path);
        intent.putExtra("fileName", name);
        intent.putExtra("fileSize", size);
        intent.putExtra("type", type);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    // Single cloud-disk entry under "data"; initView shows a reader only if filePath exists,
    // otherwise a download page.
    public static void start(Activity context, long orgId, int shareType, long shareId, BaseFileInfo fileInfo, int code) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("data", fileInfo);
        intent.putExtra("orgId", orgId);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareId", shareId);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_DISK);
        context.startActivityForResult(intent, code);
    }

    public static void start(Activity context, String token, long groupId, BaseFileInfo fileInfo, int code) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("data", fileInfo);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_DISK);
        intent.putExtra("groupToken", token);
        intent.putExtra("groupId", groupId);
        context.startActivityForResult(intent, code);
    }

    // The "datas" list together with "position" makes onCreate build the pager instead of calling
    // initView.
    public static void start(Activity activity, long orgId, int shareType, long shareId, ArrayList<? extends BaseFileInfo> infos, int position, int request) {
        Intent intent = new Intent(activity, DownloadFileActivity.class);
        intent.putExtra("datas", infos);
        intent.putExtra("position", position);
        intent.putExtra("orgId", orgId);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareId", shareId);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_DISK);
        activity.startActivityForResult(intent, request);
    }

    public static void start(Activity activity, String token, long groupId, ArrayList<? extends BaseFileInfo> infos, int position, int request) {
        Intent intent = new Intent(activity, DownloadFileActivity.class);
        intent.putExtra("datas", infos);
        intent.putExtra("position", position);
        intent.putExtra("groupToken", token);
        intent.putExtra("groupId", groupId);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_DISK);
        activity.startActivityForResult(intent, request);
    }

    // Common launch; initView finishes the activity at once if this DiskVo is null.
    public static void start(Context context, DiskVo diskVo) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("diskVo", diskVo);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_COMMON);
        context.startActivity(intent);
    }

    /**
     * 跳转文件详情界面，并选择是否隐藏标题栏
     */
    public static void start(Context context, DiskVo diskVo, boolean isHide) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("diskVo", diskVo);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_COMMON);
        intent.putExtra("isHide", isHide);
        context.startActivity(intent);
    }

    // Builds a DiskVo holding only URL, name and size, so initView takes the URL branch unless the
    // DiskVo's type is 1 or 2.
    public static void startForUrl(Context context, String downloadUrl, String fileName, long fileSize, boolean isHide) {
        DiskVo diskVo = new DiskVo();
        diskVo.setDownloadUrl(downloadUrl);
        diskVo.setFileName(fileName);
        diskVo.setFileSize(fileSize);
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("diskVo", diskVo);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_COMMON);
        intent.putExtra("isHide", isHide);
        context.startActivity(intent);
    }

    // Group type 2 or 5 overrides mOrgId with the group's org; all other groups keep the
    // current-org default.
    public static void start(Context context, DiskMessageVo diskMessageVo, GroupVo group) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("diskVo", diskMessageVo.disk);
        if (group != null) {
            if (group.type == 2 || group.type == 5) {
                intent.putExtra("mOrgId", group.orgId);
            }
            intent.putExtra("groupToken", group.groupToken);
            intent.putExtra("groupId", group.cid);
        }
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_COMMON);
        context.startActivity(intent);
    }

    public static void startForUrl(Context context, String downloadUrl, String fileName, long fileSize) {
        DiskVo diskVo = new DiskVo();
        diskVo.setDownloadUrl(downloadUrl);
        diskVo.setFileName(fileName);
        diskVo.setFileSize(fileSize);
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("diskVo", diskVo);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_COMMON);
        context.startActivity(intent);
    }

    // Same as startForUrl, but passes isForce so a cached copy is replaced.
    public static void start(Context context, String downloadUrl, String fileName, long fileSize, boolean isForce) {
        DiskVo diskVo = new DiskVo();
        diskVo.setDownloadUrl(downloadUrl);
        diskVo.setFileName(fileName);
        diskVo.setFileSize(fileSize);
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("diskVo", diskVo);
        intent.putExtra("isForce", isForce);
        intent.putExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_COMMON);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_download_file);
        ButterKnife.bind(this);
        diskManager = new CloudDiskManagerImpl();
        mLaunchType = getIntent().getIntExtra(KEY_LAUNCH_TAG, LAUNCH_TYPE_DOWNLOAD_COMMON);
        diskVo = (DiskVo) getIntent().getParcelableExtra("diskVo");
        // Without "mOrgId", the account's current org is used.
        mOrgId = getIntent().getLongExtra("mOrgId", AccountManager.getInstance().getCurrentOrgId());
        isForce = getIntent().getBooleanExtra("isForce", false);
        position = getIntent().getIntExtra("position", 0);
        orgId = getIntent().getLongExtra("orgId", 0);
        shareId = getIntent().getLongExtra("shareId", 0);
        shareType = getIntent().getIntExtra("shareType", 0);
        groupToken = getIntent().getStringExtra("groupToken");
        groupId = getIntent().getLongExtra("groupId", 0);
        // Reads the single-entry extra; the "datas" branch below overwrites it with the selected
        // list entry.
        if (getIntent().getSerializableExtra("data") != null) {
            diskFileInfoVo = (BaseFileInfo) getIntent().getSerializableExtra("data");
        }
        if (getIntent().getSerializableExtra("datas") != null) {
            diskFileInfoVos = (ArrayList<? extends BaseFileInfo>) getIntent().getSerializableExtra("datas");
            // position must be a valid index into the list; the entry at that index becomes the
            // current one.
            diskFileInfoVo = diskFileInfoVos.get(position);
        }

        // The paging path returns early, so filePath, filename and fileSize are not read here and
        // initView is not run.
        if (CollectionsUtil.isNotEmpty(diskFileInfoVos)) {
            multiDownloadAdapter = new MultiDownloadAdapter(groupToken, groupId, orgId, shareType, shareId, getSupportFragmentManager(), diskFileInfoVos);
            viewPager.setAdapter(multiDownloadAdapter);
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(this);
            return;
        }
        // Single-file path: these extras feed the reader and mail branches of initView.
        filePath = getIntent().getStringExtra("filePath");
        filename = getIntent().getStringExtra("fileName");
        fileSize = getIntent().getLongExtra("fileSize", 0);
        initView();
    }

    private void initView() {
        // Guards repeated calls from openReadView when the activity is in paging mode.
        if (CollectionsUtil.isNotEmpty(diskFileInfoVos)) {
            return;
        }
        File file = null;
        String path = null;
        switch (mLaunchType) {
            case LAUNCH_TYPE_DOWNLOAD_COMMON:
                if (diskVo == null) {
                    DownloadFileActivity.this.finish();
                    return;
                }
                path = diskVo.getFilePath();
                // A literal "null" string is treated the same as no path.
                if (!TextUtils.isEmpty(path) && !"null".equals(path)) {
                    file = new File(path);
                }

                // The DiskVo's own path takes priority over every other lookup.
                if (file != null && file.exists()) {
                    mFragment = ReaderFragment.newInstance(groupId, groupToken, path, diskVo);
                    switchFragment(mFragment);
                    return;
                }
                // 类型为1和2的按 filePath 查找本地文件
                if (diskVo.getType() == 1
                        || diskVo.getType() == 2) {
                    // Falls back to the intent's filePath. If that is empty, file keeps its
                    // earlier non-existing value and the download page is shown.
                    if (!TextUtils.isEmpty(filePath)) {
                        file = new File(filePath);
                    }
                    if (file != null && file.exists()) {
                        mFragment = ReaderFragment.newInstance(groupId, groupToken, file.getAbsolutePath(), diskVo);
                        switchFragment(mFragment);
                        return;
                    }
                    mFragment = DownloadFragment.newInstance(groupToken, groupId, diskVo);
                    switchFragment(mFragment);
                } else if (diskVo.getType() == 0
                        || !TextUtils.isEmpty(diskVo.getDownloadUrl())
                        ) {
                    // For type 0 or any entry with a URL, the intent path is checked first, then a
                    // cache path derived from the name and URL.
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        mFragment = ReaderFragment.newInstance(
                                diskVo.getDownloadUrl(),
                                filePath,
                                diskVo.getFileName(),
                                diskVo.getFileSize()
                        );
                        switchFragment(mFragment);
                        return;
                    }
                    // Despite the name, url holds a local path that DiskUtils derives from the
                    // file name and download URL.
                    String url = DiskUtils.getFilePathByUrl(diskVo.getFileName(), diskVo.getDownloadUrl());
                    File checkFile = new File(url);
                    if (checkFile.exists()) {
                        // A forced launch deletes the cached copy before downloading, so the file
                        // is fetched again.
                        if (isForce) {
                            checkFile.delete();
                            mFragment = DownloadFragment.newInstance(groupToken, groupId, diskVo);
                            switchFragment(mFragment);
                        } else {
                            mFragment = ReaderFragment.newInstance(
                                    diskVo.getDownloadUrl(),
                                    url,
                                    diskVo.getFileName(),
                                    diskVo.getFileSize()
                            );
                            switchFragment(mFragment);
                        }
                    } else {
                        mFragment = DownloadFragment.newInstance(groupToken, groupId, diskVo);
                        switchFragment(mFragment);
                    }
                } else {
                    // 云盘文件，按 MD5 查找本地文件
                    if (TextUtils.isEmpty(diskVo.getCode())) {
                        // Without a code, the MD5 of the file id is stored as the key that
                        // checkMD5 receives.
                        diskVo.setMd5(Md5Util.getStringMD5(diskVo.getFileId()));
                    }
                    // Overwrites the filePath field with the derived local path, which later
                    // branches and openReadView also use.
                    filePath = DiskUtils.getFilePathByMd5(
                            diskVo.getFileName(),
                            DiskUtils.checkMD5(diskVo.getMd5(), diskVo.getCode(), diskVo.getFileId())
                    );
                    File filePage = new File(filePath);
                    if (filePage.exists()) {
                        mFragment = ReaderFragment.newInstance(
                                groupId,
                                groupToken,
                                filePath,
                                diskVo
                        );
                        switchFragment(mFragment);
                    } else {
                        mFragment = DownloadFragment.newInstance(groupToken, groupId, diskVo);
                        switchFragment(mFragment);
                    }
                }
                break;
            // Mail preview shows nothing when the file at filePath is missing; the activity stays
            // empty.
            case LAUNCH_TYPE_DOWNLOAD_MAIL:
                if (exists(filePath)) {
                    //邮件预览
                    mFragment = ReaderFragment.newInstance(
                            "",
                            filePath,
                            filename,
                            fileSize
                    );
                    switchFragment(mFragment);
                }
                break;
            case LAUNCH_TYPE_READER_FILE:
                // Types 100, 101 and 102 use the reader variant that also receives orgId and type;
                // any other value uses the plain variant.
                if (getIntent().getIntExtra("type", 0) == 100 || getIntent().getIntExtra("type", 0) == 101 ||
                        getIntent().getIntExtra("type", 0) == 102) {
                    mFragment = ReaderFragment.newInstance(
                            "",
                            filePath,
                            filename,
                            fileSize,
                            getIntent().getLongExtra("orgId", 0),
                            getIntent().getIntExtra("type", 0)
                    );
                    switchFragment(mFragment);
                } else {
                    mFragment = ReaderFragment.newInstance(
                            "",
                            filePath,
                            filename,
                            fileSize
                    );
                    switchFragment(mFragment);
                }
                break;
            // filePath is empty on first launch unless passed in, so the download page is shown.
            // openReadView later sets the path and reruns this branch, which then finds the file
            // and shows the reader.
            case LAUNCH_TYPE_DOWNLOAD_DISK:
                if (diskFileInfoVo != null) {
                    if (exists(filePath)) {
                        //云盘
                        mFragment = ReaderFragment.newInstance(
                                groupToken,
                                groupId,
                                orgId,
                                shareType,
                                shareId,
                                filePath,
                                diskFileInfoVo
                        );
                        switchFragment(mFragment);
                    } else {
                        mFragment = DownloadFragment.newInstance(groupToken, groupId, diskFileInfoVo, false);

                        switchFragment(mFragment);
                    }
                }
                break;
            default:
        }
    }

    // Only a ReaderFragment gets the isHide flag, which defaults to false when absent.
    // commitAllowingStateLoss lets this run after the state has been saved, for example from a
    // download callback, without throwing, but the change may be lost if that state is restored.
    private void switchFragment(Fragment fragment) {
        if (fragment instanceof ReaderFragment) {
            ((ReaderFragment) fragment).setHideBar(getIntent().hasExtra("isHide") ? getIntent().getBooleanExtra("isHide", false) : false);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(com.belrebex.uban.R.id.fl_container, fragment);
        ft.commitAllowingStateLoss();
    }

    // Returns false for a null or empty path instead of building a File from it.
    private boolean exists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Both request codes carry back an updated entry whose name is pushed to the
                // reader on screen.
                case 995:
                case 998:
                    BaseFileInfo fileVo = (BaseFileInfo) data.getSerializableExtra("diskFileInfoVo");
                    if (mFragment != null && mFragment instanceof ReaderFragment) {
                        ((ReaderFragment) mFragment).updataName(fileVo.name);
                    }
                    // In paging mode the name goes to the page currently selected.
                    if (multiDownloadAdapter != null) {
                        ViewPager pager = viewPager;
                        if (pager != null) {
                            int item = viewPager.getCurrentItem();
                            ((ReaderFragment) multiDownloadAdapter.getItem(item)).updataName(fileVo.name);
                        }
                    }
                    // Forwards the same result data to whoever started this activity.
                    setResult(RESULT_OK, data);
                    break;
                case 113:
                    // Records the returned entry's id as the current entry's dirId; in paging mode
                    // the current entry is the one kept in sync by onPageSelected.
                    BaseFileInfo infoVo = (BaseFileInfo) data.getSerializableExtra("diskFileInfoVo");
                    if (diskFileInfoVo != null && infoVo != null) {
                        diskFileInfoVo.dirId = infoVo.id;
                    }
                    setResult(RESULT_OK);
                    break;
                default:
            }
        }
        // This runs for every request and result code, including failed results.
        if (mFragment != null) {
            invokeOnActivityResult(mFragment, requestCode, resultCode, data);//这句代码执行后, 在Fragment中也会接收到一份
        }
    }

    // Returns mOrgId, not the orgId used for disk sharing.
    public long getOrgId() {
        return mOrgId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Keeps position and the current entry in step with the pager, so later results apply to the
    // page being shown.
    @Override
    public void onPageSelected(int position) {
        this.position = position;
        diskFileInfoVo = diskFileInfoVos.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Every DownloadFragment attached, whether a pager page or a single fragment, gets this
    // activity as its callback for openReadView.
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof DownloadFragment) {
            ((DownloadFragment) fragment).setMoreAction(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // In paging mode, the current page index is passed as the starting guess and the adapter finds
    // the page by file id. Otherwise the new path, name and size are stored, and initView chooses
    // again; in disk mode exists(filePath) is now true, so a reader replaces the download page.
    @Override
    public void openReadView(long fileId, String filePath, String filename, long fileSize) {
        if (multiDownloadAdapter != null) {
            multiDownloadAdapter.updateItem(fileId, viewPager.getCurrentItem(), filePath);
        } else {
            this.filePath = filePath;
            this.filename = filename;
            this.fileSize = fileSize;
            initView();
        }
    }

}
