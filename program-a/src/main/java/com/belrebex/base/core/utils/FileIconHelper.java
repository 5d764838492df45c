/*
 * Sorts known file extensions into nine families and, for a given file, sets the label, color and
 * background of a FileIcon view from its family. The family lists come first, then a static block
 * joins them into FILE_INDEX_TYPE_ALL, and setFileIconRes checks them in a fixed order. Every list
 * is unmodifiable, so callers can share the lists but cannot add to them.
 */
package com.belrebex.base.core.utils;

import android.text.TextUtils;

import com.belrebex.base.core.widget.FileIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * File extensions by family, and the type icon each family shows.
 */
public class FileIconHelper {

    /**
     * Entries are lower case, and setFileIconRes lower-cases the extension before the lookup, so
     * "DOCX" matches here.
     */
    public static final List<String> FILE_INDEX_TYPE_DOC = Collections.unmodifiableList(Arrays.asList("doc", "docx", "wps", "rtf"));
    public static final List<String> FILE_INDEX_TYPE_XLS = Collections.unmodifiableList(Arrays.asList("xls", "xlsx", "et", "csv"));
    public static final List<String> FILE_INDEX_TYPE_PPT = Collections.unmodifiableList(Arrays.asList("ppt", "pptx", "dps"));
    public static final List<String> FILE_INDEX_TYPE_PDF = Collections.unmodifiableList(Arrays.asList("pdf"));
    public static final List<String> FILE_INDEX_TYPE_TXT = Collections.unmodifiableList(Arrays.asList("txt", "log"));
    public static final List<String> FILE_INDEX_TYPE_PIC = Collections.unmodifiableList(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"));
    public static final List<String> FILE_INDEX_TYPE_ZIP = Collections.unmodifiableList(Arrays.asList("zip", "rar", "7z", "tar", "gz"));
    public static final List<String> FILE_INDEX_TYPE_AUDIO = Collections.unmodifiableList(Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "wma", "ogg"));
    public static final List<String> FILE_INDEX_TYPE_VIDEO = Collections.unmodifiableList(Arrays.asList("mp4", "3gp", "avi", "mov", "rmvb", "mkv", "flv", "wmv"));

    /**
     * Every extension of the families above.
     */
    public static final List<String> FILE_INDEX_TYPE_ALL;

    static {
        // Joined in the same order as the families. This block must sit below the lists because
        // static initialisers run top to bottom. An extension listed in two families would appear
        // twice.
        List<String> all = new ArrayList<>();
        all.addAll(FILE_INDEX_TYPE_DOC);
        all.addAll(FILE_INDEX_TYPE_XLS);
        all.addAll(FILE_INDEX_TYPE_PPT);
        all.addAll(FILE_INDEX_TYPE_PDF);
        all.addAll(FILE_INDEX_TYPE_TXT);
        all.addAll(FILE_INDEX_TYPE_PIC);
        all.addAll(FILE_INDEX_TYPE_ZIP);
        all.addAll(FILE_INDEX_TYPE_AUDIO);
        all.addAll(FILE_INDEX_TYPE_VIDEO);
        FILE_INDEX_TYPE_ALL = Collections.unmodifiableList(all);
    }

    /**
     * Shows the type icon of the file name's extension (or of the given extension when the name
     * has none). Returns false, leaving the view as it was, for an extension of no known family.
     */
    public static boolean setFileIconRes(FileIcon fileIcon, String fileName, String extension) {
        String ext = null;
        if (!TextUtils.isEmpty(fileName)) {
            // The last dot decides, so "a.tar.gz" gives "gz". A name with no dot, or one ending in
            // a dot such as "a.", gives no extension, and the extension argument is used instead.
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0 && dot < fileName.length() - 1) {
                ext = fileName.substring(dot + 1);
            }
        }
        if (TextUtils.isEmpty(ext)) {
            ext = extension;
        }
        if (TextUtils.isEmpty(ext)) {
            return false;
        }
        // Locale.ROOT keeps the case mapping independent of the device language (for example, the
        // Turkish dotless i).
        ext = ext.toLowerCase(Locale.ROOT);
        String label;
        int color;
        // The first family that contains the extension wins, so the order of these checks matters
        // only when an extension is in more than one list.
        if (FILE_INDEX_TYPE_DOC.contains(ext)) {
            label = "W";
            color = 0xFF3A7BF6;
        } else if (FILE_INDEX_TYPE_XLS.contains(ext)) {
            label = "X";
            color = 0xFF1FAF5E;
        } else if (FILE_INDEX_TYPE_PPT.contains(ext)) {
            label = "P";
            color = 0xFFFF8A00;
        } else if (FILE_INDEX_TYPE_PDF.contains(ext)) {
            label = "PDF";
            color = 0xFFF5483B;
        } else if (FILE_INDEX_TYPE_TXT.contains(ext)) {
            label = "TXT";
            color = 0xFF8A94A6;
        } else if (FILE_INDEX_TYPE_PIC.contains(ext)) {
            label = "IMG";
            color = 0xFFFFB400;
        } else if (FILE_INDEX_TYPE_ZIP.contains(ext)) {
            label = "ZIP";
            color = 0xFF8E5CF7;
        } else if (FILE_INDEX_TYPE_AUDIO.contains(ext)) {
            label = "♪";
            color = 0xFF00B2C2;
        } else if (FILE_INDEX_TYPE_VIDEO.contains(ext)) {
            label = "▶";
            color = 0xFFE84C8B;
        } else {
            return false;
        }
        fileIcon.setIconText(label);
        fileIcon.setIconColorValue(color);
        fileIcon.setHaveBg(true);
        return true;
    }
}
