package valreria.com.patient.data.response;

/**
 * Same shape as RelateSearchRes; only the list of the asked type is filled.
 */
public class SearchMoreRes extends BaseResponse {
    /**
     * Either list may be null, depending on the type asked for.
     */
    public RelateSearchRes.SearchResult data;
}
