/*
 * Reads a JSON object whose kwds member holds an array of arrays. It collects the first string of
 * each inner array, at most twenty of them, into a StringList that getDataSet then returns.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import com.drabenia.android.nateon.trend.portalmini.model.StringList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KeywordParser {

    final int MAX_KEYWORDS = 20; // 20개 키워드만 추출
    private StringList dataSet = null;

    public KeywordParser() {

    }

    public StringList getDataSet() {
        return dataSet;
    }

    public void parse(final String jsonString) throws JSONException {

        JSONObject json = new JSONObject(jsonString);
        // getString gives the text "null" when kwds is JSON null, and in that case dataSet is left
        // as it was. A missing kwds throws JSONException instead.
        if (!json.getString("kwds").toString().equals("null")) {

            // A new list is made on each parse that has data, so earlier results are replaced
            // rather than extended.
            dataSet = new StringList();
            JSONArray array = new JSONArray(json.getString("kwds")); // 검색 순위 JSON Array
            String[] res = new String[array.length()];

            // 검색 키워드는 MAX_KEYWORDS로 제한
            int temp = 0;
            // The loop is capped at MAX_KEYWORDS: 35 entries yield 20 keywords, while 8 entries
            // yield all 8.
            if (array.length() <= MAX_KEYWORDS) {
                temp = array.length();
            } else {
                temp = MAX_KEYWORDS;
            }

            for (int i = 0; i < temp; i++) { // String 값 저장
                res[i] = array.getString(i).toString();
                // Each entry must itself be a JSON array string. Otherwise JSONException stops the
                // loop with dataSet holding only the keywords added so far.
                JSONArray ranks = new JSONArray(array.getString(i));

                String[] keyword = new String[ranks.length()];
                for (int j = 0; j < ranks.length(); j++) {
                    // 순위, 키워드
                    if (j == 0) {
                        // Only index 0 of each inner array is added, and an empty inner array adds
                        // nothing. For example, [["a","b"],[]] gives just "a".
                        keyword[j] = ranks.getString(j).toString();
                        dataSet.add(keyword[0]);
                    }
                }
            }
        }
    }
}
