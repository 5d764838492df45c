/*
 * Builds the contact search index. rebuild stores the users to index, deletes the old index files
 * under a per-user path, opens a fresh Entry on them, and hands it to batchInsert. batchInsert
 * adds one entry per user and keeps the finished Entry as mEntry. Locking on this instance
 * serializes rebuilds with each other and with finish from the base class, while the users list
 * has a lock of its own.
 */
package com.belrebex.core.search.manager;

import com.google.common.base.Joiner;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.search.Entry;
import com.belrebex.component.util.FileUtils;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Search index over the contacts, each stored as "name|mobile|orgName" under its uid.
 */
public class UserEntryManager extends TemplateManager<UserVo> {

    /**
     * True while the contact index is being built.
     */
    public static volatile boolean ongoing = false;

    /**
     * Users from the last rebuild given a list; they are kept so that rebuild(null) can index them
     * again.
     */
    private final List<UserVo> users = new ArrayList<>();

    public UserEntryManager(String method, int count) {
        super(method, count);
    }

    @Override
    protected void batchInsert(Entry mEntry) {
        synchronized (users) {
            for (UserVo vo : users) {
                // Null fields become empty strings, so a user with no mobile is stored as
                // "name||orgName".
                mEntry.addEntry(vo.uid, Joiner.on("|").useForNull("").join(vo.name, vo.mobile, vo.orgName));
            }
        }
        mEntry.finish();
        this.mEntry = mEntry;
    }

    /**
     * Drops the index files and builds them again from the given users; null rebuilds from the
     * users of the last build.
     */
    public void rebuild(List<UserVo> list) {
        synchronized (this) {
            // ongoing is static, so all instances share it; the finally block resets it even when
            // building throws.
            ongoing = true;
            try {
                if (list != null) {
                    synchronized (users) {
                        users.clear();
                        users.addAll(list);
                    }
                }
                // The previous index is closed before its files are deleted below.
                if (mEntry != null) {
                    mEntry.close();
                }
                // The folder name joins the class name and the user id, so each account gets its
                // own index files.
                String rootPath = FileUtils.getEntryPath(ApplicationContext.getInstance(), name + AccountManager.getInstance().getUserId());
                String idFile = rootPath + "/id.ubs";
                String treeFile = rootPath + "/tree.ubs";
                String nodeFile = rootPath + "/node.ubs";
                FileUtils.deleteFile(treeFile);
                FileUtils.deleteFile(nodeFile);
                FileUtils.deleteFile(idFile);

                Entry entry = new Entry();
                entry.init(idFile, treeFile, nodeFile, method);
                batchInsert(entry);
            } finally {
                ongoing = false;
            }
        }
    }
}
