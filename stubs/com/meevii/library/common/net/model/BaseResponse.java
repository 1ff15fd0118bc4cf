// Stand-in for the maker's server reply envelope: the payload sits under "data".
package com.meevii.library.common.net.model;

public class BaseResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
