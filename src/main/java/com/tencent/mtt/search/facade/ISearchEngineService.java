package com.tencent.mtt.search.facade;

import com.tencent.common.manifest.annotation.Service;

/** The search engine: the page that searches words, and the words a search page was made for. */
@Service
public interface ISearchEngineService {
    String getSearchUrl(String keyword);

    /** The words of a search page's URL; null for any other URL. */
    String getSearchKeyword(String url);
}
