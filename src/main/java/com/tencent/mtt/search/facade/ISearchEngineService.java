package com.tencent.mtt.search.facade;

import com.tencent.common.manifest.annotation.Service;

/** The search engines. */
@Service
public interface ISearchEngineService {
    /** The page of the search engine that searches the words. */
    String getSearchUrl(String keyword);

    /** The words a search engine's result page url was searched for; empty for other urls. */
    String getSearchKeyword(String url);
}
