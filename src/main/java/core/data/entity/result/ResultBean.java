package core.data.entity.result;

import net.response.ApiResponse;

/**
 * The answer type of the floating pages' callbacks; same content as ApiResponse.
 */
public class ResultBean<T> extends ApiResponse<T> {

    public static <T> ResultBean<T> of(ApiResponse<T> response) {
        ResultBean<T> bean = new ResultBean<>();
        bean.message = response.message;
        bean.code = response.code;
        bean.curPage = response.curPage;
        bean.totalPages = response.totalPages;
        bean.count = response.count;
        bean.results = response.results;
        return bean;
    }
}
