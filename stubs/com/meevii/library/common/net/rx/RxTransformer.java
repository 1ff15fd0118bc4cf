// Stand-in for the maker's Rx helpers: a server call runs on the io scheduler and answers on the
// main thread.
package com.meevii.library.common.net.rx;

import io.reactivex.ObservableTransformer;

public class RxTransformer {
    public static <T> ObservableTransformer<T, T> create() {
        return RxSchedulers.applySchedulers();
    }
}
