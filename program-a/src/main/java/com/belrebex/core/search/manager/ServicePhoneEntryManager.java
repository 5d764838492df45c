/*
 * Builds a searchable Entry index over service records, each stored under its id as the text
 * service|subService|phone. batchInsert fills the index from every PublicService row in the
 * database. rebuildEntry closes the current index, deletes its files and refills it from a
 * supplied ServiceVO list. Both methods work on the inherited mEntry, and rebuildEntry also uses
 * the inherited name and method values.
 */
package com.belrebex.core.search.manager;

import com.google.common.base.Joiner;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.PublicService;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.search.Entry;
import com.belrebex.component.util.FileUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

public class ServicePhoneEntryManager extends TemplateManager<String> {

    public ServicePhoneEntryManager(String method, int count) {
        super(method, count);
    }

    @Override
    protected void batchInsert(Entry mEntry) {
        // With no DAO session or no result list the method returns before finishing the entry or
        // storing it in mEntry.
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return;
        }
        List<PublicService> list = daoSession.getPublicServiceDao().queryBuilder().build().list();
        if (list == null) {
            return;
        }
        for (PublicService service : list) {
            // For service "A", sub-service "B" and phone "123" this yields "A|B|123"; Guava's
            // Joiner throws NullPointerException if any part is null.
            String val = Joiner.on("|").join(service.getService(), service.getSubService(), service.getPhone());
            mEntry.addEntry(service.getId(), val);
        }

        mEntry.finish();
        this.mEntry = mEntry;
    }

    public void rebuildEntry(List<ServiceVO> list) {
        // The lock covers the whole close, delete, init and fill sequence, so concurrent rebuilds
        // run one after another on mEntry.
        synchronized (this) {
            if (mEntry != null) {
                mEntry.close();
            }

            mEntry = new Entry();
            // Appending the user id gives each account its own index directory.
            String rootPath = FileUtils.getEntryPath(ApplicationContext.getInstance(), name + AccountManager.getInstance().getUserId());
            String idFile = rootPath + "/id.ubs";
            String treeFile = rootPath + "/tree.ubs";
            String nodeFile = rootPath + "/node.ubs";

            // The three files are removed before init opens the same paths again.
            FileUtils.deleteFile(treeFile);
            FileUtils.deleteFile(nodeFile);
            FileUtils.deleteFile(idFile);

            mEntry.init(idFile, treeFile, nodeFile, method);


            for (ServiceVO vo : list) {
                String val = Joiner.on("|").join(vo.service, vo.subService, vo.phone);
                mEntry.addEntry(vo.id, val);
            }
            mEntry.finish();
        }
    }
}
