/*
 * Keeps a search index in memory between init and finish and writes it to three text files. init
 * loads id/value pairs from the node file into an insertion-ordered map, addEntry adds or replaces
 * pairs, and finish rebuilds all three files from that map. close drops the map without writing,
 * so finish must come first to keep changes.
 */
package com.belrebex.component.search;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A search index kept in three files: the ids (id file), the values by id (node file) and the
 * values in sorted order with their ids (tree file). Entries added after {@link #init} are written
 * out by {@link #finish}.
 */
public class Entry {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private String idFile;
    private String treeFile;
    private String nodeFile;
    private String method;
    /**
     * Putting an existing id again replaces its value but keeps its first position in the id and
     * node files.
     */
    private final Map<Long, String> nodes = new LinkedHashMap<>();
    private boolean opened;

    /**
     * Opens the index on the given files, reading what they already hold.
     */
    public synchronized void init(String idFile, String treeFile, String nodeFile, String method) {
        this.idFile = idFile;
        this.treeFile = treeFile;
        this.nodeFile = nodeFile;
        this.method = method;
        nodes.clear();
        File file = new File(nodeFile);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // A node line is id, tab, value; only the first tab splits, and lines with no
                    // tab or a leading tab are skipped.
                    int tab = line.indexOf('\t');
                    if (tab > 0) {
                        nodes.put(Long.parseLong(line.substring(0, tab)), line.substring(tab + 1));
                    }
                }
            } catch (IOException | NumberFormatException e) {
                // A read error or a non-numeric id discards everything read so far, so the index
                // starts empty rather than partial.
                nodes.clear();
            }
        }
        opened = true;
    }

    public synchronized void addEntry(long id, String value) {
        if (!opened || value == null) {
            return;
        }
        // Newlines and tabs would break the one-line, tab-separated file format, so both become
        // spaces.
        nodes.put(id, value.replace('\n', ' ').replace('\t', ' '));
    }

    /**
     * Writes the index to its files.
     */
    public synchronized void finish() {
        if (!opened) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder node = new StringBuilder();
        TreeMap<String, StringBuilder> tree = new TreeMap<>();
        for (Map.Entry<Long, String> e : nodes.entrySet()) {
            ids.append(e.getKey()).append('\n');
            node.append(e.getKey()).append('\t').append(e.getValue()).append('\n');
            // Keys are lowercased, so values differing only in case share a line: 1 "Apple", 2
            // "apple", 3 "Pear" give "apple\t1,2" and "pear\t3", sorted by the TreeMap.
            String key = e.getValue().toLowerCase();
            StringBuilder sb = tree.get(key);
            if (sb == null) {
                tree.put(key, sb = new StringBuilder());
            } else {
                sb.append(',');
            }
            sb.append(e.getKey());
        }
        StringBuilder treeText = new StringBuilder();
        // A non-null method becomes a first line starting with '#'.
        if (method != null) {
            treeText.append('#').append(method).append('\n');
        }
        for (Map.Entry<String, StringBuilder> e : tree.entrySet()) {
            treeText.append(e.getKey()).append('\t').append(e.getValue()).append('\n');
        }
        write(idFile, ids);
        write(nodeFile, node);
        write(treeFile, treeText);
    }

    public synchronized void close() {
        opened = false;
        nodes.clear();
    }

    private static void write(String path, CharSequence text) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Overwrites the file; a failed write is dropped and the remaining files are still
        // written.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), UTF_8))) {
            writer.append(text);
        } catch (IOException ignored) {
        }
    }
}
