package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.LoadDataView;

import java.util.List;

/**
 * The words a post or comment of the circle may not hold.
 */
public interface FilterWordsAdminView extends LoadDataView {

    void showWordList(List<String> wordList);

    void delWord(String word);

    void addWord(String word);
}
