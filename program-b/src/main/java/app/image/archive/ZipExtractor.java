package app.image.archive;

import android.os.RecoverySystem;
import android.text.TextUtils;

import j.a.a.a.b;
import j.a.a.c.a;
import j.a.a.e.f_2;

import java.io.File;

public class ZipExtractor extends ArchiveExtractor {

    @Override
    public int extract(String source, String target, String password, RecoverySystem.ProgressListener listener) {
        if (TextUtils.isEmpty(source)) {
            return -1;
        }
        if (TextUtils.isEmpty(target)) {
            return -1;
        }
        if (!new File(source).exists()) {
            return -1;
        }
        try {
            b zipFile = new b(source);
            zipFile.h("GBK");
            if (!zipFile.f()) {
                return -1;
            }
            File file = new File(target);
            if (!file.exists()) {
                file.mkdir();
            }
            if (zipFile.e()) {
                if (password != null) {
                    zipFile.i(password.toCharArray());
                }
            }
            int size = zipFile.d().size();
            for (int i = 0; i < zipFile.d().size(); i++) {
                f_2 header = (f_2) zipFile.d().get(i);
                zipFile.a(header, target);
                if (listener != null) {
                    listener.onProgress((int) (((i + 1) * 100.0) / size));
                }
            }
        } catch (a e) {
            e.printStackTrace();
            return -1;
        }
        return 1;
    }

}
