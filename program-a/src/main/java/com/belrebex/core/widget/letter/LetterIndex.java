package com.belrebex.core.widget.letter;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter sections over a list sorted by letter: each section is a letter ("A".."Z", "#") that
 * begins at least one item, in list order. {@link #updateIndexer()} has to follow every change to
 * the list.
 *
 * @param <T> the list's item type
 */
public abstract class LetterIndex<T> implements SectionIndexer {

    protected final List<T> mList;
    private final List<String> mSections = new ArrayList<>();
    private final List<Integer> mPositions = new ArrayList<>();

    public LetterIndex(List<T> list) {
        this.mList = list;
        updateIndexer();
    }

    /**
     * The letter of an item, or null if the item belongs to no section.
     */
    protected abstract String getLetter(T item);

    /**
     * Upper-case first letter of a name or its pinyin; "#" for anything else.
     */
    public static String toLetter(String text) {
        if (text == null || text.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(text.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * Rebuilds the sections from the list.
     */
    public void updateIndexer() {
        mSections.clear();
        mPositions.clear();
        if (mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            String letter = getLetter(mList.get(i));
            if (letter != null && !mSections.contains(letter)) {
                mSections.add(letter);
                mPositions.add(i);
            }
        }
    }

    /**
     * The section of a letter, or -1 if no item has it.
     */
    public int getSectionForItem(String letter) {
        return mSections.indexOf(letter);
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mPositions.size()) {
            return -1;
        }
        return mPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = -1;
        for (int i = 0; i < mPositions.size() && mPositions.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }
}
