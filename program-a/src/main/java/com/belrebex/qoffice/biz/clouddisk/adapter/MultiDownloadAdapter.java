/*
 * Pages a list of file entries in a ViewPager: every page starts as a DownloadFragment, and one
 * page can later be replaced by a ReaderFragment for a local copy. The constructor builds one
 * fragment per entry in list order, so a fragment's index always matches its entry's index.
 * updateItem swaps a reader into the slot whose entry id matches. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the pager rebuild its pages, so the swap becomes
 * visible.
 */
package com.belrebex.qoffice.biz.clouddisk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFragment;
import com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;

import java.util.ArrayList;

public class MultiDownloadAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept parallel to diskFileInfoVos by index; updateItem replaces slots in place and never
     * changes the size.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<? extends BaseFileInfo> diskFileInfoVos = new ArrayList<>();
    private String groupToken;
    private long groupId;
    private long orgId;
    private long shareId;
    private int shareType;

    public MultiDownloadAdapter(String token, long groupId, long orgId, int shareType, long shareId, FragmentManager fm, ArrayList<? extends BaseFileInfo> diskFileInfoVos) {
        super(fm);
        this.diskFileInfoVos = diskFileInfoVos;
        this.groupToken = token;
        this.orgId = orgId;
        this.shareId = shareId;
        this.shareType = shareType;
        this.groupId = groupId;
        // One download page per entry, in the same order as the list.
        for (BaseFileInfo fileInfo : diskFileInfoVos) {
            fragments.add(DownloadFragment.newInstance(token, groupId, fileInfo, true));
        }
    }


    /**
     * Here item is only a starting guess. If the entry there has a different id, the whole list is
     * searched and the last match wins. For example, with ids [5, 7, 9], currentfileId 7 and item
     * 2, index 2 holds 9, so the loop finds index 1 and replaces page 1.
     */
    public void updateItem(long currentfileId, int item, String filePath) {
        // An index past the end leaves every page unchanged.
        if (item >= diskFileInfoVos.size()) {
            return;
        }
        ReaderFragment fragment = null;
        BaseFileInfo baseFileInfo = diskFileInfoVos.get(item);
        if (baseFileInfo == null) {
            return;
        }
        if (currentfileId == baseFileInfo.id) {
            fragment = ReaderFragment.newInstance(groupToken, groupId, orgId, shareType, shareId, filePath, baseFileInfo);

        } else {
            for (int i = 0; i < diskFileInfoVos.size(); i++) {
                if (currentfileId == diskFileInfoVos.get(i).id) {
                    baseFileInfo = diskFileInfoVos.get(i);
                    fragment = ReaderFragment.newInstance(groupToken, groupId, orgId, shareType, shareId, filePath, baseFileInfo);
                    item = i;
                }
            }
        }
        fragments.set(item, fragment);
        getItemPosition(fragment);
        // Together with POSITION_NONE, this makes the pager drop its cached pages and ask getItem
        // again.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // An empty list gives a count of 0.
        if (CollectionsUtil.isNotEmpty(fragments)) {
            return fragments.size();
        }
        return 0;
    }

    /**
     * Every page is reported as changed, so all pages are recreated on each notifyDataSetChanged,
     * not only the swapped one.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
